/*
 * Models a request that carries an access token and an order id, signed with an MD5 digest. The
 * two-argument constructor reads both values from a VisitSource and checks any supplied sign
 * against the digest of "accessToken=<value>&orderId=<value>". encode builds that same digest,
 * stores it in sign and walks a visitor through the three fields in a fixed order. The public
 * encode overloads differ only in where the visitor and key map come from, and each delegates to
 * the private encode. createResponseBody pairs the request with the
 * "/chargegw/payment/cancelOrder" path through the inherited context.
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

public class PostCancelOrderStatus extends AbstractWebAPIBody {
	
	private static final long serialVersionUID = 1L;
	@Override
	public int getServerMode() {
		return (int)0;
	}
	
	/* 构造1 */
	public PostCancelOrderStatus() {}
	/* 构造2*/
	public PostCancelOrderStatus(VisitSource context,Map<String, SecureKey> secureKeys) {                                                                   
		// isValid becomes true only when a non-empty sign matches the digest. With no sign at all
		// it stays false, yet the fields below are still filled.
		isValid = false;
		if(!isEmpty(context.getValue("sign"))) {
			StringBuffer md5Text = new StringBuffer();  
			md5Text.append("accessToken").append("=").append(context.getValue("accessToken")); 
			md5Text.append("&").append("orderId").append("=").append(context.getValue("orderId")); 
			// The text is built exactly as in encode, so a sign produced there passes here. For
			// accessToken "t1" and orderId "9" the digested text is "accessToken=t1&orderId=9". A
			// missing value is appended by StringBuffer as "null". md5Hex yields lowercase hex and
			// equals is case-sensitive, so an uppercase sign never matches.
			isValid = DigestUtils.md5Hex(md5Text.toString()).equals(context.getValue("sign"));
			if(!isValid) {
				// Returning here leaves accessToken and orderId null after a failed check.
				return;
			}
		}
		this.accessToken = context.getValue("accessToken");
		this.orderId = context.getValue("orderId");
	}

	/* 网络传输 1 */
	@Override
	public String encode() {
		return encode(1,1,context.getVisitPair().getVisitorObject(),context.getSecureKeys());
	}
	/* 网络传输 2 */
	@Override
	public String encode(VisitObject visitorObject) {
		return encode(1,1,visitorObject,context.getSecureKeys());
	}
	/* 网络传输 3 */
	@Override
	public String encode(SecureKey secureKey) {
		Map<String, SecureKey> keys = new HashMap<String, SecureKey>();
		// Wraps the one key in a map under its own name so that every overload reaches the same
		// private encode.
		keys.put(secureKey.getName(), secureKey);
		return encode(1,1,context.getVisitPair().getVisitorObject(),keys);
	}
	/* 网络传输 4 */
	@Override
	public String encode(VisitObject visitorObject, SecureKey secureKey) {
		Map<String, SecureKey> keys = new HashMap<String, SecureKey>();
		keys.put(secureKey.getName(), secureKey);
		return encode(1,1,visitorObject,keys);
	}
	/* 网络传输  5 */
	private String encode(int index,int count,VisitObject visitorObject,Map<String, SecureKey> secureKeys) {
		String _accessToken = this.accessToken ; 
		String _orderId = this.orderId ; 
		
		
		StringBuffer md5Text = new StringBuffer();  
		md5Text.append("accessToken").append("=").append(_accessToken); 
		md5Text.append("&").append("orderId").append("=").append(_orderId); 
		
		// sign is overwritten on every call, so it reflects the current field values. It must be
		// set before the sign field is emitted below.
		this.sign = DigestUtils.md5Hex(md5Text.toString());
 
		StringBuffer result = new StringBuffer();
		// Each field is emitted as begin, value, end, with its 1-based position and a total of 3;
		// sign comes last.
		result.append(visitorObject.onObjectBegin(index,count,"PostCancelOrderStatus"));  
		 
		/* 第1 个变量*/
		result.append(visitorObject.onFieldBegin(1,1,3,"accessToken")); 
		result.append(visitorObject.onFieldValue(1,1,3,_accessToken)); 
		result.append(visitorObject.onFieldEnd(1,1,3,"accessToken")); 
		/* 第2 个变量*/
		result.append(visitorObject.onFieldBegin(1,2,3,"orderId")); 
		result.append(visitorObject.onFieldValue(1,2,3,_orderId)); 
		result.append(visitorObject.onFieldEnd(1,2,3,"orderId")); 
		/* 第3 个变量*/
		result.append(visitorObject.onFieldBegin(1,3,3,"sign")); 
		result.append(visitorObject.onFieldValue(1,3,3,sign)); 
		result.append(visitorObject.onFieldEnd(1,3,3,"sign")); 
		 
		result.append(visitorObject.onObjectEnd(index,count,"PostCancelOrderStatus"));  
		return  result.toString(); 
	}

	/* 创建响应 1 */
	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		// isRequestBody returns true in this class, so the response body is built for the
		// cancel-order path unless a subclass overrides it.
		if(isRequestBody()) {
			return context.createResponseBody("/chargegw/payment/cancelOrder"); 
		}else {
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
	}
	/* 创建响应 2 */
	@Override
	public <T extends WebAPIBody> T createResponseBody(String body) {
		if(isRequestBody()) {
			return context.createResponseBody("/chargegw/payment/cancelOrder",body); 
		}else {
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
	}

	/* 是否是请求*/
	@Override
	public boolean isRequestBody() {
		return true;
	}

	private String accessToken;
	public String getAccessToken() {
		return accessToken;
	}
	/* 设置属性*/
	@Override
	public void setAccessToken(String value) {
		this.accessToken = value;
	}
 
	private String orderId;
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String value) {
		this.orderId = value;
	}
	 
 	/**
 	 * Treats null, whitespace-only text and the word "null" in any case (after trimming) as empty.
 	 * For example "  NULL " is empty while "0" is not.
 	 */
 	private boolean isEmpty(Object value) { 
	  	boolean result = true;
		if(value!=null) { 
			String text = value.toString();
			if(text!=null && text.trim().length() != 0 && !"null".equalsIgnoreCase(text.trim())) {
				result = false;
			} 
		}
		return result; 
	}
}
