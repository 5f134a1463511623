/*
 * Request body for the /bikemt/security/getcitytoken call, carrying clientid and cityid. The
 * constructor verifies an MD5 sign computed over the values as received, then decrypts cityid if
 * an "AES" key is given. Encoding encrypts cityid with that key, rehashes the encrypted form into
 * the inherited sign, and emits clientid, cityid and sign in that order through the VisitObject.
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
 * 获取Cityid注册信息
 */
public class postCityToken extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	/**
	 * Never encrypted; cityid is the only field that uses the AES key.
	 */
	private String clientid;
	private String cityid;

	public postCityToken() {
	}

	public postCityToken(VisitSource context, Map<String, SecureKey> secureKeys) {
		// isValid stays false unless a non-empty sign matches. An empty sign still lets the fields
		// load below.
		isValid = false;
		if (!isEmpty(context.getValue("sign"))) {
			// For clientid=c1 and cityid=Z the hashed text is "clientid=c1&cityid=Z", taken before
			// any decryption. An absent value is appended as "null".
			StringBuffer md5 = new StringBuffer();
			md5.append("clientid=").append(context.getValue("clientid"));
			md5.append("&cityid=").append(context.getValue("cityid"));
			isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if (!isValid) {
				// Returns with clientid and cityid left null.
				return;
			}
		}
		clientid = context.getValue("clientid");
		cityid = secureKeys.get("AES") == null ? context.getValue("cityid") : secureKeys.get("AES").decrypt(context.getValue("cityid"));
	}

	@Override
	public int getServerMode() {
		return 2;
	}

	@Override
	public String encode() {
		// Uses the inherited context, which must be set before encoding.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		// The key only takes effect if its getName() returns "AES"; under any other name cityid is
		// sent as stored.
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
	 * Computes the encrypted cityid first, so the sign covers the same text the receiver's
	 * constructor will hash.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String clientid$ = clientid;
		String cityid$ = secureKeys.get("AES") == null ? cityid : secureKeys.get("AES").encrypt(cityid);

		StringBuffer md5 = new StringBuffer();
		md5.append("clientid=").append(clientid$);
		md5.append("&cityid=").append(cityid$);
		// Overwrites the inherited sign field on each encode call.
		sign = DigestUtils.md5Hex(md5.toString());

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "postCityToken"));
		// Position and total count are given as 1..3 of 3, with sign counted as the last field.
		result.append(to.onFieldBegin(1, 1, 3, "clientid")).append(to.onFieldValue(1, 1, 3, clientid$)).append(to.onFieldEnd(1, 1, 3, "clientid"));
		result.append(to.onFieldBegin(1, 2, 3, "cityid")).append(to.onFieldValue(1, 2, 3, cityid$)).append(to.onFieldEnd(1, 2, 3, "cityid"));
		result.append(to.onFieldBegin(1, 3, 3, "sign")).append(to.onFieldValue(1, 3, 3, sign)).append(to.onFieldEnd(1, 3, 3, "sign"));
		result.append(to.onObjectEnd(index, length, "postCityToken"));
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
		// The guard never fires because isRequestBody returns true.
		return context.createResponseBody("/bikemt/security/getcitytoken");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/security/getcitytoken", content);
	}

	public String getClientid() {
		return clientid;
	}

	@Override
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	/**
	 * Returns true for null, whitespace-only text or "null" in any letter case, so such a sign
	 * bypasses the comparison.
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
