/*
 * Encrypts each value under a fresh random IV and puts the IV before the ciphertext ahead of
 * Base64, so decrypt can split the first 16 bytes back out. Because of the random IV, the same
 * text gives different output on each call.
 */
package com.meldaza.webapi.impl;

import com.meldaza.webapi.SecureKey;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES/CBC，密钥为16、24或32个字符；密文为Base64(随机IV + 密文)
 */
public class AESSecureKey implements SecureKey {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private final SecretKeySpec key;
	private final SecureRandom random = new SecureRandom();

	public AESSecureKey(String key) {
		// The key is the UTF-8 bytes of the string, so a length other than 16, 24 or 32 bytes
		// shows up only when a cipher is initialised. It then surfaces as IllegalStateException
		// from encrypt or IllegalArgumentException from decrypt.
		this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
	}

	@Override
	public String getName() {
		return "AES";
	}

	@Override
	public String encrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			// For "abc" the 3 bytes pad to 16, so result holds 16 IV bytes plus 16 cipher bytes
			// and encodes to 44 Base64 characters.
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
			return Base64.encodeBase64String(result);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("AES encrypt failed", e);
		}
	}

	@Override
	public String decrypt(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		try {
			byte[] data = Base64.decodeBase64(value);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// Input that decodes to fewer than 16 bytes fails here with a RuntimeException, which
			// is reported like any other failure as IllegalArgumentException.
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new IllegalArgumentException("AES decrypt failed", e);
		}
	}
}
