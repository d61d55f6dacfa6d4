/*
 * Holds one product entry of a theme-based listing as a mutable bean whose values are set one at a
 * time. The fields have package-private access, so classes in this package can also read and write
 * them without going through the accessors. Strings default to null and the two ints to 0 until
 * set.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 根据主题获取列表
 */

public class DetaileThemeListModel {
    /**
     * packagename
     */
    String packagename;
    /**
     * productid
     */
    int productid;

    /**
     * imageuri
     */
    String imageuri;

    /**
     * productstar
     */
    String productstar;
    /**
     * productname
     */
    String productname;
    /**
     * tag
     */
    int tag;
    /**
     * providername
     */
    String providername;
    /**
     * praise
     */
    String praise;
    /**
     * desc
     */
    String desc;

    public String getImageuri() {
        return imageuri;
    }

    public void setImageuri(String imageuri) {
        this.imageuri = imageuri;
    }

    /**
     * productid is the only numeric identifier of the entry; an unset value reads as 0, which
     * cannot be told apart from a real id of 0.
     */
    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    /**
     * The star rating is kept as a String, so callers must parse it before any numeric use,
     * whereas MoreDetailsModel.DetailInfo stores productstar as an int.
     */
    public String getProductstar() {
        return productstar;
    }

    public void setProductstar(String productstar) {
        this.productstar = productstar;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getProvidername() {
        return providername;
    }

    public void setProvidername(String providername) {
        this.providername = providername;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
