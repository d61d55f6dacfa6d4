/*
 * Computes a file's MD5 as a 32-character lowercase hex string, reading the file in 1 KB blocks.
 * Returns null when the argument isn't a regular file or reading fails.
 */
package com.norratro.appstoreapplication.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {
	public static String getFileMD5(File file) {
		String fileMd5 = null;
		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return fileMd5;
			}
			BigInteger bigInt = new BigInteger(1, digest.digest());
			fileMd5 = bigInt.toString(16);
			// BigInteger drops leading zeros, so a digest starting with byte 0x0a prints as 31
			// characters and gets one "0" added in front.
			if (fileMd5.length() < 32) {
				int m = 32 - fileMd5.length();
				String temStr = "";
				for (int i = 0; i < m; i++) {
					temStr += "0";
				}
				fileMd5 = temStr + fileMd5;
			}

		}
		return fileMd5;
	}
}
