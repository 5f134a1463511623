/*
 * Builds and reads the signed request body for a payment query by access token, type, channel,
 * start and limit, all kept as strings. The VisitSource constructor verifies an incoming MD5 sign
 * over the five received values before copying them. encode recomputes sign from the fields and
 * writes six fields, sign last, through a VisitObject. The signed text and the written fields use
 * the same five-field order, which both ends must keep.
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
 * 交易查询
 */
public class PostPaymentQuery extends AbstractWebAPIBody {

	private static final long serialVersionUID = 1L;

	//登录上下文中获取的Token
	private String accessToken;

	//交易类型
	private String type;

	//渠道号
	private String channel;

	//查询起始位置
	private String start;

	//查询记录数
	private String limit;

	/**
	 * 构造函数，交易查询
	 */
	public PostPaymentQuery(){
		super();
	}

	/**
	 * A matching non-empty sign sets isValid true. No sign leaves it false yet fills all five
	 * fields. A mismatched sign returns early with every field left unset.
	 */
	public PostPaymentQuery(VisitSource context, Map<String, SecureKey> secureKeys) {

		this.isValid = false;
		if(!isEmpty(context.getValue("sign"))){

			StringBuffer text_sign = new StringBuffer("");
			// With accessToken t1, type 2, channel c2, start 0 and limit 10 the text becomes
			// accessToken=t1&type=2&channel=c2&start=0&limit=10, which is hashed below.
			text_sign.append("accessToken").append("=").append(context.getValue("accessToken"));
			text_sign.append("&type").append("=").append(context.getValue("type"));
			text_sign.append("&channel").append("=").append(context.getValue("channel"));
			text_sign.append("&start").append("=").append(context.getValue("start"));
			text_sign.append("&limit").append("=").append(context.getValue("limit"));

			// Compares the lowercase hex to the received text exactly, so a sign sent in uppercase
			// does not match.
			this.isValid = ( DigestUtils.md5Hex(text_sign.toString()).equals(context.getValue("sign")) );

			if( !this.isValid ){
				return;
			}
		}


		this.accessToken = context.getValue("accessToken");
		this.type = context.getValue("type");
		this.channel = context.getValue("channel");
		this.start = context.getValue("start");
		this.limit = context.getValue("limit");
	}

	@Override
	public int getServerMode() {

		return 0;
	}

	@Override
	public String encode() {

		// Needs the inherited context for both the visitor and its key map. The key map is passed
		// on, but no field here is encrypted.
		return encode(1,1,context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {

		return encode(1,1,to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {

		Map<String,SecureKey> secureKeys = new HashMap<String,SecureKey>();
		secureKeys.put(secureKey.getName(),secureKey);

		return encode(1,1,context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey) {

		// Builds a one-entry map keyed by the key's name so this overload shares the private
		// encode.
		Map<String,SecureKey> secureKeys = new HashMap<String,SecureKey>();
		secureKeys.put(secureKey.getName(),secureKey);

		return encode(1,1,to, secureKeys);
	}

	private String encode(int index, int length, VisitObject to, Map<String,SecureKey> secureKeys){

		String _accessToken = this.accessToken;
		String _type = this.type;
		String _channel = this.channel;
		// start and limit are copied as given; nothing here checks that they are numeric or in
		// range.
		String _start = this.start;
		String _limit = this.limit;


		StringBuffer text_sign = new StringBuffer("");
		text_sign.append("accessToken").append("=").append(_accessToken);
		text_sign.append("&type").append("=").append(_type);
		text_sign.append("&channel").append("=").append(_channel);
		text_sign.append("&start").append("=").append(_start);
		text_sign.append("&limit").append("=").append(_limit);

		// Overwrites the inherited sign on each call, so it matches the values of the latest
		// encode.
		this.sign = DigestUtils.md5Hex(text_sign.toString());


		StringBuffer builder = new StringBuffer("");
		builder.append(to.onObjectBegin(index,length,"PostPaymentQuery"));
		// Each field gets begin, value and end calls with its position and the total of six, in
		// the same order as the signed text.
		builder.append(to.onFieldBegin(1,1,6,"accessToken")).append(to.onFieldValue(1,1,6,_accessToken)).append(to.onFieldEnd(1,1,6,"accessToken"));
		builder.append(to.onFieldBegin(1,2,6,"type")).append(to.onFieldValue(1,2,6,_type)).append(to.onFieldEnd(1,2,6,"type"));
		builder.append(to.onFieldBegin(1,3,6,"channel")).append(to.onFieldValue(1,3,6,_channel)).append(to.onFieldEnd(1,3,6,"channel"));
		builder.append(to.onFieldBegin(1,4,6,"start")).append(to.onFieldValue(1,4,6,_start)).append(to.onFieldEnd(1,4,6,"start"));
		builder.append(to.onFieldBegin(1,5,6,"limit")).append(to.onFieldValue(1,5,6,_limit)).append(to.onFieldEnd(1,5,6,"limit"));
		builder.append(to.onFieldBegin(1,6,6,"sign")).append(to.onFieldValue(1,6,6,this.sign)).append(to.onFieldEnd(1,6,6,"sign"));
		builder.append(to.onObjectEnd(index,length,"PostPaymentQuery"));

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

		// Resolves the response body through the context by this query path. isRequestBody is
		// fixed true, so the guard never throws.
		return (T) this.context.createResponseBody("/chargegw/payment/query");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {

		if(!this.isRequestBody()){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		return (T) this.context.createResponseBody("/chargegw/payment/query",content);
	}

	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public void setAccessToken(String v) {
		this.accessToken = v;
	}

	public String getType() {
		return type;
	}

	public void setType(String v) {
		this.type = v;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String v) {
		this.channel = v;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String v) {
		this.start = v;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String v) {
		this.limit = v;
	}

	/**
	 * Counts null, blank and any-case null text as empty, which decides whether the constructor
	 * verifies a sign.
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
