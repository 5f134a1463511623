/*
 * Carries the request body for the virtual card info query, which holds only an access token. The
 * two-argument constructor reads the token from a VisitSource and, when a sign is present, checks
 * it against the MD5 hex of "accessToken=<value>". Every public encode overload funnels into the
 * private four-argument encode, which rebuilds that same digest into sign and writes both fields
 * through a VisitObject. Both createResponseBody methods pass the route
 * /chargegw/payment/getVcardInfo to the inherited context.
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

/**获取虚拟卡信息
 * **/
public class PostGetVcardInfo extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;    
	
	private String accessToken;

	public PostGetVcardInfo() {		
	}


	/**
	 * isValid becomes true only when a non-empty sign matches the digest. With no sign the check
	 * is skipped, so isValid stays false and the token is still copied. On a mismatch the
	 * constructor returns before copying, which leaves accessToken null.
	 */
	public PostGetVcardInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
		this.isValid = false;
		if(!this.isEmpty(context.getValue("sign"))){
			StringBuffer md5 = new StringBuffer();
			md5.append("accessToken=").append(context.getValue("accessToken"));
			this.isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if(!this.isValid)
				return;
		}

		this.accessToken =context.getValue("accessToken");
				
	}
	
	@Override
	public int getServerMode() {
		return 0;
	}

	@Override
	public String encode() {
		// The key map is passed along, but the private encode never reads it, so the token is
		// written exactly as held.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	/**
	 * Recomputes sign from the current accessToken on each call, so a value set through
	 * setAccessToken is reflected. A null token signs the text "accessToken=null". Fields are
	 * written as position and total, 1 of 2 then 2 of 2, between the object begin and end markers.
	 */
	private String encode(int index, int lastindex, VisitObject to, Map<String, SecureKey> secureKeys) {
    	String accessToken = this.accessToken;

    	StringBuffer md5 = new StringBuffer();
    	md5.append("accessToken=").append(accessToken);
    	this.sign = DigestUtils.md5Hex(md5.toString());
    	
  		StringBuffer sb = new StringBuffer();
  		sb.append(to.onObjectBegin(index, lastindex, "PostGetVcardInfo"));
  		sb.append(to.onFieldBegin(1, 1, 2, "accessToken")).append(to.onFieldValue(1, 1, 2, accessToken)).append(to.onFieldEnd(1, 1, 2, "accessToken"));
		sb.append(to.onFieldBegin(1, 2, 2, "sign")).append(to.onFieldValue(1, 2, 2, this.sign)).append(to.onFieldEnd(1, 2, 2, "sign"));
  		sb.append(to.onObjectEnd(index, lastindex, "PostGetVcardInfo"));
		return sb.toString();	
	}


	@Override
	public boolean isRequestBody() {
		return true;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if(!isRequestBody())throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.<T>createResponseBody("/chargegw/payment/getVcardInfo");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String data) {
		if(!isRequestBody())throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.<T>createResponseBody("/chargegw/payment/getVcardInfo",data);
	}

    public String getAccessToken() {
		return accessToken;
    }

    @Override
    public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
    }


	/**
	 * Null, whitespace-only text and the word null in any case all count as empty; for example "
	 * NULL " is empty while "0" is not.
	 */
	private boolean isEmpty(Object ts) {
		boolean empty = true;
		if(ts!=null){
			String s = ts.toString();
			if(s!=null&&s.trim().length()!=0&&!"null".equalsIgnoreCase(s.trim())){
				empty = false;
			}
		}
		return empty;
	}
	
}
