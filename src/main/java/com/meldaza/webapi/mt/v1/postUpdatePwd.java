/*
 * Builds and parses the signed request body for changing a user password, carrying clientid, the
 * current password and newpassword. The constructor checks an MD5 sign over the three raw values,
 * then decrypts both passwords when an "AES" key is given. encode encrypts both passwords, signs
 * the encrypted text in the order clientid, password, newpassword, and emits four field triples
 * through a VisitObject. createResponseBody ties the reply to this call's endpoint path.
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
 * 修改用户密码
 */
public class postUpdatePwd extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String clientid;
	private String password;
	private String newpassword;

	public postUpdatePwd() {
	}

	/**
	 * A sign mismatch returns with every field null. A blank sign loads the fields with isValid
	 * still false.
	 */
	public postUpdatePwd(VisitSource context, Map<String, SecureKey> secureKeys) {
		isValid = false;
		if (!isEmpty(context.getValue("sign"))) {
			// The hashed text is "clientid=c1&password=P&newpassword=N" with P and N exactly as
			// sent, still encrypted if a key was used.
			StringBuffer md5 = new StringBuffer();
			md5.append("clientid=").append(context.getValue("clientid"));
			md5.append("&password=").append(context.getValue("password"));
			md5.append("&newpassword=").append(context.getValue("newpassword"));
			isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if (!isValid) {
				return;
			}
		}
		clientid = context.getValue("clientid");
		// Both passwords are decrypted independently with the same "AES" key; clientid is never
		// decrypted.
		password = secureKeys.get("AES") == null ? context.getValue("password") : secureKeys.get("AES").decrypt(context.getValue("password"));
		newpassword = secureKeys.get("AES") == null ? context.getValue("newpassword") : secureKeys.get("AES").decrypt(context.getValue("newpassword"));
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

	/**
	 * Wraps the single key under its own name, so neither password is encrypted unless that name
	 * is "AES".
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

	/**
	 * Encryption happens before hashing so the sign matches the receiving constructor. With no
	 * "AES" key both passwords are hashed and emitted in plain text.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String clientid$ = clientid;
		String password$ = secureKeys.get("AES") == null ? password : secureKeys.get("AES").encrypt(password);
		String newpassword$ = secureKeys.get("AES") == null ? newpassword : secureKeys.get("AES").encrypt(newpassword);

		StringBuffer md5 = new StringBuffer();
		md5.append("clientid=").append(clientid$);
		md5.append("&password=").append(password$);
		md5.append("&newpassword=").append(newpassword$);
		sign = DigestUtils.md5Hex(md5.toString());

		StringBuffer result = new StringBuffer();
		// Field triples are numbered 1 to 4 of 4, with sign always last.
		result.append(to.onObjectBegin(index, length, "postUpdatePwd"));
		result.append(to.onFieldBegin(1, 1, 4, "clientid")).append(to.onFieldValue(1, 1, 4, clientid$)).append(to.onFieldEnd(1, 1, 4, "clientid"));
		result.append(to.onFieldBegin(1, 2, 4, "password")).append(to.onFieldValue(1, 2, 4, password$)).append(to.onFieldEnd(1, 2, 4, "password"));
		result.append(to.onFieldBegin(1, 3, 4, "newpassword")).append(to.onFieldValue(1, 3, 4, newpassword$)).append(to.onFieldEnd(1, 3, 4, "newpassword"));
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "postUpdatePwd"));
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
		return context.createResponseBody("/bikemt/member/updatepwd");
	}

	/**
	 * The content argument is passed through to the context along with this endpoint path.
	 */
	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/member/updatepwd", content);
	}

	public String getClientid() {
		return clientid;
	}

	@Override
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNewpassword() {
		return newpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	/**
	 * Null, blank text and "null" in any case all make a sign count as absent.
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
