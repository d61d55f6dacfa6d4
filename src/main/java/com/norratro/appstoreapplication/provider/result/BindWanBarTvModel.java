/*
 * Pairs two string identifiers, one for the phone side and one for the TV side, in a mutable bean;
 * both stay null until set.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * tv端和手机端tv端
 */

public class BindWanBarTvModel {
    /**
     * phonewbid
     */
    private String phonewbid;

	/**
	 * tvwbid
	 */
	private String tvwbid;

    public String getPhonewbid() {
        return phonewbid;
    }

    public void setPhonewbid(String phonewbid) {
        this.phonewbid = phonewbid;
    }

    public String getTvwbid() {
        return tvwbid;
    }

    public void setTvwbid(String tvwbid) {
        this.tvwbid = tvwbid;
    }
}
