/*
 * Holds the reply to an order-cancel call (a return code, message and order status), filled from a
 * VisitSource by key or through setters. Each public encode overload funnels into the private
 * encode, which asks a VisitObject for begin, value and end fragments for the object and its four
 * fields and joins them in order. The overloads differ only in which visitor and key map they
 * pass, with the inherited context supplying the defaults. isRequestBody reports false, so both
 * createResponseBody overloads throw before reaching the context.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

public class RetCancelOrderStatus extends AbstractWebAPIBody {

	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retmsg;
	private String orderstatus;



	public RetCancelOrderStatus(){

	}

	/**
	 * Copies retcode, retmsg and orderstatus from the source under keys of the same names.
	 */
	public RetCancelOrderStatus(VisitSource context, Map<String, SecureKey> secureKeys){
		if (!isEmpty(context.getValue("sign"))){
		}
		this.retcode = context.getValue("retcode");
		this.retmsg = context.getValue("retmsg");
		this.orderstatus = context.getValue("orderstatus");
	}

	@Override
	public int getServerMode(){
		return 0;
	}

	@Override
	public String encode(){
		// Takes both the visitor and the key map from the inherited context.
		return encode(1,1,context.getVisitPair().getVisitorObject(),context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to){
		return encode(1,1,to,context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey){
		// Wraps the single key in a fresh map keyed by its own name, so only that key reaches the
		// private encode.
		Map<String,SecureKey> secureKeys = new HashMap<String,SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1,1,context.getVisitPair().getVisitorObject(),secureKeys);
	}

	@Override
	public String encode(VisitObject to,SecureKey secureKey){
		Map<String,SecureKey> secureKeys = new HashMap<String,SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1,1,to,secureKeys);
	}

	/**
	 * Emits fields at positions 1 to 4 of 4 in a fixed order: retcode, retmsg, orderstatus, then
	 * the inherited sign, each as begin, value and end fragments appended in turn. The public
	 * overloads always pass index 1 and length 1, marking this as the only object.
	 */
	private String encode(int index,int length, VisitObject to,Map<String, SecureKey> secureKeys){
		String retcode_ = this.retcode;
		String retmsg_ = this.retmsg;
		String orderstatus_ = this.orderstatus;

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index,length, "RetCancelOrderStatus"));
		result.append(to.onFieldBegin(1,1,4, "retcode")).append(to.onFieldValue(1,1,4, retcode_)).append(to.onFieldEnd(1,1,4, "retcode"));
		result.append(to.onFieldBegin(1,2,4, "retmsg")).append(to.onFieldValue(1,2,4, retmsg_)).append(to.onFieldEnd(1,2,4, "retmsg"));
		result.append(to.onFieldBegin(1,3,4, "orderstatus")).append(to.onFieldValue(1,3,4, orderstatus_)).append(to.onFieldEnd(1,3,4, "orderstatus"));
		result.append(to.onFieldBegin(1,4,4, "sign")).append(to.onFieldValue(1,4,4, sign)).append(to.onFieldEnd(1,4,4, "sign"));
		result.append(to.onObjectEnd(index,length, "RetCancelOrderStatus"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody(){
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends WebAPIBody> T createResponseBody(){
		// This always throws here, since isRequestBody returns false.
		if (!isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
		return (T)this.context.createResponseBody("/chargegw/payment/cancelOrder");
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends WebAPIBody> T createResponseBody(String content){
		if (!isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
		return (T)this.context.createResponseBody("/chargegw/payment/cancelOrder", content);
	}

	@Override
	public String getRetcode() {
		return this.retcode;
	}

	@Override
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	@Override
	public String getRetmsg() {
		return this.retmsg;
	}

	@Override
	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	public String getOrderstatus() {
		return this.orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	/**
	 * Treats null, whitespace-only text and the word null in any case as empty. For example, "
	 * NULL " trims to NULL and counts as empty, while "0" does not.
	 */
	private boolean isEmpty(Object obj){
		boolean isEmpty = true;
		if(obj!=null){
			String checkStr = obj.toString();
			if(checkStr!=null && checkStr.trim().length()!=0 && !"null".equalsIgnoreCase(checkStr.trim())){
				isEmpty = false;
			}
		}
		return isEmpty;
	}
}
