/*
 * Request body for the /bikemt/security/getregistvcode call, carrying clientid, appid and phone.
 * The constructor verifies an MD5 sign over the raw received values, then decrypts appid and phone
 * when an "AES" key exists. Encoding encrypts appid and phone, hashes the encrypted text into the
 * inherited sign, and emits clientid, appid, phone and sign in that order through the VisitObject.
 * Both sides hash in the order clientid, appid, phone, over the encrypted values.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 注册请求验证码
 */
public class postGetRegistVcode extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	/**
	 * Never encrypted; only appid and phone use the AES key.
	 */
	private String clientid;
	private String appid;
	private String phone;

	public postGetRegistVcode() {
	}

	public postGetRegistVcode(VisitSource context, Map<String, SecureKey> secureKeys) {
		// isValid is set true only when a non-empty sign matches. An empty sign skips the check
		// but still loads the fields, leaving isValid false.
		isValid = false;
		if (!isEmpty(context.getValue("sign"))) {
			// For clientid=c1, appid=A and phone=N the hashed text is
			// "clientid=c1&appid=A&phone=N". Absent values appear as "null".
			StringBuffer md5 = new StringBuffer();
			md5.append("clientid=").append(context.getValue("clientid"));
			md5.append("&appid=").append(context.getValue("appid"));
			md5.append("&phone=").append(context.getValue("phone"));
			isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if (!isValid) {
				// On failure clientid, appid and phone stay null.
				return;
			}
		}
		clientid = context.getValue("clientid");
		// Decryption follows the check, because the sign was computed over the encrypted values.
		appid = secureKeys.get("AES") == null ? context.getValue("appid") : secureKeys.get("AES").decrypt(context.getValue("appid"));
		phone = secureKeys.get("AES") == null ? context.getValue("phone") : secureKeys.get("AES").decrypt(context.getValue("phone"));
	}

	@Override
	public int getServerMode() {
		return 2;
	}

	@Override
	public String encode() {
		// Throws NullPointerException if the inherited context is unset.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		// Only a key whose getName() is "AES" triggers encryption; any other name sends appid and
		// phone as stored.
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

	/**
	 * Each public overload passes index 1 of length 1.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String clientid$ = clientid;
		String appid$ = secureKeys.get("AES") == null ? appid : secureKeys.get("AES").encrypt(appid);
		String phone$ = secureKeys.get("AES") == null ? phone : secureKeys.get("AES").encrypt(phone);

		StringBuffer md5 = new StringBuffer();
		md5.append("clientid=").append(clientid$);
		md5.append("&appid=").append(appid$);
		md5.append("&phone=").append(phone$);
		// Must be computed before sign is emitted; each call overwrites the inherited field.
		sign = DigestUtils.md5Hex(md5.toString());

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "postGetRegistVcode"));
		// The second and third arguments run 1..4 of 4, including sign.
		result.append(to.onFieldBegin(1, 1, 4, "clientid")).append(to.onFieldValue(1, 1, 4, clientid$)).append(to.onFieldEnd(1, 1, 4, "clientid"));
		result.append(to.onFieldBegin(1, 2, 4, "appid")).append(to.onFieldValue(1, 2, 4, appid$)).append(to.onFieldEnd(1, 2, 4, "appid"));
		result.append(to.onFieldBegin(1, 3, 4, "phone")).append(to.onFieldValue(1, 3, 4, phone$)).append(to.onFieldEnd(1, 3, 4, "phone"));
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "postGetRegistVcode"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return true;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		// isRequestBody returns true, so this always reaches the context with the getregistvcode
		// path.
		return context.createResponseBody("/bikemt/security/getregistvcode");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/security/getregistvcode", content);
	}

	public String getClientid() {
		return clientid;
	}

	@Override
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Null, trimmed-empty text, or "null" ignoring case is empty; e.g. "\tnull" trims to "null"
	 * and skips verification.
	 */
	private boolean isEmpty(Object value) {
		boolean flag = true;
		if (value != null) {
			String s = value.toString();
			flag = ((s == null) || ("".equals(s.trim())) ? true : "null".equalsIgnoreCase(s.trim()) ? true : false);
		}
		return flag;
	}
}
