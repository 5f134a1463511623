/*
 * Holds the result of a virtual-card payment call as a return code and message. The two-argument
 * constructor reads these fields from a VisitSource, and encoding writes them back by handing each
 * field to a VisitObject visitor. All four public encode overloads lead to the private encode,
 * taking the visitor or keys from the context when they are not given. A key map is passed along,
 * but no field in this class is encrypted with it.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

public class RetPayVcard extends AbstractWebAPIBody {

	private static final long	serialVersionUID	= 1L;
	
	/**
	 * 请求处理结果
	 */
	private String	retcode;
	
	/**
	 * 错误说明
	 */
	private String	retmsg;
	
	public RetPayVcard(){
		super();
	}

	/**
	 * Reads retcode and retmsg as plain values; the secureKeys map is not consulted for either
	 * field.
	 */
	public RetPayVcard(VisitSource visitSource, Map<String, SecureKey> secureKeys){
		super();
		
		if(!this.isEmpty(visitSource.getValue("sign"))){
		}
		
		this.retcode = visitSource.getValue("retcode");
		this.retmsg = visitSource.getValue("retmsg");
	}

	/*--------------------------------------------------------------------------
	 * 实现父类
	 *--------------------------------------------------------------------------*/
	@Override
	public int getServerMode() {
		return 0;
	}

	/**
	 * Takes both the visitor and the key set from this.context, so the context must be set before
	 * calling.
	 */
	@Override
	public String encode() {
		return encode(1, 1, this.context.getVisitPair().getVisitorObject(), 
				this.context.getSecureKeys());
	}
	
	@Override
	public String encode(VisitObject visitObject) {
		return encode(1, 1, visitObject, this.context.getSecureKeys());
	}

	/**
	 * Puts the single key in a map under its own name, because the private encode looks keys up by
	 * name.
	 */
	@Override
	public String encode(SecureKey secureKey) {
		Map<String, SecureKey> secureMapping = new HashMap<String, SecureKey>();
		secureMapping.put(secureKey.getName(), secureKey);
		
		return encode(1, 1, this.context.getVisitPair().getVisitorObject(), 
					 secureMapping);
	}

	@Override
	public String encode(VisitObject visitObject, SecureKey secureKey) {
		Map<String, SecureKey> secureMapping = new HashMap<String, SecureKey>();
		secureMapping.put(secureKey.getName(), secureKey);
		
		return encode(1, 1, visitObject, secureMapping);
	}
	
	/**
	 * Emits an object-begin marker, then retcode, retmsg and sign as fields 1, 2 and 3 of 3, then
	 * the matching object-end. The result is the concatenation of the strings the visitor returns;
	 * currentNumber and number give this object's position among its siblings and are 1 of 1 here.
	 */
	private String encode(int currentNumber, int number, 
			VisitObject visitObject, Map<String, SecureKey> secureMapping) {
		String enCodeRetcode = this.retcode;
		String enCodeRetmsg = this.retmsg;
		
		StringBuffer buffer = new StringBuffer();

		buffer.append(visitObject.onObjectBegin(currentNumber, number, "RetPayVcard"));
		
		buffer.append(visitObject.onFieldBegin(1, 1, 3,"retcode")).append(
				visitObject.onFieldValue(1, 1, 3, enCodeRetcode)).append(
				visitObject.onFieldEnd(1, 1, 3,"retcode"));
		
		buffer.append(visitObject.onFieldBegin(1, 2, 3,"retmsg")).append(
				visitObject.onFieldValue(1, 2, 3, enCodeRetmsg)).append(
				visitObject.onFieldEnd(1, 2, 3,"retmsg"));
		
		buffer.append(visitObject.onFieldBegin(1, 3, 3,"sign")).append(
				visitObject.onFieldValue(1, 3, 3, this.sign)).append(
				visitObject.onFieldEnd(1, 3, 3,"sign"));

		buffer.append(visitObject.onObjectEnd(currentNumber, number, "RetPayVcard"));
		
		return buffer.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}
	
	/**
	 * isRequestBody returns false for this body, so this check throws on every call before the
	 * context is asked for anything.
	 */
	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if(!this.isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		
		return this.context.createResponseBody("/chargegw/payment/payVcard");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String data) {
		if(!this.isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		
		return this.context.createResponseBody("/chargegw/payment/payVcard", data);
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
	
	/**
	 * Null, whitespace-only text and the word null in any case count as empty; for example " NULL
	 * " gives true and "00" gives false.
	 */
	private boolean isEmpty(Object object){
		boolean result = true;
		
		if(object != null){
			String stringObject = object.toString();
			if(stringObject == null || "".equalsIgnoreCase(stringObject.trim()) || "null".equalsIgnoreCase(stringObject.trim())){
				result = true;
			}else{
				result = false;
			}
		}
		
		return result;
	}
}
