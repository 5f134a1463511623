/*
 * Builds and parses the signed request body for submitting a mail, carrying clientid, appid,
 * cityId, title and content. The constructor verifies an MD5 sign over the five raw values, then
 * decrypts everything except clientid when an "AES" key is present. encode encrypts the same four
 * fields, signs the encrypted text and emits six field triples through a VisitObject.
 * createResponseBody ties the reply to this call's endpoint path.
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
 * 提交邮件
 */
public class postSubmitMail extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String clientid;
	private String appid;
	private String cityId;
	private String title;
	private String content;

	public postSubmitMail() {
	}

	/**
	 * A mismatched sign returns with all fields null. A blank or missing sign loads them but
	 * leaves isValid false.
	 */
	public postSubmitMail(VisitSource context, Map<String, SecureKey> secureKeys) {
		isValid = false;
		if (!isEmpty(context.getValue("sign"))) {
			// Key names are case-sensitive text, so "cityId" must stay camel-cased here and in
			// encode. An example input is "clientid=c1&appid=A&cityId=C&title=T&content=B" with
			// the values as sent.
			StringBuffer md5 = new StringBuffer();
			md5.append("clientid=").append(context.getValue("clientid"));
			md5.append("&appid=").append(context.getValue("appid"));
			md5.append("&cityId=").append(context.getValue("cityId"));
			md5.append("&title=").append(context.getValue("title"));
			md5.append("&content=").append(context.getValue("content"));
			isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if (!isValid) {
				return;
			}
		}
		clientid = context.getValue("clientid");
		// Decryption follows the sign check because the sign covers the encrypted text. Each field
		// is decrypted on its own with the "AES" key.
		appid = secureKeys.get("AES") == null ? context.getValue("appid") : secureKeys.get("AES").decrypt(context.getValue("appid"));
		cityId = secureKeys.get("AES") == null ? context.getValue("cityId") : secureKeys.get("AES").decrypt(context.getValue("cityId"));
		title = secureKeys.get("AES") == null ? context.getValue("title") : secureKeys.get("AES").decrypt(context.getValue("title"));
		content = secureKeys.get("AES") == null ? context.getValue("content") : secureKeys.get("AES").decrypt(context.getValue("content"));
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
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	/**
	 * A single key is filed under its own name, so the four fields are encrypted only when that
	 * name is "AES"; otherwise they go out plain.
	 */
	@Override
	public String encode(VisitObject to, SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	/**
	 * Encrypts appid, cityId, title and content before hashing them in the same order the
	 * constructor uses. The result is stored in the inherited sign field.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String clientid$ = clientid;
		String appid$ = secureKeys.get("AES") == null ? appid : secureKeys.get("AES").encrypt(appid);
		String cityId$ = secureKeys.get("AES") == null ? cityId : secureKeys.get("AES").encrypt(cityId);
		String title$ = secureKeys.get("AES") == null ? title : secureKeys.get("AES").encrypt(title);
		String content$ = secureKeys.get("AES") == null ? content : secureKeys.get("AES").encrypt(content);

		StringBuffer md5 = new StringBuffer();
		md5.append("clientid=").append(clientid$);
		md5.append("&appid=").append(appid$);
		md5.append("&cityId=").append(cityId$);
		md5.append("&title=").append(title$);
		md5.append("&content=").append(content$);
		sign = DigestUtils.md5Hex(md5.toString());

		// Positions run 1 to 6 of 6: clientid, appid, cityId, title, content, then sign.
		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "postSubmitMail"));
		result.append(to.onFieldBegin(1, 1, 6, "clientid")).append(to.onFieldValue(1, 1, 6, clientid$)).append(to.onFieldEnd(1, 1, 6, "clientid"));
		result.append(to.onFieldBegin(1, 2, 6, "appid")).append(to.onFieldValue(1, 2, 6, appid$)).append(to.onFieldEnd(1, 2, 6, "appid"));
		result.append(to.onFieldBegin(1, 3, 6, "cityId")).append(to.onFieldValue(1, 3, 6, cityId$)).append(to.onFieldEnd(1, 3, 6, "cityId"));
		result.append(to.onFieldBegin(1, 4, 6, "title")).append(to.onFieldValue(1, 4, 6, title$)).append(to.onFieldEnd(1, 4, 6, "title"));
		result.append(to.onFieldBegin(1, 5, 6, "content")).append(to.onFieldValue(1, 5, 6, content$)).append(to.onFieldEnd(1, 5, 6, "content"));
		result.append(to.onFieldBegin(1, 6, 6, "sign")).append(to.onFieldValue(1, 6, 6, sign)).append(to.onFieldEnd(1, 6, 6, "sign"));
		result.append(to.onObjectEnd(index, length, "postSubmitMail"));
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
		return context.createResponseBody("/bikemt/manager/submitMail");
	}

	/**
	 * Inside this method, content names the parameter, not the mail field, so the reply is built
	 * from the caller's text.
	 */
	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/manager/submitMail", content);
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

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Null, blank text and any-case "null" count as empty; anything else is a value.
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
