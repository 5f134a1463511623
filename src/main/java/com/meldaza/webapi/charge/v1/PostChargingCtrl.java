/*
 * Models a charging-control request with ten plain-text values and an MD5 sign over them. The
 * decoding constructor hashes the received values in a fixed order and compares the result with a
 * supplied sign before copying the values into fields. encode hashes the current fields in that
 * same order, stores the digest in sign and passes all eleven values to a visitor. No value here
 * passes through a SecureKey, unlike the chargers query request. createResponseBody pairs the
 * request with the "/chargegw/charging/control" path through the inherited context.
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

public class PostChargingCtrl extends AbstractWebAPIBody {
	
	private static final long serialVersionUID = 1L;
	@Override
	public int getServerMode() {
		return (int)0;
	}
	
	/* 构造1 */
	public PostChargingCtrl() {}
	/* 构造2*/
	public PostChargingCtrl(VisitSource context,Map<String, SecureKey> secureKeys) {                                                                   
		// isValid becomes true only when a non-empty sign matches. When no sign is supplied it
		// stays false, but the fields are still copied below.
		isValid = false;
		if(!isEmpty(context.getValue("sign"))) {
			StringBuffer md5Text = new StringBuffer();  
			md5Text.append("accessToken").append("=").append(context.getValue("accessToken")); 
			md5Text.append("&").append("terminalType").append("=").append(context.getValue("terminalType")); 
			md5Text.append("&").append("companyNum").append("=").append(context.getValue("companyNum")); 
			md5Text.append("&").append("chargerSN").append("=").append(context.getValue("chargerSN")); 
			md5Text.append("&").append("gunId").append("=").append(context.getValue("gunId")); 
			md5Text.append("&").append("ctrlType").append("=").append(context.getValue("ctrlType")); 
			md5Text.append("&").append("voltsType").append("=").append(context.getValue("voltsType")); 
			md5Text.append("&").append("presetTime").append("=").append(context.getValue("presetTime")); 
			md5Text.append("&").append("presetEQ").append("=").append(context.getValue("presetEQ")); 
			md5Text.append("&").append("presetMoney").append("=").append(context.getValue("presetMoney")); 
			// The ten name=value pairs are joined with "&" in the order accessToken, terminalType,
			// companyNum, chargerSN, gunId, ctrlType, voltsType, presetTime, presetEQ,
			// presetMoney. An example start is "accessToken=t&terminalType=1&...". An absent value
			// appears as, for example, "presetEQ=null", so a sender must sign that literal text.
			// The order must match encode, or signed requests never verify.
			isValid = DigestUtils.md5Hex(md5Text.toString()).equals(context.getValue("sign"));
			if(!isValid) {
				// On a mismatch the constructor returns, so all ten fields stay null.
				return;
			}
		}
		// Values are copied verbatim without trimming or conversion, so absent parameters leave
		// their fields as whatever getValue returns for them.
		this.accessToken = context.getValue("accessToken");
		this.terminalType = context.getValue("terminalType");
		this.companyNum = context.getValue("companyNum");
		this.chargerSN = context.getValue("chargerSN");
		this.gunId = context.getValue("gunId");
		this.ctrlType = context.getValue("ctrlType");
		this.voltsType = context.getValue("voltsType");
		this.presetTime = context.getValue("presetTime");
		this.presetEQ = context.getValue("presetEQ");
		this.presetMoney = context.getValue("presetMoney");
	}

	/* 网络传输 1 */
	@Override
	public String encode() {
		// Uses the visitor and key map of the inherited context, so that context must be set
		// before this overload is called.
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
		// Wraps the single key in a map under its own name so that this overload shares the
		// private encode with the others.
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
		// Takes one copy of each field so that the digest and the emitted values come from the
		// same references within this call.
		String _accessToken = this.accessToken ; 
		String _terminalType = this.terminalType ; 
		String _companyNum = this.companyNum ; 
		String _chargerSN = this.chargerSN ; 
		String _gunId = this.gunId ; 
		String _ctrlType = this.ctrlType ; 
		String _voltsType = this.voltsType ; 
		String _presetTime = this.presetTime ; 
		String _presetEQ = this.presetEQ ; 
		String _presetMoney = this.presetMoney ; 
		
		
		StringBuffer md5Text = new StringBuffer();  
		md5Text.append("accessToken").append("=").append(_accessToken); 
		md5Text.append("&").append("terminalType").append("=").append(_terminalType); 
		md5Text.append("&").append("companyNum").append("=").append(_companyNum); 
		md5Text.append("&").append("chargerSN").append("=").append(_chargerSN); 
		md5Text.append("&").append("gunId").append("=").append(_gunId); 
		md5Text.append("&").append("ctrlType").append("=").append(_ctrlType); 
		md5Text.append("&").append("voltsType").append("=").append(_voltsType); 
		md5Text.append("&").append("presetTime").append("=").append(_presetTime); 
		md5Text.append("&").append("presetEQ").append("=").append(_presetEQ); 
		md5Text.append("&").append("presetMoney").append("=").append(_presetMoney); 
		
		// The digest is recomputed and stored in sign on every call, so changing any field through
		// a setter changes the next sign.
		this.sign = DigestUtils.md5Hex(md5Text.toString());
 
		StringBuffer result = new StringBuffer();
		// The public overloads always pass index 1 of count 1, so the object is emitted alone.
		result.append(visitorObject.onObjectBegin(index,count,"PostChargingCtrl"));  
		 
		/* 第1 个变量*/
		result.append(visitorObject.onFieldBegin(1,1,11,"accessToken")); 
		// Each field passes its 1-based position and the total of 11 to the begin, value and end
		// callbacks.
		result.append(visitorObject.onFieldValue(1,1,11,_accessToken)); 
		result.append(visitorObject.onFieldEnd(1,1,11,"accessToken")); 
		/* 第2 个变量*/
		result.append(visitorObject.onFieldBegin(1,2,11,"terminalType")); 
		result.append(visitorObject.onFieldValue(1,2,11,_terminalType)); 
		result.append(visitorObject.onFieldEnd(1,2,11,"terminalType")); 
		/* 第3 个变量*/
		result.append(visitorObject.onFieldBegin(1,3,11,"companyNum")); 
		result.append(visitorObject.onFieldValue(1,3,11,_companyNum)); 
		result.append(visitorObject.onFieldEnd(1,3,11,"companyNum")); 
		/* 第4 个变量*/
		result.append(visitorObject.onFieldBegin(1,4,11,"chargerSN")); 
		result.append(visitorObject.onFieldValue(1,4,11,_chargerSN)); 
		result.append(visitorObject.onFieldEnd(1,4,11,"chargerSN")); 
		/* 第5 个变量*/
		result.append(visitorObject.onFieldBegin(1,5,11,"gunId")); 
		result.append(visitorObject.onFieldValue(1,5,11,_gunId)); 
		result.append(visitorObject.onFieldEnd(1,5,11,"gunId")); 
		/* 第6 个变量*/
		result.append(visitorObject.onFieldBegin(1,6,11,"ctrlType")); 
		result.append(visitorObject.onFieldValue(1,6,11,_ctrlType)); 
		result.append(visitorObject.onFieldEnd(1,6,11,"ctrlType")); 
		/* 第7 个变量*/
		result.append(visitorObject.onFieldBegin(1,7,11,"voltsType")); 
		result.append(visitorObject.onFieldValue(1,7,11,_voltsType)); 
		result.append(visitorObject.onFieldEnd(1,7,11,"voltsType")); 
		/* 第8 个变量*/
		result.append(visitorObject.onFieldBegin(1,8,11,"presetTime")); 
		result.append(visitorObject.onFieldValue(1,8,11,_presetTime)); 
		result.append(visitorObject.onFieldEnd(1,8,11,"presetTime")); 
		/* 第9 个变量*/
		result.append(visitorObject.onFieldBegin(1,9,11,"presetEQ")); 
		result.append(visitorObject.onFieldValue(1,9,11,_presetEQ)); 
		result.append(visitorObject.onFieldEnd(1,9,11,"presetEQ")); 
		/* 第10 个变量*/
		result.append(visitorObject.onFieldBegin(1,10,11,"presetMoney")); 
		result.append(visitorObject.onFieldValue(1,10,11,_presetMoney)); 
		result.append(visitorObject.onFieldEnd(1,10,11,"presetMoney")); 
		/* 第11 个变量*/
		result.append(visitorObject.onFieldBegin(1,11,11,"sign")); 
		// sign is the eleventh and last field and the only one left out of the digest.
		result.append(visitorObject.onFieldValue(1,11,11,sign)); 
		result.append(visitorObject.onFieldEnd(1,11,11,"sign")); 
		 
		result.append(visitorObject.onObjectEnd(index,count,"PostChargingCtrl"));  
		return  result.toString(); 
	}

	/* 创建响应 1 */
	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if(isRequestBody()) {
			// isRequestBody returns true here, so this builds the response for the charging
			// control path.
			return context.createResponseBody("/chargegw/charging/control"); 
		}else {
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
	}
	/* 创建响应 2 */
	@Override
	public <T extends WebAPIBody> T createResponseBody(String body) {
		if(isRequestBody()) {
			return context.createResponseBody("/chargegw/charging/control",body); 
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
		// Overrides an inherited setter, so code that holds only the base type can still change
		// the token that goes into the next digest.
		this.accessToken = value;
	}
 
	private String terminalType;
	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String value) {
		this.terminalType = value;
	}
	 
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
	 
	private String gunId;
	public String getGunId() {
		return gunId;
	}

	public void setGunId(String value) {
		this.gunId = value;
	}
	 
	private String ctrlType;
	public String getCtrlType() {
		return ctrlType;
	}

	public void setCtrlType(String value) {
		this.ctrlType = value;
	}
	 
	private String voltsType;
	public String getVoltsType() {
		return voltsType;
	}

	public void setVoltsType(String value) {
		this.voltsType = value;
	}
	 
	/**
	 * presetTime, presetEQ and presetMoney are carried as text and never parsed in this class, so
	 * their format is set only by the sender and receiver.
	 */
	private String presetTime;
	public String getPresetTime() {
		return presetTime;
	}

	public void setPresetTime(String value) {
		this.presetTime = value;
	}
	 
	private String presetEQ;
	public String getPresetEQ() {
		return presetEQ;
	}

	public void setPresetEQ(String value) {
		this.presetEQ = value;
	}
	 
	private String presetMoney;
	public String getPresetMoney() {
		return presetMoney;
	}

	public void setPresetMoney(String value) {
		this.presetMoney = value;
	}
	 
 	/**
 	 * Treats null, blank text and "null" in any case as empty. In that case the constructor skips
 	 * verification, and isValid stays false.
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
