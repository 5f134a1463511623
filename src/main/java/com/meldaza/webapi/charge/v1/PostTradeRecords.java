/*
 * Builds and reads the signed request body for querying trade records by time range, paging, order
 * id and feature code. When the key map holds an entry named AES, the six fields after accessToken
 * travel encrypted, while accessToken itself is never encrypted. encode encrypts those fields,
 * signs the encrypted text with MD5 and writes eight fields through a VisitObject. The VisitSource
 * constructor checks that sign over the received text before decrypting into the fields. Without
 * an AES entry every value passes through as plain text, and both sides sign the same seven-field
 * order.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 交易记录查询
 */
public class PostTradeRecords extends AbstractWebAPIBody {

	private static final long serialVersionUID = 1L;

	//登录上下文中获取的Token
	private String accessToken;

	//订单查询起始时间
	private String startTime;

	//订单查询结束时间
	private String endTime;

	//起始记录索引
	private String beginIndex;

	//返回记录数
	private String retCount;

	//订单编号
	private String orderId;

	//业务代码
	private String featureCode;

	/**
	 * 构造函数，交易记录查询
	 */
	public PostTradeRecords(){
		super();
	}

	/**
	 * A present sign that matches sets isValid true, and a mismatch returns with no field set.
	 * With no sign, isValid stays false but the fields are still read and, if an AES key exists,
	 * decrypted.
	 */
	public PostTradeRecords(VisitSource context, Map<String, SecureKey> secureKeys) {

		this.isValid = false;
		if(!isEmpty(context.getValue("sign"))){

			StringBuffer text_sign = new StringBuffer("");
			// The sign covers the values exactly as received. When AES is used, it is therefore
			// checked over ciphertext, before any decryption below.
			text_sign.append("accessToken").append("=").append(context.getValue("accessToken"));
			text_sign.append("&startTime").append("=").append(context.getValue("startTime"));
			text_sign.append("&endTime").append("=").append(context.getValue("endTime"));
			text_sign.append("&beginIndex").append("=").append(context.getValue("beginIndex"));
			text_sign.append("&retCount").append("=").append(context.getValue("retCount"));
			text_sign.append("&orderId").append("=").append(context.getValue("orderId"));
			text_sign.append("&featureCode").append("=").append(context.getValue("featureCode"));

			// md5Hex gives lowercase hex and equals is exact, so a case difference in the sign
			// counts as a mismatch.
			this.isValid = ( DigestUtils.md5Hex(text_sign.toString()).equals(context.getValue("sign")) );

			if( !this.isValid ){
				return;
			}
		}


		this.accessToken = context.getValue("accessToken");
		// The AES entry is looked up by the exact name AES. Under any other name the key is
		// ignored and the value is stored as received.
		this.startTime = secureKeys.get("AES") == null ? context.getValue("startTime") : secureKeys.get("AES").decrypt(context.getValue("startTime"));
		this.endTime = secureKeys.get("AES") == null ? context.getValue("endTime") : secureKeys.get("AES").decrypt(context.getValue("endTime"));
		this.beginIndex = secureKeys.get("AES") == null ? context.getValue("beginIndex") : secureKeys.get("AES").decrypt(context.getValue("beginIndex"));
		this.retCount = secureKeys.get("AES") == null ? context.getValue("retCount") : secureKeys.get("AES").decrypt(context.getValue("retCount"));
		this.orderId = secureKeys.get("AES") == null ? context.getValue("orderId") : secureKeys.get("AES").decrypt(context.getValue("orderId"));
		this.featureCode = secureKeys.get("AES") == null ? context.getValue("featureCode") : secureKeys.get("AES").decrypt(context.getValue("featureCode"));
	}

	@Override
	public int getServerMode() {

		return 0;
	}

