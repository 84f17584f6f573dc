package com.galnora.luo_dm.model.Entity;

/**
 * 用户兴趣（仅作解析目标）
 */
public class UserInterest {
}
