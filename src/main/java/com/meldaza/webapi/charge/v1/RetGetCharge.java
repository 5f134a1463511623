/*
 * Holds the reply of a charge query (retcode, retmsg, chargestatus, chargedata) and turns it into
 * a string through a VisitObject. Values arrive either through the VisitSource constructor, which
 * reads them by name, or through the setters. All public encode overloads end in the private
 * encode, which emits one object frame with five fields in fixed order, closing with the inherited
 * sign. Neither createResponseBody overload can build a response, since isRequestBody returns
 * false and both throw first.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

public class RetGetCharge extends AbstractWebAPIBody{

	private static final long serialVersionUID = 1L;
    private String retcode;
    private String retmsg;
    private String chargestatus;
    private String chargedata;

	public RetGetCharge(){}

	/**
	 * The names read here match the names encode writes, so a field renamed in only one place no
	 * longer lines up between reading and writing.
	 */
	public RetGetCharge(VisitSource context, Map<String, SecureKey> secureKeys){
        if(!this.isEmpty(context.getValue("sign"))){
		}
        this.retcode = context.getValue("retcode");
        this.retmsg = context.getValue("retmsg");
        this.chargestatus = context.getValue("chargestatus");
        this.chargedata = context.getValue("chargedata");
	}

	@Override
	public int getServerMode() {
		return 0;
	}

	@Override
	public String encode(){
		// Uses the context's visit-pair visitor and the context's key map, with index and length
		// both 1 because a single object is encoded.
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
		// The caller's visitor is used with a fresh map holding only the given key under its own
		// name.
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
		// The locals fix each value at the start of the call, so every field is written as it
		// stood then.
		String retcode = this.retcode;
		String retmsg = this.retmsg;
		String chargestatus = this.chargestatus;
		String chargedata = this.chargedata;

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "RetGetCharge"));
		result.append(to.onFieldBegin(1, 1, 5, "retcode")).append(to.onFieldValue(1, 1, 5, retcode)).append(to.onFieldEnd(1, 1, 5, "retcode"));
		result.append(to.onFieldBegin(1, 2, 5, "retmsg")).append(to.onFieldValue(1, 2, 5, retmsg)).append(to.onFieldEnd(1, 2, 5, "retmsg"));
		// Positions count from 1 against a total of five: chargestatus is 3 of 5 and chargedata is
		// 4 of 5. Inserting a field shifts every later position and raises the total on all lines.
		result.append(to.onFieldBegin(1, 3, 5, "chargestatus")).append(to.onFieldValue(1, 3, 5, chargestatus)).append(to.onFieldEnd(1, 3, 5, "chargestatus"));
		result.append(to.onFieldBegin(1, 4, 5, "chargedata")).append(to.onFieldValue(1, 4, 5, chargedata)).append(to.onFieldEnd(1, 4, 5, "chargedata"));
		// sign is inherited rather than held in this class, and it is written after all data
		// fields.
		result.append(to.onFieldBegin(1, 5, 5, "sign")).append(to.onFieldValue(1, 5, 5, this.sign)).append(to.onFieldEnd(1, 5, 5, "sign"));
		result.append(to.onObjectEnd(index, length, "RetGetCharge"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(){
		// With isRequestBody hard-wired to false, this guard throws RuntimeException every time,
		// before the path-based factory is reached.
		if(this.isRequestBody() == false){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
		return context.createResponseBody("/chargegw/payment/getcharge");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content){
		if(this.isRequestBody() == false){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}
		return context.createResponseBody("/chargegw/payment/getcharge", content);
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
	 * 返回充电状态
	 * @return 返回chargestatus值
	 */
	public String getChargestatus(){
		return this.chargestatus;
	}

	/**
	 * 设置充电状态
	 * @param chargestatus 要设置的chargestatus值
	 */
	public void setChargestatus(String chargestatus){
		this.chargestatus = chargestatus;
	}

	/**
	 * 返回充电状态数据
	 * @return 返回chargedata值
	 */
	public String getChargedata(){
		return this.chargedata;
	}

	/**
	 * 设置充电状态数据
	 * @param chargedata 要设置的chargedata值
	 */
	public void setChargedata(String chargedata){
		this.chargedata = chargedata;
	}

	/**
	 * 检查字符串是否是空值
	 * @param value 要检查的字符串
	 * @return 如果字符串是null，或是空字符串，或是"null"返回true，否则返回false
	 */
	private boolean isEmpty(Object value){
		// Returns false only for a non-null value whose trimmed text is non-empty and not "null"
		// in any case. For example, " chargedata " gives false, while " nULL " gives true.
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
