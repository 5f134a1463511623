/*
 * Carries a login reply. The return code and message are plain, while the phone number and user id
 * pass through an "AES" key when one is present. The constructor decrypts the two protected
 * fields. The private encode, the target of every public overload, encrypts fresh copies of them
 * and writes five fields, sign last, through the VisitObject callbacks.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登陆
 */
public class retClientLogin extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retmsg;
	private String phoneno;
	private String userid;

	public retClientLogin() {
	}

	public retClientLogin(VisitSource context, Map<String, SecureKey> secureKeys) {
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// Only phoneno and userid pass through the key; with no "AES" entry both stay exactly as
		// received.
		phoneno = secureKeys.get("AES") == null ? context.getValue("phoneno") : secureKeys.get("AES").decrypt(context.getValue("phoneno"));
		userid = secureKeys.get("AES") == null ? context.getValue("userid") : secureKeys.get("AES").decrypt(context.getValue("userid"));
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
		// The map holds only the given key under its own name, so it takes effect only when that
		// name is "AES".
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
		// Encrypts copies while the fields keep the plain values, so repeated encodes start from
		// the same text.
		String phoneno$ = secureKeys.get("AES") == null ? phoneno : secureKeys.get("AES").encrypt(phoneno);
		String userid$ = secureKeys.get("AES") == null ? userid : secureKeys.get("AES").encrypt(userid);

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "retClientLogin"));
		result.append(to.onFieldBegin(1, 1, 5, "retcode")).append(to.onFieldValue(1, 1, 5, retcode$)).append(to.onFieldEnd(1, 1, 5, "retcode"));
		result.append(to.onFieldBegin(1, 2, 5, "retmsg")).append(to.onFieldValue(1, 2, 5, retmsg$)).append(to.onFieldEnd(1, 2, 5, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 5, "phoneno")).append(to.onFieldValue(1, 3, 5, phoneno$)).append(to.onFieldEnd(1, 3, 5, "phoneno"));
		result.append(to.onFieldBegin(1, 4, 5, "userid")).append(to.onFieldValue(1, 4, 5, userid$)).append(to.onFieldEnd(1, 4, 5, "userid"));
		// sign is written as held; this class does not compute it.
		result.append(to.onFieldBegin(1, 5, 5, "sign")).append(to.onFieldValue(1, 5, 5, sign)).append(to.onFieldEnd(1, 5, 5, "sign"));
		result.append(to.onObjectEnd(index, length, "retClientLogin"));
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

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