	@Override
	public String encode() {

		// Uses the key map held by the inherited context, so whether fields are encrypted depends
		// on that map holding an AES entry.
		return encode(1,1,context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {

		return encode(1,1,to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {

		// The single key reaches encryption only if its getName returns AES; a key with another
		// name yields plain fields.
		Map<String,SecureKey> secureKeys = new HashMap<String,SecureKey>();
		secureKeys.put(secureKey.getName(),secureKey);

		return encode(1,1,context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey) {

		Map<String,SecureKey> secureKeys = new HashMap<String,SecureKey>();
		secureKeys.put(secureKey.getName(),secureKey);

		return encode(1,1,to, secureKeys);
	}

	private String encode(int index, int length, VisitObject to, Map<String,SecureKey> secureKeys){

		String _accessToken = this.accessToken;
		// Fields are encrypted before signing, so the sign and the written values cover the same
		// ciphertext the receiver checks before decrypting.
		String _startTime = secureKeys.get("AES") == null ? this.startTime : secureKeys.get("AES").encrypt(this.startTime);
		String _endTime = secureKeys.get("AES") == null ? this.endTime : secureKeys.get("AES").encrypt(this.endTime);
		String _beginIndex = secureKeys.get("AES") == null ? this.beginIndex : secureKeys.get("AES").encrypt(this.beginIndex);
		String _retCount = secureKeys.get("AES") == null ? this.retCount : secureKeys.get("AES").encrypt(this.retCount);
		String _orderId = secureKeys.get("AES") == null ? this.orderId : secureKeys.get("AES").encrypt(this.orderId);
		String _featureCode = secureKeys.get("AES") == null ? this.featureCode : secureKeys.get("AES").encrypt(this.featureCode);


		// For plain values accessToken t1, startTime s, endTime e, beginIndex 0, retCount 10,
		// orderId o and featureCode f, the text is
		// accessToken=t1&startTime=s&endTime=e&beginIndex=0&retCount=10&orderId=o&featureCode=f.
		StringBuffer text_sign = new StringBuffer("");
		text_sign.append("accessToken").append("=").append(_accessToken);
		text_sign.append("&startTime").append("=").append(_startTime);
		text_sign.append("&endTime").append("=").append(_endTime);
		text_sign.append("&beginIndex").append("=").append(_beginIndex);
		text_sign.append("&retCount").append("=").append(_retCount);
		text_sign.append("&orderId").append("=").append(_orderId);
		text_sign.append("&featureCode").append("=").append(_featureCode);

		// Replaces the inherited sign each time, so the object's sign matches the most recent
		// encode and its key choice.
		this.sign = DigestUtils.md5Hex(text_sign.toString());


		StringBuffer builder = new StringBuffer("");
		builder.append(to.onObjectBegin(index,length,"PostTradeRecords"));
		// Each field is written with its position and the total of eight: seven data fields
		// followed by sign, in the same order as the signed text.
		builder.append(to.onFieldBegin(1,1,8,"accessToken")).append(to.onFieldValue(1,1,8,_accessToken)).append(to.onFieldEnd(1,1,8,"accessToken"));
		builder.append(to.onFieldBegin(1,2,8,"startTime")).append(to.onFieldValue(1,2,8,_startTime)).append(to.onFieldEnd(1,2,8,"startTime"));
		builder.append(to.onFieldBegin(1,3,8,"endTime")).append(to.onFieldValue(1,3,8,_endTime)).append(to.onFieldEnd(1,3,8,"endTime"));
		builder.append(to.onFieldBegin(1,4,8,"beginIndex")).append(to.onFieldValue(1,4,8,_beginIndex)).append(to.onFieldEnd(1,4,8,"beginIndex"));
		builder.append(to.onFieldBegin(1,5,8,"retCount")).append(to.onFieldValue(1,5,8,_retCount)).append(to.onFieldEnd(1,5,8,"retCount"));
		builder.append(to.onFieldBegin(1,6,8,"orderId")).append(to.onFieldValue(1,6,8,_orderId)).append(to.onFieldEnd(1,6,8,"orderId"));
		builder.append(to.onFieldBegin(1,7,8,"featureCode")).append(to.onFieldValue(1,7,8,_featureCode)).append(to.onFieldEnd(1,7,8,"featureCode"));
		builder.append(to.onFieldBegin(1,8,8,"sign")).append(to.onFieldValue(1,8,8,this.sign)).append(to.onFieldEnd(1,8,8,"sign"));
		builder.append(to.onObjectEnd(index,length,"PostTradeRecords"));

		return builder.toString();
	}

	@Override
	public boolean isRequestBody() {

		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody() {

		if(!this.isRequestBody()){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		// Gets the response body for the records path from the context. isRequestBody is fixed
		// true, so the guard above does not throw.
		return (T) this.context.createResponseBody("/chargegw/business/records");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {

		if(!this.isRequestBody()){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		return (T) this.context.createResponseBody("/chargegw/business/records",content);
	}

	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public void setAccessToken(String v) {
		this.accessToken = v;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String v) {
		this.startTime = v;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String v) {
		this.endTime = v;
	}

	public String getBeginIndex() {
		return beginIndex;
	}

	public void setBeginIndex(String v) {
		this.beginIndex = v;
	}

	public String getRetCount() {
		return retCount;
	}

	public void setRetCount(String v) {
		this.retCount = v;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String v) {
		this.orderId = v;
	}

	public String getFeatureCode() {
		return featureCode;
	}

	public void setFeatureCode(String v) {
		this.featureCode = v;
	}

	/**
	 * Counts null, blank text and any-case null as empty; only a non-empty sign triggers
	 * verification in the constructor.
	 */
	private boolean isEmpty(Object object){

		boolean b = true;
		if(object != null){

			String v = object.toString();
			if(v != null && v.trim().length() != 0 && !"null".equalsIgnoreCase(v.trim())){
				b = false;
			}
		}

		return b;
	}
}
