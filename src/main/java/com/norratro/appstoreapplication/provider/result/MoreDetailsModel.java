package com.norratro.appstoreapplication.provider.result;

import java.util.List;

/**
 * DetailInfo is a non-static inner class. Each instance keeps a reference to an enclosing
 * MoreDetailsModel, and code must create one as outer.new DetailInfo().
 */
public class MoreDetailsModel {
	/**
	 * info
	 */
	private DetailInfo detailinfo;

	/**
	 * @return the detailinfo
	 */
	public DetailInfo getDetailinfo() {
		return detailinfo;
	}

	/**
	 * @param detailInfo the detailinfo to set
	 */
	public void setDetailinfo(DetailInfo detailInfo) {
		// The parameter name differs in case from the field, so this assignment reaches the field
		// without this.
		detailinfo = detailInfo;
	}

	/**
	 * Detail
	 * 
	 */
	public class DetailInfo {

		/**
		 * imageuri
		 */
		private String imageuri;
		/**
		 * producttype
		 */
		private String producttype;

        /**
         * ishave is declared below its accessors; field order has no effect in Java.
         */
        public int getIshave() {
            return ishave;
        }

        public void setIshave(int ishave) {
            this.ishave = ishave;
        }

        /**
         * ishave
         */
        private int ishave;

        /**
         * productname
         */
        private String productname;
        /**
         * providerName
         */
        private String providername;
        /**
         * productmode
         */
        private int productmode;
        /**
         * productstar
         */
        private int productstar;
        /**
         * praise
         */
        private int praise;
		
		/**
		 * apkuri
		 */
		private String apkuri;
        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getProvidername() {
            return providername;
        }

        public void setProvidername(String providername) {
            this.providername = providername;
        }

        public int getProductmode() {
            return productmode;
        }

        public void setProductmode(int productmode) {
            this.productmode = productmode;
        }

        /**
         * productstar and praise are ints here, while DetaileThemeListModel keeps both as Strings.
         */
        public int getProductstar() {
            return productstar;
        }

        public void setProductstar(int productstar) {
            this.productstar = productstar;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        /**
		 * desc
		 */
		private String desc;
		/**
		 * screens
		 */
		private List<ImageuriModel> screenshotlist;
		/**
		 * list
		 */
		private List<RelationImage> relationlist;
		/**
		 * id
		 */
		private int productid;
		/**
		 * downnum
		 */
		private int downnum;
		/**
		 * packagename
		 */
		private String packagename;
		/**
		 * md5
		 */
		private String md5;
		/**
		 * apksize
		 */
		private String apksize;

		/**
		 * ispraise
		 */
		private String ispraise;

		/**
		 * type
		 */
		private int type = 1;
		/**
		 * oldproductlist
		 */
		private List<DelApkModel> oldproductlist;

		/**
		 * @return the imageuri
		 */
		public String getImageuri() {
			return imageuri;
		}

		/**
		 * @param imageuri
		 *            the imageuri to set
		 */
		public void setImageuri(String imageuri) {
			this.imageuri = imageuri;
		}

		/**
		 * @return the desc
		 */
		public String getDesc() {
			return desc;
		}

		/**
		 * @param desc
		 *            the desc to set
		 */
		public void setDesc(String desc) {
			this.desc = desc;
		}

		/**
		 * @return the screens
		 */
		public List<ImageuriModel> getScreenshotlist() {
			// Returns the stored list itself, so changes the caller makes to it show up in this
			// object.
			return screenshotlist;
		}

		/**
		 * @param screenshotlist
		 *            the screens to set
		 */
		public void setScreenshotlist(List<ImageuriModel> screenshotlist) {
			// Keeps the caller's list reference without copying, and a null list is stored as
			// null.
			this.screenshotlist = screenshotlist;
		}

		/**
		 * @return the relationlist
		 */
		public List<RelationImage> getRelationlist() {
			return relationlist;
		}

		/**
		 * @param relationlist
		 *            the relationlist to set
		 */
		public void setRelationlist(List<RelationImage> relationlist) {
			this.relationlist = relationlist;
		}

		/**
		 * @return the id
		 */
		public int getProductid() {
			return productid;
		}

		/**
		 * @param productid
		 *            the id to set
		 */
		public void setProductid(int productid) {
			this.productid = productid;
		}

		/**
		 * @return the downnum
		 */
		public int getDownnum() {
			return downnum;
		}

		/**
		 * @param downnum
		 *            the downnum to set
		 */
		public void setDownnum(int downnum) {
			this.downnum = downnum;
		}

		/**
		 * @return the apkuri
		 */
		public String getApkuri() {
			// Named apkuri here, unlike apkurl in UpdateVersionModel and GetwbPhoneApkModel; the
			// two spellings are different fields.
			return apkuri;
		}

        /**
         * @return the producttype
         */
        public String getProducttype() {
            return producttype;
        }

        /**
         * @param producttype
         *            the producttype to set
         */
        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }
        /**
         * @param apkuri
         *            the apkuri to set
         */
        public void setApkuri(String apkuri) {
            this.apkuri = apkuri;
        }

		/**
		 * @return the packagename
		 */
		public String getPackagename() {
			return packagename;
		}

		/**
		 * @param packagename
		 *            the packagename to set
		 */
		public void setPackagename(String packagename) {
			this.packagename = packagename;
		}

		/**
		 * @return the md5
		 */
		public String getMd5() {
			return md5;
		}

		/**
		 * @param md5
		 *            the md5 to set
		 */
		public void setMd5(String md5) {
			this.md5 = md5;
		}

		/**
		 * @return the apksize
		 */
		public String getApksize() {
			// apksize is a String, whereas UpdateVersionModel holds its size as an int.
			return apksize;
		}

		/**
		 * @param apksize
		 *            the apksize to set
		 */
		public void setApksize(String apksize) {
			this.apksize = apksize;
		}

		/**
		 * @return the ispraise
		 */
		public String getIspraise() {
			// ispraise is a String even though praise is an int, so the two are not
			// interchangeable.
			return ispraise;
		}

		/**
		 * @param ispraise
		 *            the ispraise to set
		 */
		public void setIspraise(String ispraise) {
			this.ispraise = ispraise;
		}

		/**
		 * @return the type
		 */
		public int getType() {
			// type starts at 1, so a DetailInfo whose setter never runs reports 1 rather than 0.
			return type;
		}

		/**
		 * @param type
		 *            the type to set
		 */
		public void setType(int type) {
			this.type = type;
		}

		/**
		 * @return the oldproductlist
		 */
		public List<DelApkModel> getOldproductlist() {
			// Like the other list getters, this returns this object's own list, which is null
			// until set.
			return oldproductlist;
		}

		/**
		 * @param oldproductlist
		 *            the oldproductlist to set
		 */
		public void setOldproductlist(List<DelApkModel> oldproductlist) {
			this.oldproductlist = oldproductlist;
		}

	}

}
