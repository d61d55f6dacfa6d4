/*
 * Gathers sign-in status for display: today's flag, a date string, the list of AwardModel entries,
 * the current sign-in day and the total number of days. The setter keeps the caller's list by
 * reference, so later edits to that list show through this object. Nothing checks that signday
 * stays within totaldays or that issigned is only 0 or 1.
 */
package com.norratro.appstoreapplication.provider.result;

import java.util.List;

public class SignModel {

	/**
	 * 今日签到 0-- 未签到 1-- 已签到
     * issigned
	 */
	private int issigned;
	
	/**
	 * signdate
	 */
	private String signdate;

	/**
	 * list
	 */
	private List<AwardModel> list;


	/**
	 * signday
	 */
	private int signday;


	/**
	 * totaldays
	 */
	private int totaldays;

    public int getIssigned() {
        return issigned;
    }

    public void setIssigned(int issigned) {
        this.issigned = issigned;
    }

    public String getSigndate() {
        return signdate;
    }

    public void setSigndate(String signdate) {
        this.signdate = signdate;
    }

    public List<AwardModel> getList() {
        return list;
    }

    public void setList(List<AwardModel> list) {
        this.list = list;
    }

    public int getSignday() {
        return signday;
    }

    public void setSignday(int signday) {
        this.signday = signday;
    }

    public int getTotaldays() {
        return totaldays;
    }

    public void setTotaldays(int totaldays) {
        this.totaldays = totaldays;
    }
}
