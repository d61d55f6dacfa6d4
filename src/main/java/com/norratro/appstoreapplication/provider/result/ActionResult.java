/*
 * Holds an integer result code and a message string as a mutable bean; nothing here checks either
 * value, so an unset code reads as 0 and the message as null.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 返回结果
 */

public class ActionResult {
    private int rltcode;
    private String rltmsg;

    public int getRltcode() {
        return rltcode;
    }

    public void setRltcode(int rltcode) {
        this.rltcode = rltcode;
    }

    public String getRltmsg() {
        return rltmsg;
    }

    public void setRltmsg(String rltmsg) {
        this.rltmsg = rltmsg;
    }
}
