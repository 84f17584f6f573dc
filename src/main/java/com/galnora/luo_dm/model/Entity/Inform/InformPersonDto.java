package com.galnora.luo_dm.model.Entity.Inform;

/**
 * 通知的已读、未读成员（仅作解析目标）
 */
public class InformPersonDto {
}
