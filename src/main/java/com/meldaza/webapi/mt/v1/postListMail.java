/*
 * Builds and parses the signed request body for querying mail, carrying clientid plus the paging
 * strings start and limit. None of the three fields is encrypted in either direction. The
 * constructor checks an MD5 sign over the received values before storing them, and encode
 * recomputes that sign over the same plain values and emits the fields through a VisitObject.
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
 * 邮件查询
 */
public class postListMail extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String clientid;
	private String start;
	private String limit;

	public postListMail() {
	}

	/**
	 * On a sign mismatch the method returns with every field null. With no sign, the fields load
	 * and isValid stays false. The key map is not consulted, so values are kept exactly as
	 * received.
	 */
	public postListMail(VisitSource context, Map<String, SecureKey> secureKeys) {
		isValid = false;
		if (!isEmpty(context.getValue("sign"))) {
			// For example, clientid=c1, start=0, limit=20 hashes "clientid=c1&start=0&limit=20";
			// the order clientid, start, limit must match encode.
			StringBuffer md5 = new StringBuffer();
			md5.append("clientid=").append(context.getValue("clientid"));
			md5.append("&start=").append(context.getValue("start"));
			md5.append("&limit=").append(context.getValue("limit"));
			isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if (!isValid) {
				return;
			}
		}
		clientid = context.getValue("clientid");
		start = context.getValue("start");
		limit = context.getValue("limit");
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

	@Override
	public String encode(VisitObject to, SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	/**
	 * All three fields go out as plain text whatever keys are passed in, so the sign here covers
	 * the readable values.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String clientid$ = clientid;
		String start$ = start;
		String limit$ = limit;

		StringBuffer md5 = new StringBuffer();
		md5.append("clientid=").append(clientid$);
		md5.append("&start=").append(start$);
		md5.append("&limit=").append(limit$);
		sign = DigestUtils.md5Hex(md5.toString());

		// Field positions run 1 to 4 of 4: clientid, start, limit, then sign.
		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "postListMail"));
		result.append(to.onFieldBegin(1, 1, 4, "clientid")).append(to.onFieldValue(1, 1, 4, clientid$)).append(to.onFieldEnd(1, 1, 4, "clientid"));
		result.append(to.onFieldBegin(1, 2, 4, "start")).append(to.onFieldValue(1, 2, 4, start$)).append(to.onFieldEnd(1, 2, 4, "start"));
		result.append(to.onFieldBegin(1, 3, 4, "limit")).append(to.onFieldValue(1, 3, 4, limit$)).append(to.onFieldEnd(1, 3, 4, "limit"));
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "postListMail"));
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
		return context.createResponseBody("/bikemt/manager/listMail");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/manager/listMail", content);
	}

	public String getClientid() {
		return clientid;
	}

	@Override
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	/**
	 * start is kept as text and never parsed here, so non-numeric or negative values pass through
	 * unchanged.
	 */
	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	/**
	 * limit is likewise plain text with no range check in this class.
	 */
	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	/**
	 * Counts null, blank text and "null" in any case as empty.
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
