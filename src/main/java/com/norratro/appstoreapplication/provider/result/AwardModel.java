/*
 * Describes one sign-in award entry: its name, an image address, whether it has been received, and
 * the day it targets. SignModel keeps a list of these. Nothing is checked, so an unset targetday
 * reads as 0 and recive as false.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 签到奖品数据
 */

public class AwardModel {

    /**
     * award
     */
    private String award;

    /**
     * awardurl
     */
    private String awardurl;

    /**
     * recive
     */
    private boolean recive;

    /**
     * targetday
     */
    private int targetday;

    public boolean isRecive() {
        return recive;
    }

    public void setRecive(boolean recive) {
        this.recive = recive;
    }

    public String getAwardurl() {
        return awardurl;
    }

    public void setAwardurl(String awardurl) {
        this.awardurl = awardurl;
    }

    public int getTargetday() {
        return targetday;
    }

    public void setTargetday(int targetday) {
        this.targetday = targetday;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }
}
