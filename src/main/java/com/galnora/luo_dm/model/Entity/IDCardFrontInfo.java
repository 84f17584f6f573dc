/*
 * Read-only result of reading the front of an identity card: name, number and identity strings,
 * none of which the class assigns.
 */
package com.galnora.luo_dm.model.Entity;

/**
 * 身份证正面识别结果
 */
public class IDCardFrontInfo {
    private String name;
    private String number;
    private String identity;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getIdentity() {
        return identity;
    }
}
