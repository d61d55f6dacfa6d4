package com.norratro.appstoreapplication.common.utils;

/**
 * 数据加密解密 Des加密、加密密钥的使用（两种方式） 外部方式：外部提供加密key 内部方式：使用内置的key
 */
public class DesUtils {
	private Des des;

	public DesUtils() {
		des = new Des();
	}

	/**
	 * 字符串 加密 准备供外部使用
	 * 
	 * @param DesStr 待加密字符串
	 * @param key 加密的密钥
	 * @return 加密后的字符串
	 */
	public String getEncryptDesStr(String DesStr, String key) {
		if (key != null && !"".equals(key)) {
			return des.wau_encrypt(DesStr, key);
		}
		return getEncryptDesStr(DesStr);
	}

	/**
	 * 字符串 加密 内部使用
	 */
	public String getEncryptDesStr(String DesStr) {
		return des.wau_encrypt(DesStr, "ENCRYPT_KEY_PLACEHOLDER");
	}

	/**
	 * 返回解密后的字符串
	 * 
	 * @param DesStr 加密后的字符串
	 * @param key 解密密钥
	 * @return 解密后的字符串
	 */
	public String getDecryptString(String DesStr, String key) {
		if (key != null && !"".equals(key)) {
			return des.wau_decrypt(DesStr, key);
		}
		return getDecryptString(DesStr);
	}

	/**
	 * 使用字节数组密钥处理字符串（调用的是加密方法）
	 */
	public String getDecryptString(String DesStr, byte b[]) {
		return des.wau_encrypt(DesStr, b);
	}

	/**
	 * 没有参数，使用内部解密密钥
	 * 
	 * @param DesStr 加密后的字符串
	 * @return 解密后的字符串
	 */
	public String getDecryptString(String DesStr) {
		return des.wau_decrypt(DesStr, "DECRYPT_KEY_PLACEHOLDER");
	}
}
