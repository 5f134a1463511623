/*
 * Holds the business-information reply: a return code, a message and a business status, read from
 * a VisitSource and written back out through a VisitObject. Unlike the request bodies, it neither
 * verifies nor computes an MD5 sign and uses no keys. encode writes the three values plus the
 * inherited sign field as it stands. isRequestBody returns false, which makes both
 * createResponseBody overloads throw.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取业务信息
 */
public class RetBizinfo extends AbstractWebAPIBody {

	private static final long serialVersionUID = 1L;

	private String retcode;

	private String retmsg;

	private String bizStatus;

	/**
	 * 构造函数，获取业务信息
	 */
	public RetBizinfo(){
		super();
	}

	/**
	 * Copies the three values whatever the sign holds, and does not assign isValid.
	 */
	public RetBizinfo(VisitSource context, Map<String, SecureKey> secureKeys) {

		if(!isEmpty(context.getValue("sign"))){
		}


		this.retcode = context.getValue("retcode");
		this.retmsg = context.getValue("retmsg");
		this.bizStatus = context.getValue("bizStatus");
	}

	@Override
	public int getServerMode() {

		return 0;
	}

	@Override
	public String encode() {

		// Takes the visitor and key map from the inherited context. The keys are passed on, but no
		// field uses them.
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

		Map<String,SecureKey> secureKeys = new HashMap<String,SecureKey>();
		secureKeys.put(secureKey.getName(),secureKey);

		return encode(1,1,to, secureKeys);
	}

	private String encode(int index, int length, VisitObject to, Map<String,SecureKey> secureKeys){

		// Values are written as stored, with no encryption even when an AES key is supplied.
		String _retcode = this.retcode;
		String _retmsg = this.retmsg;
		String _bizStatus = this.bizStatus;



		StringBuffer builder = new StringBuffer("");
		builder.append(to.onObjectBegin(index,length,"RetBizinfo"));
		// Positions run 1 to 4 of 4 fields, with sign fourth. sign is emitted from the inherited
		// field as it stands, since nothing in this class computes it.
		builder.append(to.onFieldBegin(1,1,4,"retcode")).append(to.onFieldValue(1,1,4,_retcode)).append(to.onFieldEnd(1,1,4,"retcode"));
		builder.append(to.onFieldBegin(1,2,4,"retmsg")).append(to.onFieldValue(1,2,4,_retmsg)).append(to.onFieldEnd(1,2,4,"retmsg"));
		builder.append(to.onFieldBegin(1,3,4,"bizStatus")).append(to.onFieldValue(1,3,4,_bizStatus)).append(to.onFieldEnd(1,3,4,"bizStatus"));
		builder.append(to.onFieldBegin(1,4,4,"sign")).append(to.onFieldValue(1,4,4,this.sign)).append(to.onFieldEnd(1,4,4,"sign"));
		builder.append(to.onObjectEnd(index,length,"RetBizinfo"));

		return builder.toString();
	}

	@Override
	public boolean isRequestBody() {

		// false marks this as a response body, so both createResponseBody overloads reach their
		// throw on every call.
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody() {

		if(!this.isRequestBody()){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		return (T) this.context.createResponseBody("/chargegw/business/bizinfo");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {

		if(!this.isRequestBody()){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		return (T) this.context.createResponseBody("/chargegw/business/bizinfo",content);
	}

	@Override
	public String getRetcode() {

		return retcode;
	}

	@Override
	public void setRetcode(String v) {

		this.retcode = v;
	}

	@Override
	public String getRetmsg() {

		return retmsg;
	}

	@Override
	public void setRetmsg(String v) {

		this.retmsg = v;
	}

	public String getBizStatus() {

		return bizStatus;
	}

	public void setBizStatus(String v) {
		this.bizStatus = v;
	}

	/**
	 * Counts null, blank text and any-case null as empty.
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
