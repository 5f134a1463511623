/*
 * Holds the reply of an order-status check (retcode, retmsg, orderstatus) and turns it into a
 * string through a VisitObject. The VisitSource constructor fills the fields by name, and the
 * setters can change them later. Each public encode overload routes to the private encode, which
 * writes one object frame with four fields in fixed order, ending with the inherited sign. Both
 * createResponseBody overloads throw, because isRequestBody returns false.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

public class RetCheckOrderStatus extends AbstractWebAPIBody{

	private static final long serialVersionUID = 1L;
    /**
     * These fields are null until the VisitSource constructor or a setter fills them; encode
     * passes whatever is here, null included, straight to onFieldValue.
     */
    private String retcode;
    private String retmsg;
    private String orderstatus;

	public RetCheckOrderStatus(){}

	public RetCheckOrderStatus(VisitSource context, Map<String, SecureKey> secureKeys){
        if(!this.isEmpty(context.getValue("sign"))){
		}
        this.retcode = context.getValue("retcode");
        this.retmsg = context.getValue("retmsg");
        this.orderstatus = context.getValue("orderstatus");
	}

	@Override
	public int getServerMode() {
		return 0;
	}

	@Override
	public String encode(){
		// Encodes with the context's visitor and keys as object 1 of 1. The overloads below differ
		// only in whether the visitor, the key, or both come from the caller.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to){
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey){
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey){
		// A new single-entry map, keyed by the key's name, stands in for the context's keys for
		// this call only.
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
		String retcode = this.retcode;
		String retmsg = this.retmsg;
		String orderstatus = this.orderstatus;

		StringBuffer result = new StringBuffer();
		// Appends strictly in call order: the object begin, then begin, value and end for each
		// field, then the object end. The frame uses the caller's index and length.
		result.append(to.onObjectBegin(index, length, "RetCheckOrderStatus"));
		// Here the field total is four (three data fields plus sign), so retcode is 1 of 4 and
		// sign is 4 of 4. A new field changes both numbers on every line.
		result.append(to.onFieldBegin(1, 1, 4, "retcode")).append(to.onFieldValue(1, 1, 4, retcode)).append(to.onFieldEnd(1, 1, 4, "retcode"));
		result.append(to.onFieldBegin(1, 2, 4, "retmsg")).append(to.onFieldValue(1, 2, 4, retmsg)).append(to.onFieldEnd(1, 2, 4, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 4, "orderstatus")).append(to.onFieldValue(1, 3, 4, orderstatus)).append(to.onFieldEnd(1, 3, 4, "orderstatus"));
		result.append(to.onFieldBegin(1, 4, 4, "sign")).append(to.onFieldValue(1, 4, 4, this.sign)).append(to.onFieldEnd(1, 4, 4, "sign"));
		result.append(to.onObjectEnd(index, length, "RetCheckOrderStatus"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(){
		// isRequestBody is false here, so this throws RuntimeException on every call.
		if(this.isRequestBody() == false){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
		return context.createResponseBody("/chargegw/payment/checkOrderStatus");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content){
		if(this.isRequestBody() == false){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
		return context.createResponseBody("/chargegw/payment/checkOrderStatus", content);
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
	 * 返回orderstatus
	 * @return 返回orderstatus值
	 */
	public String getOrderstatus(){
		return this.orderstatus;
	}

	/**
	 * 设置orderstatus
	 * @param orderstatus 要设置的orderstatus值
	 */
	public void setOrderstatus(String orderstatus){
		this.orderstatus = orderstatus;
	}

	/**
	 * 检查字符串是否是空值
	 * @param value 要检查的字符串
	 * @return 如果字符串是null，或是空字符串，或是"null"返回true，否则返回false
	 */
	private boolean isEmpty(Object value){
		// Whitespace around the text is ignored: "null", " Null " and "" all count as empty, while
		// "nullx" does not.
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
