/*
 * Carries the request body for the gun query, which holds a company number and a charger serial
 * number. The constructor verifies an MD5 sign over the values exactly as received, and only after
 * that decrypts them with the key named AES when the supplied map has one. encode does the
 * reverse: it encrypts first and then signs the ciphertext, so both sides hash the same wire text.
 * All public encode overloads reach the private encode, and the response routes go to
 * /chargegw/guns/query through the inherited context.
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

/**查询枪信息
 */
public class PostGunsInfo extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;
	
	private String companyNum;
	// 终端序列号（加密AES）
	private String chargerSN;
	
	public PostGunsInfo() {		
	}
			
	/**
	 * The signed text joins the fields with & in a fixed order, companyNum then chargerSN, using
	 * the received (possibly encrypted) text. Any other order or text gives a different digest,
	 * and the constructor then returns with isValid false and no fields set. An absent sign skips
	 * the check, and the fields are still filled.
	 */
	public PostGunsInfo(VisitSource context, Map<String, SecureKey> secureKeys) {			
		this.isValid = false;
		if(!this.isEmpty(context.getValue("sign"))){
			StringBuffer md5 = new StringBuffer();
			md5.append("companyNum=").append(context.getValue("companyNum"));
			md5.append("&chargerSN=").append(context.getValue("chargerSN"));
			this.isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if(!this.isValid)
				return;
		}
		// Without an AES entry the received values are kept as they are; with one, each value is
		// decrypted on its own.
		this.companyNum = secureKeys.get("AES")==null?context.getValue("companyNum"):secureKeys.get("AES").decrypt(context.getValue("companyNum"));
		this.chargerSN = secureKeys.get("AES")==null?context.getValue("chargerSN"):secureKeys.get("AES").decrypt(context.getValue("chargerSN"));
	}
	
	@Override
	public int getServerMode() {
		return 3;
	}

	@Override
	public String encode() {
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		// The one-entry map is keyed by the key's own name, so encryption happens only if that
		// name is exactly AES. Any other key leaves the fields in plain text.
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, context.getVisitPair().getVisitorObject(), secureKeys);
	}

	@Override
	public String encode(VisitObject to, SecureKey secureKey) {
		Map<String, SecureKey> secureKeys = new HashMap<String, SecureKey>();
		secureKeys.put(secureKey.getName(), secureKey);
		return encode(1, 1, to, secureKeys);
	}

	/**
	 * Encrypts into locals so the plain values held in the fields stay untouched across repeated
	 * encodes. sign is stored on the object and overwritten on each call.
	 */
	private String encode(int index, int lastindex, VisitObject to, Map<String, SecureKey> secureKeys) {
		String companyNum = secureKeys.get("AES")==null?this.companyNum:secureKeys.get("AES").encrypt(this.companyNum);
		String chargerSN = secureKeys.get("AES")==null?this.chargerSN:secureKeys.get("AES").encrypt(this.chargerSN);
    	StringBuffer md5 = new StringBuffer();
    	md5.append("companyNum=").append(companyNum);
    	md5.append("&chargerSN=").append(chargerSN);
    	this.sign = DigestUtils.md5Hex(md5.toString());		
    	StringBuffer sb = new StringBuffer();
  		sb.append(to.onObjectBegin(index, lastindex, "PostGunsInfo"));
  		// Three fields are written, positions 1 to 3 of 3, with sign last. Adding a field means
  		// raising every total and extending the digest string in the same order on both sides.
  		sb.append(to.onFieldBegin(1, 1, 3, "companyNum")).append(to.onFieldValue(1, 1, 3, companyNum)).append(to.onFieldEnd(1, 1, 3, "companyNum"));
		sb.append(to.onFieldBegin(1, 2, 3, "chargerSN")).append(to.onFieldValue(1, 2, 3, chargerSN)).append(to.onFieldEnd(1, 2, 3, "chargerSN"));
		sb.append(to.onFieldBegin(1, 3, 3, "sign")).append(to.onFieldValue(1, 3, 3, this.sign)).append(to.onFieldEnd(1, 3, 3, "sign"));
  		sb.append(to.onObjectEnd(index, lastindex, "PostGunsInfo"));
		return sb.toString();	
	}

	@Override
	public boolean isRequestBody() {
		return true;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if(!isRequestBody())throw new RuntimeException("this object is not a WebAPI RequestBody");
		
		return context.<T>createResponseBody("/chargegw/guns/query");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String data) {
		if(!isRequestBody())throw new RuntimeException("this object is not a WebAPI RequestBody");	
		return context.<T>createResponseBody("/chargegw/guns/query",data);
	}	
	
    public String getCompanyNum() {
		return companyNum;
    }

    public void setCompanyNum(String companyNum) {
		this.companyNum = companyNum;
    }
    
    public String getChargerSN() {
		return chargerSN;
    }

    public void setChargerSN(String chargerSN) {
		this.chargerSN = chargerSN;
    }
    
	/**
	 * Null, whitespace-only text and the word null in any case all count as empty, so a sign of
	 * "null" skips verification.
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
