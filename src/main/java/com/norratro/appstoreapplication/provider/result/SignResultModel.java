/*
 * Holds one integer success flag; the package-private field defaults to 0 until setSucceed is
 * called.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 是否成功
 */

public class SignResultModel {
    /**
     * succeed
     */
    int succeed;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }
}
