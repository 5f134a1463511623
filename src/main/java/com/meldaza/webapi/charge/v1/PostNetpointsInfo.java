/*
 * Carries the request body for the outlet search: a keyword, longitude, latitude, a len value, and
 * start and limit values, all held as strings. The constructor checks an MD5 sign over the six
 * received values and then decrypts each one with the key named AES if the map holds it. encode
 * encrypts copies of the fields, signs that ciphertext in the same field order and writes seven
 * fields through the VisitObject. Responses are created for /chargegw/netpoints/query via the
 * inherited context.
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

/**查询网点信息
 */
public class PostNetpointsInfo extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;
	
	private String keyword;
	private String lon;
	private String lat;
	private String len;
	private String start;
	private String limit;
	
	public PostNetpointsInfo() {		
	}
			
	/**
	 * The digest text is keyword, lon, lat, len, start, limit joined with & in that order, for
	 * example "keyword=a&lon=1&lat=2&len=3&start=0&limit=10". A missing value appears as "null" in
	 * the text.
	 */
	public PostNetpointsInfo(VisitSource context, Map<String, SecureKey> secureKeys) {			
		this.isValid = false;
		if(!this.isEmpty(context.getValue("sign"))){
			StringBuffer md5 = new StringBuffer();
			md5.append("keyword=").append(context.getValue("keyword"));
			md5.append("&lon=").append(context.getValue("lon"));
			md5.append("&lat=").append(context.getValue("lat"));
			md5.append("&len=").append(context.getValue("len"));
			md5.append("&start=").append(context.getValue("start"));
			md5.append("&limit=").append(context.getValue("limit"));
			this.isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			// A mismatch leaves every field null. No sign at all skips this block, and the fields
			// are filled while isValid stays false.
			if(!this.isValid)
				return;
		}
		// Each of the six values is decrypted separately, and only when an AES key is present;
		// otherwise the received text is kept.
		this.keyword = secureKeys.get("AES")==null?context.getValue("keyword"):secureKeys.get("AES").decrypt(context.getValue("keyword"));
		this.lon = secureKeys.get("AES")==null?context.getValue("lon"):secureKeys.get("AES").decrypt(context.getValue("lon"));
		this.lat = secureKeys.get("AES")==null?context.getValue("lat"):secureKeys.get("AES").decrypt(context.getValue("lat"));
		this.len = secureKeys.get("AES")==null?context.getValue("len"):secureKeys.get("AES").decrypt(context.getValue("len"));
		this.start = secureKeys.get("AES")==null?context.getValue("start"):secureKeys.get("AES").decrypt(context.getValue("start"));
		this.limit = secureKeys.get("AES")==null?context.getValue("limit"):secureKeys.get("AES").decrypt(context.getValue("limit"));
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
		// Only a key whose name is exactly AES triggers encryption, because the private encode
		// looks the key up by that name.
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
	 * Works on local copies so the stored plain values survive. The signature covers the encrypted
	 * text, which matches what the constructor verifies on the receiving side.
	 */
	private String encode(int index, int lastindex, VisitObject to, Map<String, SecureKey> secureKeys) {
		String keyword =  secureKeys.get("AES")==null?this.keyword:secureKeys.get("AES").encrypt(this.keyword);
		String lon = secureKeys.get("AES")==null?this.lon:secureKeys.get("AES").encrypt(this.lon);
		String lat =  secureKeys.get("AES")==null?this.lat:secureKeys.get("AES").encrypt(this.lat);
		String len =  secureKeys.get("AES")==null?this.len:secureKeys.get("AES").encrypt(this.len);
		String start =  secureKeys.get("AES")==null?this.start:secureKeys.get("AES").encrypt(this.start);
		String limit =  secureKeys.get("AES")==null?this.limit:secureKeys.get("AES").encrypt(this.limit);
    	StringBuffer md5 = new StringBuffer();
    	md5.append("keyword=").append(keyword);
    	md5.append("&lon=").append(lon);
    	md5.append("&lat=").append(lat);
    	md5.append("&len=").append(len);
    	md5.append("&start=").append(start);
    	md5.append("&limit=").append(limit);
    	this.sign = DigestUtils.md5Hex(md5.toString());		
    	StringBuffer sb = new StringBuffer();
  		// sign is written as field 7 of 7 after the six data fields. Adding a field means raising
  		// every total to 8 and inserting it into both digest strings at the same position.
  		sb.append(to.onObjectBegin(index, lastindex, "PostNetpointsInfo"));
  		sb.append(to.onFieldBegin(1, 1, 7, "keyword")).append(to.onFieldValue(1, 1, 7, keyword)).append(to.onFieldEnd(1, 1, 7, "keyword"));
		sb.append(to.onFieldBegin(1, 2, 7, "lon")).append(to.onFieldValue(1, 2, 7, lon)).append(to.onFieldEnd(1, 2, 7, "lon"));
		sb.append(to.onFieldBegin(1, 3, 7, "lat")).append(to.onFieldValue(1, 3, 7, lat)).append(to.onFieldEnd(1, 3, 7, "lat"));
		sb.append(to.onFieldBegin(1, 4, 7, "len")).append(to.onFieldValue(1, 4, 7, len)).append(to.onFieldEnd(1, 4, 7, "len"));
		sb.append(to.onFieldBegin(1, 5, 7, "start")).append(to.onFieldValue(1, 5, 7, start)).append(to.onFieldEnd(1, 5, 7, "start"));
		sb.append(to.onFieldBegin(1, 6, 7, "limit")).append(to.onFieldValue(1, 6, 7, limit)).append(to.onFieldEnd(1, 6, 7, "limit"));
		sb.append(to.onFieldBegin(1, 7, 7, "sign")).append(to.onFieldValue(1, 7, 7, this.sign)).append(to.onFieldEnd(1, 7, 7, "sign"));
  		sb.append(to.onObjectEnd(index, lastindex, "PostNetpointsInfo"));
		return sb.toString();	
	}

	@Override
	public boolean isRequestBody() {
		return true;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if(!isRequestBody())throw new RuntimeException("this object is not a WebAPI RequestBody");
		
		return context.<T>createResponseBody("/chargegw/netpoints/query");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String data) {
		if(!isRequestBody())throw new RuntimeException("this object is not a WebAPI RequestBody");	
		return context.<T>createResponseBody("/chargegw/netpoints/query",data);
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public String getLon() {
		return lon;
	}
	
	public void setLon(String lon) {
		this.lon = lon;
	}
	
	public String getLat() {
		return lat;
	}
	
	public void setLat(String lat) {
		this.lat = lat;
	}
	
	public String getLen() {
		return len;
	}
	
	public void setLen(String len) {
		this.len = len;
	}
	
	public String getStart() {
		return start;
	}
	
	public void setStart(String start) {
		this.start = start;
	}
	
	public String getLimit() {
		return limit;
	}
	
	public void setLimit(String limit) {
		this.limit = limit;
	}
	
	/**
	 * Null, blank and any-case "null" count as empty; a sign of " Null " therefore bypasses the
	 * digest check.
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
