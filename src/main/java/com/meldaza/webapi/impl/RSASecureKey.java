/*
 * Holds either a fresh 2048-bit key pair, which can encrypt and decrypt, or a public key rebuilt
 * from getPublicKeyAsString, which can only encrypt. PKCS#1 v1.5 padding is applied on each call
 * with no chunking, so each value must fit in one RSA block.
 */
package com.meldaza.webapi.impl;

import com.meldaza.webapi.SecureKey;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA：客户端新建密钥对，公钥以Base64(X.509)字符串交给服务端；
 * 服务端用该字符串构造本类加密，客户端用私钥解密
 */
public class RSASecureKey implements SecureKey {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private final PublicKey publicKey;
	private final PrivateKey privateKey;

	public RSASecureKey() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair keyPair = generator.generateKeyPair();
			publicKey = keyPair.getPublic();
			privateKey = keyPair.getPrivate();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("RSA key pair failed", e);
		}
	}

	/**
	 * 仅能加密：publicKey为getPublicKeyAsString()的结果
	 */
	public RSASecureKey(String publicKey) {
		try {
			this.publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(publicKey)));
			// With no private key, decrypt of non-empty text throws IllegalStateException.
			this.privateKey = null;
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("bad RSA public key", e);
		}
	}

	public String getPublicKeyAsString() {
		return Base64.encodeBase64String(publicKey.getEncoded());
	}

	@Override
	public String getName() {
		return "RSA";
	}

	@Override
	public String encrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// With a 2048-bit key at most 245 UTF-8 bytes fit (256 minus 11 bytes of padding).
			// Longer values fail as IllegalStateException, and each result is 256 bytes, or 344
			// Base64 characters.
			return Base64.encodeBase64String(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("RSA encrypt failed", e);
		}
	}

	@Override
	public String decrypt(String value) {
		// Empty and null values pass through before the key check, so they work even on an
		// encrypt-only instance.
		if (value == null || value.isEmpty()) {
			return value;
		}
		if (privateKey == null) {
			throw new IllegalStateException("no RSA private key");
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			return new String(cipher.doFinal(Base64.decodeBase64(value)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("RSA decrypt failed", e);
		}
	}
}
