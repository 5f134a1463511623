/*
 * Holds the reply to a system-upgrade-info request: a return code, a message and an app version.
 * The VisitSource constructor reads all three by name and decrypts appver alone, and only when the
 * key map contains "AES". The private encode does the reverse, encrypting appver with the same
 * entry before emitting it, while retcode, retmsg and the inherited sign go out unchanged. Each
 * public overload supplies a visitor and key map and starts at position 1 of 1.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求系统升级信息
 */
public class retSysInfo extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retmsg;
	private String appver;

	public retSysInfo() {
	}

	public retSysInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// Without an "AES" entry appver is taken raw; with one, the received value is decrypted
		// first.
		appver = secureKeys.get("AES") == null ? context.getValue("appver") : secureKeys.get("AES").decrypt(context.getValue("appver"));
	}

	@Override
	public int getServerMode() {
		return 3;
	}

	@Override
	public String encode() {
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	/**
	 * Since the map is keyed by the key's name, appver is encrypted only when the key is named
	 * "AES".
	 */
	@Override
	public String encode(SecureKey secureKey) {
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
		// The same "AES" lookup as decoding decides whether appver is encrypted here.
		String appver$ = secureKeys.get("AES") == null ? appver : secureKeys.get("AES").encrypt(appver);

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "retSysInfo"));
		// Totals are 4 because appver takes slot 3 and sign moves to slot 4.
		result.append(to.onFieldBegin(1, 1, 4, "retcode")).append(to.onFieldValue(1, 1, 4, retcode$)).append(to.onFieldEnd(1, 1, 4, "retcode"));
		result.append(to.onFieldBegin(1, 2, 4, "retmsg")).append(to.onFieldValue(1, 2, 4, retmsg$)).append(to.onFieldEnd(1, 2, 4, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 4, "appver")).append(to.onFieldValue(1, 3, 4, appver$)).append(to.onFieldEnd(1, 3, 4, "appver"));
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "retSysInfo"));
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

	public String getAppver() {
		return appver;
	}

	/**
	 * Set the plain value here; encode applies any encryption itself.
	 */
	public void setAppver(String appver) {
		this.appver = appver;
	}
}
