package com.galnora.luo_dm.model.Entity.Apply;

/**
 * 我的入群申请（仅作解析目标）
 */
public class MyGroupApplyDto {
}
