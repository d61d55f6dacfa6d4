/*
 * Holds one APK download address string; the package-private field can also be reached directly
 * from this package.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 通过包名获取apkurl
 */

public class GetwbPhoneApkModel {
    /**
     * apkurl
     */
    String apkurl;

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }
}
