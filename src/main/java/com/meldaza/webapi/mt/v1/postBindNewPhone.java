/*
 * Request body for binding a new phone. The parsing constructor checks an MD5 sign over the field
 * text as received, then decrypts newphone and checkcode with the "AES" key if one is present.
 * encode does the reverse: it encrypts those two fields, signs the encrypted text and writes four
 * fields through a VisitObject. clientid is never encrypted.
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
 * 设置新的手机号绑定
 */
public class postBindNewPhone extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String clientid;
	private String newphone;
	private String checkcode;

	public postBindNewPhone() {
	}

	/**
	 * An empty sign (null, blank or "null") skips the check and leaves isValid false while still
	 * filling the fields. A wrong sign returns early and leaves all three fields null.
	 */
	public postBindNewPhone(VisitSource context, Map<String, SecureKey> secureKeys) {
		isValid = false;
		if (!isEmpty(context.getValue("sign"))) {
			StringBuffer md5 = new StringBuffer();
			// A missing field appends as "null", which matches what encode signs for a null field,
			// so the signs agree for absent values.
			md5.append("clientid=").append(context.getValue("clientid"));
			md5.append("&newphone=").append(context.getValue("newphone"));
			md5.append("&checkcode=").append(context.getValue("checkcode"));
			// The check runs over the text as sent, so with AES it covers the ciphertext. For
			// clientid "c1", newphone "p" and checkcode "123" sent unencrypted, the hashed text is
			// clientid=c1&newphone=p&checkcode=123.
			isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if (!isValid) {
				return;
			}
		}
		clientid = context.getValue("clientid");
		// A decrypt failure, such as AESSecureKey's IllegalArgumentException on bad text,
		// propagates out of the constructor.
		newphone = secureKeys.get("AES") == null ? context.getValue("newphone") : secureKeys.get("AES").decrypt(context.getValue("newphone"));
		checkcode = secureKeys.get("AES") == null ? context.getValue("checkcode") : secureKeys.get("AES").decrypt(context.getValue("checkcode"));
	}

	@Override
	public int getServerMode() {
		return 0;
	}

	@Override
	public String encode() {
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		// Only a key named "AES" encrypts fields; passing an RSA key sends them in plain text.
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
		String clientid$ = clientid;
		// AESSecureKey uses a random IV, so these values and the sign differ on each call even
		// when the plain values are equal.
		String newphone$ = secureKeys.get("AES") == null ? newphone : secureKeys.get("AES").encrypt(newphone);
		String checkcode$ = secureKeys.get("AES") == null ? checkcode : secureKeys.get("AES").encrypt(checkcode);

		StringBuffer md5 = new StringBuffer();
		md5.append("clientid=").append(clientid$);
		md5.append("&newphone=").append(newphone$);
		md5.append("&checkcode=").append(checkcode$);
		// The inherited sign field holds the value from the last encode call.
		sign = DigestUtils.md5Hex(md5.toString());

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "postBindNewPhone"));
		// The count of 4 includes sign, which is written last and is not part of its own hash.
		result.append(to.onFieldBegin(1, 1, 4, "clientid")).append(to.onFieldValue(1, 1, 4, clientid$)).append(to.onFieldEnd(1, 1, 4, "clientid"));
		result.append(to.onFieldBegin(1, 2, 4, "newphone")).append(to.onFieldValue(1, 2, 4, newphone$)).append(to.onFieldEnd(1, 2, 4, "newphone"));
		result.append(to.onFieldBegin(1, 3, 4, "checkcode")).append(to.onFieldValue(1, 3, 4, checkcode$)).append(to.onFieldEnd(1, 3, 4, "checkcode"));
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "postBindNewPhone"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return true;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		// isRequestBody always returns true here, so the check never throws.
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/member/bindnewphone");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/member/bindnewphone", content);
	}

	public String getClientid() {
		return clientid;
	}

	@Override
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getNewphone() {
		return newphone;
	}

	public void setNewphone(String newphone) {
		this.newphone = newphone;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	/**
	 * True for null, for blank text, or for "null" in any case after trimming, such as " NULL ".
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
