/*
 * Request body for the /bikemt/security/clientlogin call, carrying clientid, loginname and
 * password. The constructor checks an MD5 sign over the received values, then decrypts loginname
 * and password when an "AES" key is supplied. Encoding encrypts the same two fields, rehashes the
 * encrypted values into the inherited sign, and emits the four fields in order through the
 * VisitObject. Because the signature is always taken over the encrypted text, the hash order
 * clientid, loginname, password must match on both sides.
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
 * 用户登陆
 */
public class postClientLogin extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays in plain text; only loginname and password use the AES key.
	 */
	private String clientid;
	private String loginname;
	private String password;

	public postClientLogin() {
	}

	public postClientLogin(VisitSource context, Map<String, SecureKey> secureKeys) {
		// isValid is true only when a non-empty sign matches. An empty sign leaves it false but
		// still loads the fields.
		isValid = false;
		if (!isEmpty(context.getValue("sign"))) {
			// With clientid=c1, loginname=L and password=P the hashed text is
			// "clientid=c1&loginname=L&password=P". Each missing value contributes the text
			// "null".
			StringBuffer md5 = new StringBuffer();
			md5.append("clientid=").append(context.getValue("clientid"));
			md5.append("&loginname=").append(context.getValue("loginname"));
			md5.append("&password=").append(context.getValue("password"));
			isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if (!isValid) {
				// A failed check leaves all three fields null.
				return;
			}
		}
		clientid = context.getValue("clientid");
		// Decrypts only after the check passes, since the hash covered the encrypted form.
		loginname = secureKeys.get("AES") == null ? context.getValue("loginname") : secureKeys.get("AES").decrypt(context.getValue("loginname"));
		password = secureKeys.get("AES") == null ? context.getValue("password") : secureKeys.get("AES").decrypt(context.getValue("password"));
	}

	@Override
	public int getServerMode() {
		return 2;
	}

	@Override
	public String encode() {
		// Needs the inherited context; a null context throws NullPointerException.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		// Encryption happens only when the key's name is exactly "AES"; otherwise loginname and
		// password go out as stored.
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
	 * Takes index and length from the public overloads, which always pass 1 and 1.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String clientid$ = clientid;
		String loginname$ = secureKeys.get("AES") == null ? loginname : secureKeys.get("AES").encrypt(loginname);
		String password$ = secureKeys.get("AES") == null ? password : secureKeys.get("AES").encrypt(password);

		StringBuffer md5 = new StringBuffer();
		md5.append("clientid=").append(clientid$);
		md5.append("&loginname=").append(loginname$);
		md5.append("&password=").append(password$);
		// Must run before the sign field is emitted. Each call replaces the inherited sign.
		sign = DigestUtils.md5Hex(md5.toString());

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "postClientLogin"));
		// The second and third arguments run 1..4 of 4, with sign as the fourth field.
		result.append(to.onFieldBegin(1, 1, 4, "clientid")).append(to.onFieldValue(1, 1, 4, clientid$)).append(to.onFieldEnd(1, 1, 4, "clientid"));
		result.append(to.onFieldBegin(1, 2, 4, "loginname")).append(to.onFieldValue(1, 2, 4, loginname$)).append(to.onFieldEnd(1, 2, 4, "loginname"));
		result.append(to.onFieldBegin(1, 3, 4, "password")).append(to.onFieldValue(1, 3, 4, password$)).append(to.onFieldEnd(1, 3, 4, "password"));
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "postClientLogin"));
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
		// The guard cannot trigger because isRequestBody returns true.
		return context.createResponseBody("/bikemt/security/clientlogin");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/security/clientlogin", content);
	}

	public String getClientid() {
		return clientid;
	}

	@Override
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Empty means null, blank after trimming, or "null" in any case; e.g. "  " and "NULL" both
	 * skip signature checking.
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
