/*
 * Holds the strings that describe a phone-to-TV association: a TV-side name, a phone-side name, a
 * device IMEI and a related phone number. The fields are package-private, so code in this package
 * may bypass the accessors. Every value is null until set.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 获关联数据
 */

public class RelationPhoneModel {
    /**
     * wbtvname
     */
    String wbtvname;
    /**
     * wbphonename
     */
    String wbphonename;
    /**
     * imei
     */
    String imei;
    /**
     * relationphone
     */
    String relationphone;

    public String getWbtvname() {
        return wbtvname;
    }

    public void setWbtvname(String wbtvname) {
        this.wbtvname = wbtvname;
    }

    public String getWbphonename() {
        return wbphonename;
    }

    public void setWbphonename(String wbphonename) {
        this.wbphonename = wbphonename;
    }

    public String getRelationphone() {
        return relationphone;
    }

    public void setRelationphone(String relationphone) {
        this.relationphone = relationphone;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
