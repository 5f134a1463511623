/*
 * Carries base service information for a city. The return code and message are plain, while the
 * service info and exchange key pass through an "AES" key when one is present. The constructor
 * decrypts the two protected fields. The private encode, reached from every public overload,
 * encrypts copies of them before writing five fields, sign last, through the VisitObject
 * callbacks.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取基本业务信息
 */
public class retCityBaseInfo extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retmsg;
	private String serviceinfo;
	private String exchangeKey;

	public retCityBaseInfo() {
	}

	public retCityBaseInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// Only serviceinfo and exchangeKey are decrypted; retcode and retmsg are read as received.
		serviceinfo = secureKeys.get("AES") == null ? context.getValue("serviceinfo") : secureKeys.get("AES").decrypt(context.getValue("serviceinfo"));
		exchangeKey = secureKeys.get("AES") == null ? context.getValue("exchangeKey") : secureKeys.get("AES").decrypt(context.getValue("exchangeKey"));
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
		// The map is keyed by the given key's name, so a key not named "AES" leaves both protected
		// fields plain.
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
		// The copies are encrypted from the plain values held in the fields, so the fields
		// themselves stay decrypted across repeated encodes.
		String serviceinfo$ = secureKeys.get("AES") == null ? serviceinfo : secureKeys.get("AES").encrypt(serviceinfo);
		String exchangeKey$ = secureKeys.get("AES") == null ? exchangeKey : secureKeys.get("AES").encrypt(exchangeKey);

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "retCityBaseInfo"));
		result.append(to.onFieldBegin(1, 1, 5, "retcode")).append(to.onFieldValue(1, 1, 5, retcode$)).append(to.onFieldEnd(1, 1, 5, "retcode"));
		result.append(to.onFieldBegin(1, 2, 5, "retmsg")).append(to.onFieldValue(1, 2, 5, retmsg$)).append(to.onFieldEnd(1, 2, 5, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 5, "serviceinfo")).append(to.onFieldValue(1, 3, 5, serviceinfo$)).append(to.onFieldEnd(1, 3, 5, "serviceinfo"));
		result.append(to.onFieldBegin(1, 4, 5, "exchangeKey")).append(to.onFieldValue(1, 4, 5, exchangeKey$)).append(to.onFieldEnd(1, 4, 5, "exchangeKey"));
		// sign is written from the inherited field and is not recomputed here, unlike postUserReg.
		result.append(to.onFieldBegin(1, 5, 5, "sign")).append(to.onFieldValue(1, 5, 5, sign)).append(to.onFieldEnd(1, 5, 5, "sign"));
		result.append(to.onObjectEnd(index, length, "retCityBaseInfo"));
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

	public String getServiceinfo() {
		return serviceinfo;
	}

	public void setServiceinfo(String serviceinfo) {
		this.serviceinfo = serviceinfo;
	}

	public String getExchangeKey() {
		return exchangeKey;
	}

	public void setExchangeKey(String exchangeKey) {
		this.exchangeKey = exchangeKey;
	}
}
