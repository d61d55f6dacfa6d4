/*
 * Holds a single registration code string in a mutable bean; it stays null until setRegcode is
 * called.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 获取验证码
 */

public class RecodeModel {
    /**
     * regcode
     */
    private String regcode;

    public String getRegcode() {
        return regcode;
    }

    public void setRegcode(String regcode) {
        this.regcode = regcode;
    }
}
