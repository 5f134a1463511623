/*
 * Builds and parses the signed request body for asking system upgrade info, carrying clientid and
 * appid. The constructor verifies an MD5 sign over the received pair and, when the check passes or
 * no sign is given, stores clientid as is and appid decrypted if an "AES" key exists. encode
 * encrypts appid, signs "clientid=…&appid=…" over the encrypted value and emits three field
 * triples through a VisitObject. createResponseBody ties the reply to this call's endpoint path.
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
 * 请求系统升级信息
 */
public class postSysInfo extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String clientid;
	private String appid;

	public postSysInfo() {
	}

	/**
	 * isValid becomes true only when a non-empty sign matches. A mismatch returns before either
	 * field is assigned.
	 */
	public postSysInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
		isValid = false;
		if (!isEmpty(context.getValue("sign"))) {
			// For example, clientid=c1 and appid=X hash "clientid=c1&appid=X"; a missing appid
			// would hash "&appid=null".
			StringBuffer md5 = new StringBuffer();
			md5.append("clientid=").append(context.getValue("clientid"));
			md5.append("&appid=").append(context.getValue("appid"));
			isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if (!isValid) {
				return;
			}
		}
		clientid = context.getValue("clientid");
		// appid is decrypted only when the map holds a key under the exact name "AES".
		appid = secureKeys.get("AES") == null ? context.getValue("appid") : secureKeys.get("AES").decrypt(context.getValue("appid"));
	}

	@Override
	public int getServerMode() {
		return 2;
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
	 * The default visitor comes from the context's visit pair, so context must be set. The given
	 * key is used only if it is named "AES".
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
	 * Encrypts before signing so the hash covers the wire text, and replaces the inherited sign on
	 * each call.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String clientid$ = clientid;
		String appid$ = secureKeys.get("AES") == null ? appid : secureKeys.get("AES").encrypt(appid);

		StringBuffer md5 = new StringBuffer();
		md5.append("clientid=").append(clientid$);
		md5.append("&appid=").append(appid$);
		sign = DigestUtils.md5Hex(md5.toString());

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "postSysInfo"));
		result.append(to.onFieldBegin(1, 1, 3, "clientid")).append(to.onFieldValue(1, 1, 3, clientid$)).append(to.onFieldEnd(1, 1, 3, "clientid"));
		result.append(to.onFieldBegin(1, 2, 3, "appid")).append(to.onFieldValue(1, 2, 3, appid$)).append(to.onFieldEnd(1, 2, 3, "appid"));
		result.append(to.onFieldBegin(1, 3, 3, "sign")).append(to.onFieldValue(1, 3, 3, sign)).append(to.onFieldEnd(1, 3, 3, "sign"));
		result.append(to.onObjectEnd(index, length, "postSysInfo"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return true;
	}

	/**
	 * With isRequestBody returning true, this reduces to asking the context for a reply on this
	 * endpoint path.
	 */
	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/manager/sysinfo");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/manager/sysinfo", content);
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

	/**
	 * Treats null, whitespace-only and any-case "null" text as empty.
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
