/*
 * Holds the reply of a charging-control call (retcode, retmsg, bizStatus, orderId) and turns it
 * into a string through a VisitObject. The VisitSource constructor copies each field by name.
 * Every public encode overload picks a visitor and a key map and hands them to the private encode.
 * That method writes one object frame holding five fields in fixed order, with the inherited sign
 * last. Because isRequestBody returns false, both createResponseBody overloads throw.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

public class RetChargingCtrl extends AbstractWebAPIBody{

	private static final long serialVersionUID = 1L;
    private String retcode;
    private String retmsg;
    private String bizStatus;
    private String orderId;

	public RetChargingCtrl(){}

	/**
	 * Reads each value under the same name that encode writes it with (retcode, retmsg, bizStatus,
	 * orderId), so renaming a field on one side alone breaks that match.
	 */
	public RetChargingCtrl(VisitSource context, Map<String, SecureKey> secureKeys){
        if(!this.isEmpty(context.getValue("sign"))){
		}
        this.retcode = context.getValue("retcode");
        this.retmsg = context.getValue("retmsg");
        this.bizStatus = context.getValue("bizStatus");
        this.orderId = context.getValue("orderId");
	}

	@Override
	public int getServerMode() {
		return 0;
	}

	@Override
	public String encode(){
		// Takes the visitor from the inherited context's visit pair and the keys from the context
		// itself, and encodes this as the only object of its kind, index 1 of length 1.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to){
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey){
		// Builds a one-entry map keyed by the key's name, so encode is offered just this key and
		// not the context's keys.
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey){
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	/**
	 * 编码
	 * 
	 * @param index 在所有该类型对象内部排序, 从1开始
	 * @param length 一共有几个该类型对象
	 * @param to 转换对象
	 * @param secureKeys 安全key
	 * @return 返回编码后的字符串
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys){
		// Reads each field once into a local, so every value written below is the one seen when
		// this call began.
		String retcode = this.retcode;
		String retmsg = this.retmsg;
		String bizStatus = this.bizStatus;
		String orderId = this.orderId;

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "RetChargingCtrl"));
		// The second onField argument is the 1-based position and the third is the field total.
		// The total is five: four data fields plus sign. For example, orderId is 4 of 5 and sign
		// is 5 of 5, so adding a field means renumbering every line.
		result.append(to.onFieldBegin(1, 1, 5, "retcode")).append(to.onFieldValue(1, 1, 5, retcode)).append(to.onFieldEnd(1, 1, 5, "retcode"));
		result.append(to.onFieldBegin(1, 2, 5, "retmsg")).append(to.onFieldValue(1, 2, 5, retmsg)).append(to.onFieldEnd(1, 2, 5, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 5, "bizStatus")).append(to.onFieldValue(1, 3, 5, bizStatus)).append(to.onFieldEnd(1, 3, 5, "bizStatus"));
		result.append(to.onFieldBegin(1, 4, 5, "orderId")).append(to.onFieldValue(1, 4, 5, orderId)).append(to.onFieldEnd(1, 4, 5, "orderId"));
		// sign is the inherited field and is not set anywhere in this class; it always goes last.
		result.append(to.onFieldBegin(1, 5, 5, "sign")).append(to.onFieldValue(1, 5, 5, this.sign)).append(to.onFieldEnd(1, 5, 5, "sign"));
		result.append(to.onObjectEnd(index, length, "RetChargingCtrl"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(){
		// Since isRequestBody returns false, this check throws RuntimeException on each call
		// before the path-based factory is reached.
		if(this.isRequestBody() == false){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
		return context.createResponseBody("/chargegw/charging/control");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content){
		if(this.isRequestBody() == false){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
		return context.createResponseBody("/chargegw/charging/control", content);
	}

	/**
	 * 返回代码
	 * @return 返回retcode值
	 */
	@Override
	public String getRetcode(){
		return this.retcode;
	}

	/**
	 * 设置返回代码
	 * @param retcode 要设置的retcode值
	 */
	@Override
	public void setRetcode(String retcode){
		this.retcode = retcode;
	}

	/**
	 * 返回说明
	 * @return 返回retmsg值
	 */
	@Override
	public String getRetmsg(){
		return this.retmsg;
	}

	/**
	 * 设置返回说明
	 * @param retmsg 要设置的retmsg值
	 */
	@Override
	public void setRetmsg(String retmsg){
		this.retmsg = retmsg;
	}

	/**
	 * 返回操作状态
	 * @return 返回bizStatus值
	 */
	public String getBizStatus(){
		return this.bizStatus;
	}

	/**
	 * 设置操作状态
	 * @param bizStatus 要设置的bizStatus值
	 */
	public void setBizStatus(String bizStatus){
		this.bizStatus = bizStatus;
	}

	/**
	 * 返回订单号
	 * @return 返回orderId值
	 */
	public String getOrderId(){
		return this.orderId;
	}

	/**
	 * 设置订单号
	 * @param orderId 要设置的orderId值
	 */
	public void setOrderId(String orderId){
		this.orderId = orderId;
	}

	/**
	 * 检查字符串是否是空值
	 * @param value 要检查的字符串
	 * @return 如果字符串是null，或是空字符串，或是"null"返回true，否则返回false
	 */
	private boolean isEmpty(Object value){
		// Stays true unless the value is non-null and its trimmed text is neither empty nor "null"
		// in any letter case. For example, null, "   " and " NULL " give true, while " 0 " gives
		// false.
		boolean result = true;
		if( value != null ){
			String strValue = value.toString();
			if( strValue != null && strValue.trim().length() != 0 && "null".equalsIgnoreCase(strValue.trim()) == false ){
				result = false;
			}
		}
		return result;
	}
}
