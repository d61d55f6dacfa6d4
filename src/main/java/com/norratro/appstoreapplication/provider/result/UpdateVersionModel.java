/*
 * Holds the description of an available app version: text, version name and code, package name,
 * download address, checksum, update type and size. The bean performs no comparison or validation
 * of its own. Every string is null and both ints are 0 until set.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 检测版本更新
 */

public class UpdateVersionModel {
    /**
     * 描述
     */
    private String desc;
    /**
     * 版本名称
     */
    private String versionname;
    /**
     * md5
     */
    private String md5;
    /**
     * 包名
     */
    private String packagename;
    /**
     * apkurl
     */
    private String apkurl;
    /**
     * versioncode
     */
    private String versioncode;
    /**
     * updatetype
     */
    private int updatetype;
    /**
     * size
     */
    private int size;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * versioncode is a String, so it must be parsed before any numeric comparison; a plain string
     * comparison would place "10" before "9".
     */
    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public int getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(int updatetype) {
        this.updatetype = updatetype;
    }

    /**
     * size is an int, so it cannot hold values above 2147483647, while the matching apksize in
     * MoreDetailsModel.DetailInfo is a String.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
