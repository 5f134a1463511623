package com.meldaza.webapi;

public interface SecureKey {

	/**
	 * 获取密钥名称（消息体按名称取用，如"AES"、"RSA"）
	 * 
	 * @return 名称
	 */
	public String getName();

	/**
	 * 加密，null原样返回
	 * 
	 * @param value
	 * @return 密文
	 */
	public String encrypt(String value);

	/**
	 * 解密，null或空串原样返回
	 * 
	 * @param value
	 * @return 明文
	 */
	public String decrypt(String value);
}
