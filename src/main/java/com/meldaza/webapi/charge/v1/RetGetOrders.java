/*
 * Holds the reply of the /chargegw/payment/getorders call: a return code, a message, an order
 * count and a list of PayOrderInfo order records. It converts between that form and the
 * VisitSource and VisitObject representations. The decoding constructor reads the top-level
 * values, then builds one PayOrderInfo for each nested "data" source. When the key map has an
 * "AES" entry, datacount and all nine order fields are decrypted on the way in and encrypted again
 * on the way out, while retcode and retmsg pass through unchanged. Encoding emits the fields in a
 * fixed order, hands each order to PayOrderInfo's encoder with its position, and closes with the
 * sign value.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetGetOrders extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept in insertion order, which is also the order encode writes the records; it starts empty,
	 * so a reply with no nested "data" sources encodes an empty data field.
	 */
	private List<PayOrderInfo> data = new ArrayList<PayOrderInfo>();
	private String retcode;
	private String retmsg;
	/**
	 * Held in plain text in memory; the AES step happens only while decoding and encoding.
	 */
	private String datacount;

	/* 创建一个空的待解码的实例 */
	public RetGetOrders() {
		super();
	}

	/* 创建一个解码后的实例 */
	public RetGetOrders(VisitSource context, Map<String, SecureKey> secureKeys) {
		Object objSign = context.getValue("sign");
		if (!isEmpty(objSign)) {
			/* 签名校验尚未实现 */
		}
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
		// Only datacount gets the AES step at this level; retcode and retmsg are read as-is even
		// when the "AES" key is present.
		datacount = (secureKeys.get("AES") == null) ? context.getValue("datacount") : secureKeys.get("AES").decrypt(context.getValue("datacount"));

		// Each nested source becomes an inner PayOrderInfo bound to this instance and given the
		// same key map, so orders are decrypted exactly when datacount is.
		for (VisitSource visitSource : context.getNestVisitSources("data")) {
			data.add(new PayOrderInfo(visitSource, secureKeys));
		}

	}

	public int getServerMode() {
		return 0;
	}

	public String encode() {
		// Both the visitor and the keys come from the context, so this overload needs an instance
		// whose context has been set.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	public String encode(SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		// The map is keyed by the key's own name, so encryption happens only if that name is
		// exactly "AES"; any other key encodes the values unchanged.
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	public String encode(VisitObject to, SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	/**
	 * index and length place this object among its siblings in the onObjectBegin and onObjectEnd
	 * calls; the public overloads always pass 1 of 1.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		/* 对内容进行加密 */
		String retcode_ = retcode;
		String retmsg_ = retmsg;
		String datacount_ = (secureKeys.get("AES") == null) ? datacount : secureKeys.get("AES").encrypt(datacount);

		/* 开始构建内容 */
		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "RetGetOrders"));
		// The second and third arguments number the fields 1 to 5 of 5, counting data and sign, so
		// adding a field means renumbering every call in this method.
		result.append(to.onFieldBegin(1, 1, 5, "retcode")).append(to.onFieldValue(1, 1, 5, retcode_)).append(to.onFieldEnd(1, 1, 5, "retcode"));
		result.append(to.onFieldBegin(1, 2, 5, "retmsg")).append(to.onFieldValue(1, 2, 5, retmsg_)).append(to.onFieldEnd(1, 2, 5, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 5, "datacount")).append(to.onFieldValue(1, 3, 5, datacount_))
				.append(to.onFieldEnd(1, 3, 5, "datacount"));

		/* 构建data对象 */
		result.append(to.onFieldBegin(2, 4, 5, "data"));
		int itemIndex = 1;
		int itemCount = data.size();
		// Worked example: with two orders, the first is encoded with index 1 and length 2 and the
		// second with index 2 and length 2; with none, only the field begin and end are written.
		for (PayOrderInfo item : data) {
			result.append(item.encode(itemIndex, itemCount, to, secureKeys)); /* 构建单个对象 */
			itemIndex += 1;
		}
		result.append(to.onFieldEnd(2, 4, 5, "data"));

		// sign is not set anywhere in this class, so whatever value it already holds is written
		// last, after all the content fields.
		result.append(to.onFieldBegin(1, 5, 5, "sign")).append(to.onFieldValue(1, 5, 5, sign)).append(to.onFieldEnd(1, 5, 5, "sign"));
		result.append(to.onObjectEnd(index, length, "RetGetOrders"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		// isRequestBody returns false for this type, so this check throws every time and the
		// context call below is never reached.
		if (!isRequestBody()) {
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		return (T) context.createResponseBody("/chargegw/payment/getorders");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody()) {
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		return (T) context.createResponseBody("/chargegw/payment/getorders", content);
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

	public String getDatacount() {
		return datacount;
	}

	public void setDatacount(String datacount) {
		this.datacount = datacount;
	}

	public void addPayOrderInfo(PayOrderInfo object) {
		data.add(object);
	}

	/**
	 * Returns the same list object that encode walks, so changes made through it by the caller
	 * show up in the next encode.
	 */
	public List<PayOrderInfo> getPayOrderInfo() {
		return data;
	}

	/**
	 * Treats null, blank-after-trim and the literal text "null" in any case as empty; for example
	 * "  NULL " is empty while "0" is not.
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

	/**
	 * Being a non-static inner class, each instance needs an enclosing RetGetOrders; the outer
	 * decoding constructor supplies itself.
	 */
	public class PayOrderInfo extends AbstractWebAPIBody {
		private static final long serialVersionUID = 1L;
		private String orderid;
		private String subject;
		private String body;
		private String ordertype;
		private String orderstatus;
		private String orderno;
		private String chargecount;
		private String createtime;
		private String ordermoney;

		/* 创建一个空的待解码的实例 */
		public PayOrderInfo() {
			super();
		}

		/* 创建一个解码后的实例 */
		public PayOrderInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
			Object objSign = context.getValue("sign");
			if (!isEmpty(objSign)) {
				/* 签名校验尚未实现 */
			}
			// Each of the nine fields is decrypted on its own with the same "AES" key when
			// present; without that key the raw source values are kept.
			orderid = (secureKeys.get("AES") == null) ? context.getValue("orderid") : secureKeys.get("AES").decrypt(context.getValue("orderid"));
			subject = (secureKeys.get("AES") == null) ? context.getValue("subject") : secureKeys.get("AES").decrypt(context.getValue("subject"));
			body = (secureKeys.get("AES") == null) ? context.getValue("body") : secureKeys.get("AES").decrypt(context.getValue("body"));
			ordertype = (secureKeys.get("AES") == null) ? context.getValue("ordertype") : secureKeys.get("AES").decrypt(context.getValue("ordertype"));
			orderstatus = (secureKeys.get("AES") == null) ? context.getValue("orderstatus") : secureKeys.get("AES").decrypt(context.getValue("orderstatus"));
			orderno = (secureKeys.get("AES") == null) ? context.getValue("orderno") : secureKeys.get("AES").decrypt(context.getValue("orderno"));
			chargecount = (secureKeys.get("AES") == null) ? context.getValue("chargecount") : secureKeys.get("AES").decrypt(context.getValue("chargecount"));
			createtime = (secureKeys.get("AES") == null) ? context.getValue("createtime") : secureKeys.get("AES").decrypt(context.getValue("createtime"));
			ordermoney = (secureKeys.get("AES") == null) ? context.getValue("ordermoney") : secureKeys.get("AES").decrypt(
					context.getValue("ordermoney"));

		}

		public int getServerMode() {
			return 0;
		}

		public String encode() {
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
		 * Mirrors decoding: every field is encrypted with the "AES" key when the map holds one,
		 * and the outer encoder supplies index and length so each record knows its place in the
		 * list.
		 */
		private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
			/* 对内容进行加密 */
			String orderid_ = (secureKeys.get("AES") == null) ? orderid : secureKeys.get("AES").encrypt(orderid);
			String subject_ = (secureKeys.get("AES") == null) ? subject : secureKeys.get("AES").encrypt(subject);
			String body_ = (secureKeys.get("AES") == null) ? body : secureKeys.get("AES").encrypt(body);
			String ordertype_ = (secureKeys.get("AES") == null) ? ordertype : secureKeys.get("AES").encrypt(ordertype);
			String orderstatus_ = (secureKeys.get("AES") == null) ? orderstatus : secureKeys.get("AES").encrypt(orderstatus);
			String orderno_ = (secureKeys.get("AES") == null) ? orderno : secureKeys.get("AES").encrypt(orderno);
			String chargecount_ = (secureKeys.get("AES") == null) ? chargecount : secureKeys.get("AES").encrypt(chargecount);
			String createtime_ = (secureKeys.get("AES") == null) ? createtime : secureKeys.get("AES").encrypt(createtime);
			String ordermoney_ = (secureKeys.get("AES") == null) ? ordermoney : secureKeys.get("AES").encrypt(ordermoney);

			/* 开始构建内容 */
			StringBuffer result = new StringBuffer();
			result.append(to.onObjectBegin(index, length, "PayOrderInfo"));
			// Fields are numbered 1 to 10 of 10, with sign taking the last slot, so the order here
			// fixes the order of the output.
			result.append(to.onFieldBegin(1, 1, 10, "orderid")).append(to.onFieldValue(1, 1, 10, orderid_))
					.append(to.onFieldEnd(1, 1, 10, "orderid"));
			result.append(to.onFieldBegin(1, 2, 10, "subject")).append(to.onFieldValue(1, 2, 10, subject_))
					.append(to.onFieldEnd(1, 2, 10, "subject"));
			result.append(to.onFieldBegin(1, 3, 10, "body")).append(to.onFieldValue(1, 3, 10, body_)).append(to.onFieldEnd(1, 3, 10, "body"));
			result.append(to.onFieldBegin(1, 4, 10, "ordertype")).append(to.onFieldValue(1, 4, 10, ordertype_))
					.append(to.onFieldEnd(1, 4, 10, "ordertype"));
			result.append(to.onFieldBegin(1, 5, 10, "orderstatus")).append(to.onFieldValue(1, 5, 10, orderstatus_))
					.append(to.onFieldEnd(1, 5, 10, "orderstatus"));
			result.append(to.onFieldBegin(1, 6, 10, "orderno")).append(to.onFieldValue(1, 6, 10, orderno_)).append(to.onFieldEnd(1, 6, 10, "orderno"));
			result.append(to.onFieldBegin(1, 7, 10, "chargecount")).append(to.onFieldValue(1, 7, 10, chargecount_))
					.append(to.onFieldEnd(1, 7, 10, "chargecount"));
			result.append(to.onFieldBegin(1, 8, 10, "createtime")).append(to.onFieldValue(1, 8, 10, createtime_))
					.append(to.onFieldEnd(1, 8, 10, "createtime"));
			result.append(to.onFieldBegin(1, 9, 10, "ordermoney")).append(to.onFieldValue(1, 9, 10, ordermoney_))
					.append(to.onFieldEnd(1, 9, 10, "ordermoney"));

			// sign is not set in this class; its current value is written unchanged after the nine
			// order fields.
			result.append(to.onFieldBegin(1, 10, 10, "sign")).append(to.onFieldValue(1, 10, 10, sign)).append(to.onFieldEnd(1, 10, 10, "sign"));
			result.append(to.onObjectEnd(index, length, "PayOrderInfo"));
			return result.toString();
		}

		@Override
		public boolean isRequestBody() {
			return false;
		}

		/* 以下生成相应属性的存取接口 */
		public String getOrderid() {
			return orderid;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getOrdertype() {
			return ordertype;
		}

		public void setOrdertype(String ordertype) {
			this.ordertype = ordertype;
		}

		public String getOrderstatus() {
			return orderstatus;
		}

		public void setOrderstatus(String orderstatus) {
			this.orderstatus = orderstatus;
		}

		public String getOrderno() {
			return orderno;
		}

		public void setOrderno(String orderno) {
			this.orderno = orderno;
		}

		public String getChargecount() {
			return chargecount;
		}

		public void setChargecount(String chargecount) {
			this.chargecount = chargecount;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getOrdermoney() {
			return ordermoney;
		}

		public void setOrdermoney(String ordermoney) {
			this.ordermoney = ordermoney;
		}

		/**
		 * Same emptiness rule as the outer helper: null, whitespace-only or "null" in any case
		 * counts as empty.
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
}
