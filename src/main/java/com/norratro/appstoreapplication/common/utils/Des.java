/*
 * Encrypts text to lowercase hex with DES/ECB/PKCS5Padding and decrypts it back. Every failure,
 * such as a key shorter than 8 bytes or malformed hex, is printed and returned as null.
 */
package com.norratro.appstoreapplication.common.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密解密，密文为十六进制字符串；密钥取前 8 个字节
 */
public class Des {

	public String wau_encrypt(String data, String key) {
		// The key string is turned into bytes with the platform default charset, while the data is
		// encoded as UTF-8.
		return wau_encrypt(data, key.getBytes());
	}

	public String wau_encrypt(String data, byte[] key) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				// Each byte becomes two hex digits; the mask turns the signed byte -1 into 255,
				// written "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String wau_decrypt(String data, String key) {
		try {
			// Two hex digits make one byte; with an odd length the trailing digit is ignored.
			byte[] in = new byte[data.length() / 2];
			for (int i = 0; i < in.length; i++) {
				in[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE, key.getBytes()).doFinal(in), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Cipher cipher(int mode, byte[] key) throws Exception {
		// A fresh Cipher is built on every call, so no cipher state is shared between calls.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
		return cipher;
	}
}
