/*
 * Holds the reply of the /chargegw/guns/query call: a return code, a message, a result and a
 * price, all kept as strings. The decoding constructor copies each value straight from the
 * VisitSource, and encode writes them back in that same order, followed by sign. No field is
 * encrypted or decrypted, so the secure keys passed in never change the output values.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

public class RetGunsInfo extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;
	private String retcode;
	private String retmsg;
	/**
	 * This field shares its name with the local buffer in the private encoder, which is why that
	 * method reads it as this.result before the buffer is declared.
	 */
	private String result;
	private String price;

	/* 创建一个空的待解码的实例 */
	public RetGunsInfo() {
		super();
	}

	/* 创建一个解码后的实例 */
	public RetGunsInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
		Object objSign = context.getValue("sign");
		if (!isEmpty(objSign)) {
			/* 签名校验尚未实现 */
		}
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		result = context.getValue("result");
		// price is copied as the raw string from the source; no number parsing and no AES step are
		// done.
		price = context.getValue("price");

	}

	public int getServerMode() {
		return 3;
	}

	public String encode() {
		// Uses the context's visitor and keys, so this needs an instance with its context set.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	public String encode(SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	public String encode(VisitObject to, SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	/**
	 * The keys map is taken for the shared signature but none of the four fields uses it.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String retcode_ = retcode;
		String retmsg_ = retmsg;
		// This copy has to happen before the line below, because from there on the name result
		// refers to the StringBuffer and no longer to the field.
		String result_ = this.result;
		String price_ = price;

		/* 开始构建内容 */
		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "RetGunsInfo"));
		// Fields are numbered 1 to 5 of 5, sign included, so adding a field means renumbering
		// every call.
		result.append(to.onFieldBegin(1, 1, 5, "retcode")).append(to.onFieldValue(1, 1, 5, retcode_)).append(to.onFieldEnd(1, 1, 5, "retcode"));
		result.append(to.onFieldBegin(1, 2, 5, "retmsg")).append(to.onFieldValue(1, 2, 5, retmsg_)).append(to.onFieldEnd(1, 2, 5, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 5, "result")).append(to.onFieldValue(1, 3, 5, result_)).append(to.onFieldEnd(1, 3, 5, "result"));
		result.append(to.onFieldBegin(1, 4, 5, "price")).append(to.onFieldValue(1, 4, 5, price_)).append(to.onFieldEnd(1, 4, 5, "price"));
		result.append(to.onFieldBegin(1, 5, 5, "sign")).append(to.onFieldValue(1, 5, 5, sign)).append(to.onFieldEnd(1, 5, 5, "sign"));
		result.append(to.onObjectEnd(index, length, "RetGunsInfo"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		// isRequestBody returns false for this type, so this check always throws before the query
		// path is used.
		if (!isRequestBody()) {
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		return (T) context.createResponseBody("/chargegw/guns/query");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody()) {
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		return (T) context.createResponseBody("/chargegw/guns/query", content);
	}

	/* 以下生成相应属性的存取接口 */
	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Null, whitespace-only text and the word "null" in any case all count as empty; for example
	 * "Null" is empty and "0.00" is not.
	 */
	private boolean isEmpty(Object value) {
		if (value != null) {
			String valueStr = value.toString();
			if (valueStr != null && valueStr.trim().length() != 0 && !"null".equalsIgnoreCase(valueStr.trim())) {
				return false;
			}
		}
		return true;
	}
}
