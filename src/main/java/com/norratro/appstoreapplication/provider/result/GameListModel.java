/*
 * One entry of a game list. The fields up to apkuri describe the product as received. The four
 * fields after them are local state kept on the same object, so one list item carries its own
 * download progress and selection. Every field goes through plain accessors with no checks, so no
 * range noted on a field is enforced here.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 游戏列表项
 */
public class GameListModel {
	private int productid;
	private String productname;
	private String packagename;
	/**
	 * Any int is accepted; the comment names only 1 and 3.
	 */
	private int producttype;	// 1--apk 3--rom
	/**
	 * Held as a String even though the noted range is numeric, so callers must parse it before
	 * comparing or sorting.
	 */
	private String productstar;	// 星级 0-10
	private String praise;
	private String desc;
	private String providername;
	private int downcount;
	/**
	 * Any int is accepted; only the two values in the comment are named.
	 */
	private int tag;	// 1--独家 2--首发
	private String imageuri;
	/**
	 * Stored as given; this class neither computes nor compares it.
	 */
	private String md5;
	/**
	 * A plain string with no URI parsing or checks.
	 */
	private String apkuri;	// 下载地址
	// 以下为本地下载状态
	private int totalSize;
	/**
	 * Nothing keeps this at or below totalSize. To get a progress fraction from the two ints, cast
	 * to float and guard against totalSize being 0, because int division of 512 by 2048 gives 0,
	 * not 0.25.
	 */
	private int downloadSize;
	/**
	 * The int accepts values other than the three named.
	 */
	private int downloadState;	// 0--未下载 1--下载中 2--暂停
	/**
	 * False for each new instance until setChecked changes it.
	 */
	private boolean checked;

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public int getProducttype() {
		return producttype;
	}

	public void setProducttype(int producttype) {
		this.producttype = producttype;
	}

	public String getProductstar() {
		return productstar;
	}

	public void setProductstar(String productstar) {
		this.productstar = productstar;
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

	public String getProvidername() {
		return providername;
	}

	public void setProvidername(String providername) {
		this.providername = providername;
	}

	public int getDowncount() {
		return downcount;
	}

	public void setDowncount(int downcount) {
		this.downcount = downcount;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getImageuri() {
		return imageuri;
	}

	public void setImageuri(String imageuri) {
		this.imageuri = imageuri;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getApkuri() {
		return apkuri;
	}

	public void setApkuri(String apkuri) {
		this.apkuri = apkuri;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
