/*
 * Models a paged query request whose five values (companyNum, chargerSN, keyword, start, limit)
 * can be AES-protected on the wire and are signed with an MD5 digest. The decoding constructor
 * first verifies any sign against the raw received values, and only then decrypts each one with
 * the "AES" key if the map holds it. encode does the reverse: it encrypts first and digests the
 * ciphertext, so both sides hash the same wire text. The encode overloads only choose the visitor
 * and key map before delegating to the private encode. createResponseBody ties the request to
 * "/chargegw/chargers/query".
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

public class PostChargersInfo extends AbstractWebAPIBody {
	
	private static final long serialVersionUID = 1L;
	@Override
	public int getServerMode() {
		return (int)3;
	}
	
	/* 构造1 */
	public PostChargersInfo() {}
	/* 构造2*/
	public PostChargersInfo(VisitSource context,Map<String, SecureKey> secureKeys) {                                                                   
		isValid = false;
		if(!isEmpty(context.getValue("sign"))) {
			StringBuffer md5Text = new StringBuffer();  
			md5Text.append("companyNum").append("=").append(context.getValue("companyNum")); 
			md5Text.append("&").append("chargerSN").append("=").append(context.getValue("chargerSN")); 
			md5Text.append("&").append("keyword").append("=").append(context.getValue("keyword")); 
			md5Text.append("&").append("start").append("=").append(context.getValue("start")); 
			md5Text.append("&").append("limit").append("=").append(context.getValue("limit")); 
			// The digest covers the values as received, still encrypted when AES is in use, in the
			// fixed order companyNum, chargerSN, keyword, start, limit. An example is
			// "companyNum=A&chargerSN=B&keyword=C&start=0&limit=20". Reordering the fields here
			// without doing the same in encode makes every signed request fail.
			isValid = DigestUtils.md5Hex(md5Text.toString()).equals(context.getValue("sign"));
			if(!isValid) {
				// On a mismatch the constructor returns before decryption, so all five fields stay
				// null.
				return;
			}
		}
		// Decryption runs only after the signature check, and only when the map has an entry under
		// "AES". Each field does the lookup again, and without that key the raw text is kept. A
		// null map throws NullPointerException here even when no sign was sent.
		this.companyNum = secureKeys.get("AES") == null ? context.getValue("companyNum") : secureKeys.get("AES").decrypt(context.getValue("companyNum"));
		this.chargerSN = secureKeys.get("AES") == null ? context.getValue("chargerSN") : secureKeys.get("AES").decrypt(context.getValue("chargerSN"));
		this.keyword = secureKeys.get("AES") == null ? context.getValue("keyword") : secureKeys.get("AES").decrypt(context.getValue("keyword"));
		this.start = secureKeys.get("AES") == null ? context.getValue("start") : secureKeys.get("AES").decrypt(context.getValue("start"));
		this.limit = secureKeys.get("AES") == null ? context.getValue("limit") : secureKeys.get("AES").decrypt(context.getValue("limit"));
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
		// The key works as the AES key only if its getName() returns "AES". Any other name leaves
		// every value in plain text.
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
		// Each value is encrypted before signing so that sign matches what the constructor hashes
		// on receipt. The encrypted copies live only in locals, so the fields keep their plain
		// text.
		String _companyNum = secureKeys.get("AES") == null ? this.companyNum : secureKeys.get("AES").encrypt(this.companyNum); 
		String _chargerSN = secureKeys.get("AES") == null ? this.chargerSN : secureKeys.get("AES").encrypt(this.chargerSN); 
		String _keyword = secureKeys.get("AES") == null ? this.keyword : secureKeys.get("AES").encrypt(this.keyword); 
		String _start = secureKeys.get("AES") == null ? this.start : secureKeys.get("AES").encrypt(this.start); 
		String _limit = secureKeys.get("AES") == null ? this.limit : secureKeys.get("AES").encrypt(this.limit); 
		
		StringBuffer md5Text = new StringBuffer();  
		md5Text.append("companyNum").append("=").append(_companyNum); 
		md5Text.append("&").append("chargerSN").append("=").append(_chargerSN); 
		md5Text.append("&").append("keyword").append("=").append(_keyword); 
		md5Text.append("&").append("start").append("=").append(_start); 
		md5Text.append("&").append("limit").append("=").append(_limit); 
		
		// sign is recomputed on each call and stored on the object before it is emitted as the
		// sixth field.
		this.sign = DigestUtils.md5Hex(md5Text.toString());
 
		StringBuffer result = new StringBuffer();
		// Fields go out in the same order as the digest, each with its 1-based position and a
		// total of 6.
		result.append(visitorObject.onObjectBegin(index,count,"PostChargersInfo"));  
		 
		/* 第1 个变量*/
		result.append(visitorObject.onFieldBegin(1,1,6,"companyNum")); 
		result.append(visitorObject.onFieldValue(1,1,6,_companyNum)); 
		result.append(visitorObject.onFieldEnd(1,1,6,"companyNum")); 
		/* 第2 个变量*/
		result.append(visitorObject.onFieldBegin(1,2,6,"chargerSN")); 
		result.append(visitorObject.onFieldValue(1,2,6,_chargerSN)); 
		result.append(visitorObject.onFieldEnd(1,2,6,"chargerSN")); 
		/* 第3 个变量*/
		result.append(visitorObject.onFieldBegin(1,3,6,"keyword")); 
		result.append(visitorObject.onFieldValue(1,3,6,_keyword)); 
		result.append(visitorObject.onFieldEnd(1,3,6,"keyword")); 
		/* 第4 个变量*/
		result.append(visitorObject.onFieldBegin(1,4,6,"start")); 
		result.append(visitorObject.onFieldValue(1,4,6,_start)); 
		result.append(visitorObject.onFieldEnd(1,4,6,"start")); 
		/* 第5 个变量*/
		result.append(visitorObject.onFieldBegin(1,5,6,"limit")); 
		result.append(visitorObject.onFieldValue(1,5,6,_limit)); 
		result.append(visitorObject.onFieldEnd(1,5,6,"limit")); 
		/* 第6 个变量*/
		result.append(visitorObject.onFieldBegin(1,6,6,"sign")); 
		result.append(visitorObject.onFieldValue(1,6,6,sign)); 
		result.append(visitorObject.onFieldEnd(1,6,6,"sign")); 
		 
		result.append(visitorObject.onObjectEnd(index,count,"PostChargersInfo"));  
		return  result.toString(); 
	}

	/* 创建响应 1 */
	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if(isRequestBody()) {
			// isRequestBody returns true here, so this builds a response for the chargers query
			// path through the inherited context.
			return context.createResponseBody("/chargegw/chargers/query"); 
		}else {
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
	}
	/* 创建响应 2 */
	@Override
	public <T extends WebAPIBody> T createResponseBody(String body) {
		if(isRequestBody()) {
			return context.createResponseBody("/chargegw/chargers/query",body); 
		}else {
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
	}

	/* 是否是请求*/
	@Override
	public boolean isRequestBody() {
		return true;
	}

 
	/**
	 * Holds the decrypted value after decoding. encode encrypts a copy of it, so the field stays
	 * plain text.
	 */
	private String companyNum;
	public String getCompanyNum() {
		return companyNum;
	}

	public void setCompanyNum(String value) {
		this.companyNum = value;
	}
	 
	private String chargerSN;
	public String getChargerSN() {
		return chargerSN;
	}

	public void setChargerSN(String value) {
		this.chargerSN = value;
	}
	 
	private String keyword;
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String value) {
		this.keyword = value;
	}
	 
	private String start;
	public String getStart() {
		return start;
	}

	public void setStart(String value) {
		this.start = value;
	}
	 
	private String limit;
	public String getLimit() {
		return limit;
	}

	public void setLimit(String value) {
		this.limit = value;
	}
	 
 	/**
 	 * A sign that is null, blank or the text "null" skips verification entirely and leaves isValid
 	 * false.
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
