/*
 * Carries a city token reply: a return code, a message and an access token. Only the token passes
 * through an "AES" key when one is present. The constructor decrypts the token. The private
 * encode, reached from every public overload, encrypts a copy of it and writes four fields, sign
 * last, through the VisitObject callbacks.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取Cityid注册信息
 */
public class retCityToken extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retmsg;
	private String accesstoken;

	public retCityToken() {
	}

	public retCityToken(VisitSource context, Map<String, SecureKey> secureKeys) {
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// Only the access token is decrypted; with no "AES" entry it stays as received.
		accesstoken = secureKeys.get("AES") == null ? context.getValue("accesstoken") : secureKeys.get("AES").decrypt(context.getValue("accesstoken"));
	}

	@Override
	public int getServerMode() {
		return 3;
	}

	@Override
	public String encode() {
		// The top-level object uses index 1 of length 1, and the inherited context must already
		// supply the visitor and keys.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		// The map is keyed by the key's name, so only a key named "AES" encrypts the token.
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String retcode$ = retcode;
		String retmsg$ = retmsg;
		// The field keeps the plain token; only the copy that is written out is encrypted.
		String accesstoken$ = secureKeys.get("AES") == null ? accesstoken : secureKeys.get("AES").encrypt(accesstoken);

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "retCityToken"));
		result.append(to.onFieldBegin(1, 1, 4, "retcode")).append(to.onFieldValue(1, 1, 4, retcode$)).append(to.onFieldEnd(1, 1, 4, "retcode"));
		result.append(to.onFieldBegin(1, 2, 4, "retmsg")).append(to.onFieldValue(1, 2, 4, retmsg$)).append(to.onFieldEnd(1, 2, 4, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 4, "accesstoken")).append(to.onFieldValue(1, 3, 4, accesstoken$)).append(to.onFieldEnd(1, 3, 4, "accesstoken"));
		// sign is written from the inherited field without being recomputed.
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "retCityToken"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}

	@Override
	public String getRetcode() {
		return retcode;
	}

	@Override
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	@Override
	public String getRetmsg() {
		return retmsg;
	}

	@Override
	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}
}
