/*
 * Carries the reply to client registration: a return code, a message, a client id and a key. Only
 * the key field passes through a key map entry, and that entry is the one named "RSA" rather than
 * "AES". The constructor decrypts that field, and the private encode encrypts a copy of it before
 * writing five fields, sign last, through the VisitObject callbacks.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;

import java.util.HashMap;
import java.util.Map;

/**
 * api注册客户端
 */
public class retClientKey extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retmsg;
	private String clientid;
	private String key;

	public retClientKey() {
	}

	public retClientKey(VisitSource context, Map<String, SecureKey> secureKeys) {
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// clientid is read as received, like retcode and retmsg.
		clientid = context.getValue("clientid");
		// Uses the "RSA" entry of the map, so an "AES" entry does not affect this class.
		key = secureKeys.get("RSA") == null ? context.getValue("key") : secureKeys.get("RSA").decrypt(context.getValue("key"));
	}

	@Override
	public int getServerMode() {
		return 3;
	}

	@Override
	public String encode() {
		// The top-level object uses index 1 of length 1, with the visitor and keys taken from the
		// inherited context.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		// The map is keyed by the key's name, so an AES key passed here leaves the key field
		// plain; the key must be named "RSA" to encrypt it.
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
		String clientid$ = clientid;
		// Encrypts a copy for output, so the key field stays decrypted.
		String key$ = secureKeys.get("RSA") == null ? key : secureKeys.get("RSA").encrypt(key);

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "retClientKey"));
		result.append(to.onFieldBegin(1, 1, 5, "retcode")).append(to.onFieldValue(1, 1, 5, retcode$)).append(to.onFieldEnd(1, 1, 5, "retcode"));
		result.append(to.onFieldBegin(1, 2, 5, "retmsg")).append(to.onFieldValue(1, 2, 5, retmsg$)).append(to.onFieldEnd(1, 2, 5, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 5, "clientid")).append(to.onFieldValue(1, 3, 5, clientid$)).append(to.onFieldEnd(1, 3, 5, "clientid"));
		result.append(to.onFieldBegin(1, 4, 5, "key")).append(to.onFieldValue(1, 4, 5, key$)).append(to.onFieldEnd(1, 4, 5, "key"));
		// sign is written as held and is not recomputed here.
		result.append(to.onFieldBegin(1, 5, 5, "sign")).append(to.onFieldValue(1, 5, 5, sign)).append(to.onFieldEnd(1, 5, 5, "sign"));
		result.append(to.onObjectEnd(index, length, "retClientKey"));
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

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
