/*
 * Carries the request body for the charging record query: an access token, terminal type, company
 * number, charger serial, gun id, query time and order id. Values are never encrypted. The
 * constructor verifies an MD5 sign over the first six fields and copies all seven, while encode
 * signs the same six and writes eight fields including sign. Because orderId sits outside both
 * digests, it travels unsigned. Responses are created for /chargegw/charging/packetquery through
 * the inherited context.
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

/**查询充电记录
 */
public class PostPacketQuery extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;
	
	// 用户授权信息
	private String accessToken;
	
	// 终端类型
	private String terminalType;
	
	// 企业代码(即企业编号)
	private String companyNum;
	
	// 终端SN
	private String chargerSN;
	
	// 充电枪号
	private String gunId;
	
	// 查询时间
	private String queryTime;
	
	private String orderId;
	
	
	public PostPacketQuery() {		
	}
			
	/**
	 * The digest text joins accessToken, terminalType, companyNum, chargerSN, gunId and queryTime
	 * with & in that order. orderId is not included, so changing it never affects validation.
	 */
	public PostPacketQuery(VisitSource context, Map<String, SecureKey> secureKeys) {			
		this.isValid = false;
		if(!this.isEmpty(context.getValue("sign"))){
			StringBuffer md5 = new StringBuffer();
			md5.append("accessToken=").append(context.getValue("accessToken"));
			md5.append("&terminalType=").append(context.getValue("terminalType"));
			md5.append("&companyNum=").append(context.getValue("companyNum"));
			md5.append("&chargerSN=").append(context.getValue("chargerSN"));
			md5.append("&gunId=").append(context.getValue("gunId"));
			md5.append("&queryTime=").append(context.getValue("queryTime"));
			this.isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			// A mismatch returns before any field is copied. An absent or blank sign skips the
			// check and copies everything while isValid stays false.
			if(!this.isValid)
				return;
		}
		// Values are copied as received; the secureKeys argument is not consulted here.
		this.accessToken = context.getValue("accessToken");
		this.terminalType = context.getValue("terminalType");
		this.companyNum = context.getValue("companyNum");
		this.chargerSN = context.getValue("chargerSN");
		this.gunId = context.getValue("gunId");
		this.queryTime = context.getValue("queryTime");
		this.orderId = context.getValue("orderId");
	}
	
	@Override
	public int getServerMode() {
		return 0;
	}

	@Override
	public String encode() {
		// The key map is forwarded but the private encode never reads it, so every field is
		// written in plain text.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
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
	 * Copies the fields into locals and signs the six that the constructor verifies. A null field
	 * contributes the text "null" to the digest.
	 */
	private String encode(int index, int lastindex, VisitObject to, Map<String, SecureKey> secureKeys) {
		String accessToken = this.accessToken;
 		String terminalType = this.terminalType;
 		String companyNum = this.companyNum;
 		String chargerSN = this.chargerSN;
 		String gunId = this.gunId;
 		String queryTime = this.queryTime;
 		String orderId = this.orderId;
    	StringBuffer md5 = new StringBuffer();
    	md5.append("accessToken=").append(accessToken);
    	md5.append("&terminalType=").append(terminalType);
    	md5.append("&companyNum=").append(companyNum);
    	md5.append("&chargerSN=").append(chargerSN);
    	md5.append("&gunId=").append(gunId);
    	md5.append("&queryTime=").append(queryTime);
    	this.sign = DigestUtils.md5Hex(md5.toString());		
    	StringBuffer sb = new StringBuffer();
  		sb.append(to.onObjectBegin(index, lastindex, "PostPacketQuery"));
  		// Eight fields are written, numbered 1 to 8 out of 8, with sign last. The totals must
  		// change together if a field is added.
  		sb.append(to.onFieldBegin(1, 1, 8, "accessToken")).append(to.onFieldValue(1, 1, 8, accessToken)).append(to.onFieldEnd(1, 1, 8, "accessToken"));
		sb.append(to.onFieldBegin(1, 2, 8, "terminalType")).append(to.onFieldValue(1, 2, 8, terminalType)).append(to.onFieldEnd(1, 2, 8, "terminalType"));
		sb.append(to.onFieldBegin(1, 3, 8, "companyNum")).append(to.onFieldValue(1, 3, 8, companyNum)).append(to.onFieldEnd(1, 3, 8, "companyNum"));
		sb.append(to.onFieldBegin(1, 4, 8, "chargerSN")).append(to.onFieldValue(1, 4, 8, chargerSN)).append(to.onFieldEnd(1, 4, 8, "chargerSN"));
		sb.append(to.onFieldBegin(1, 5, 8, "gunId")).append(to.onFieldValue(1, 5, 8, gunId)).append(to.onFieldEnd(1, 5, 8, "gunId"));
		sb.append(to.onFieldBegin(1, 6, 8, "queryTime")).append(to.onFieldValue(1, 6, 8, queryTime)).append(to.onFieldEnd(1, 6, 8, "queryTime"));
		// orderId is written as field 7 of 8 but is not part of the signed text, matching the
		// constructor's check.
		sb.append(to.onFieldBegin(1, 7, 8, "orderId")).append(to.onFieldValue(1, 7, 8, orderId)).append(to.onFieldEnd(1, 7, 8, "orderId"));
		sb.append(to.onFieldBegin(1, 8, 8, "sign")).append(to.onFieldValue(1, 8, 8, this.sign)).append(to.onFieldEnd(1, 8, 8, "sign"));
  		sb.append(to.onObjectEnd(index, lastindex, "PostPacketQuery"));
		return sb.toString();	
	}

	@Override
	public boolean isRequestBody() {
		return true;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if(!isRequestBody())throw new RuntimeException("this object is not a WebAPI RequestBody");
		
		return context.<T>createResponseBody("/chargegw/charging/packetquery");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String data) {
		if(!isRequestBody())throw new RuntimeException("this object is not a WebAPI RequestBody");	
		return context.<T>createResponseBody("/chargegw/charging/packetquery",data);
	}	
	
    public String getAccessToken() {
		return accessToken;
    }

    @Override
    public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
    }
    
    public String getTerminalType() {
		return terminalType;
    }

    public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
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
    
    public String getGunId() {
		return gunId;
    }

    public void setGunId(String gunId) {
		this.gunId = gunId;
    }
    
    public String getQueryTime() {
		return queryTime;
    }

    public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
    }
    
    
    public String getOrderId() {
		return orderId;
    }

    public void setOrderId(String orderId) {
		this.orderId = orderId;
    }

	/**
	 * Null, blank and any-case "null" values count as empty, so such a sign skips verification.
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
