/*
 * Builds and reads the signed request body for a prepaid-card payment, which carries an access
 * token, an amount and a channel. The VisitSource constructor rebuilds query-style text from the
 * received values, checks its MD5 hex against the received sign, and copies the values into the
 * fields. encode goes the other way: it recomputes sign from the fields and writes the four fields
 * through a VisitObject. Both sides join the fields in the order accessToken, money, channel, and
 * that order must match for signs to agree.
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

/**
 * 充值卡支付
 */
public class PostPayVcard extends AbstractWebAPIBody {

	private static final long serialVersionUID = 1L;

	//登录上下文中获取的Token
	private String accessToken;

	//金额
	private String money;

	//渠道号
	private String channel;

	/**
	 * 构造函数，充值卡支付
	 */
	public PostPayVcard(){
		super();
	}

	/**
	 * Sets isValid true only when a non-empty sign arrives and matches. With no sign, isValid
	 * stays false but the fields are still filled. With a wrong sign, the constructor returns
	 * before any field is set.
	 */
	public PostPayVcard(VisitSource context, Map<String, SecureKey> secureKeys) {

		this.isValid = false;
		if(!isEmpty(context.getValue("sign"))){

			StringBuffer text_sign = new StringBuffer("");
			// For accessToken t1, money 100 and channel c2 the text is
			// accessToken=t1&money=100&channel=c2. A missing value is appended by StringBuffer as
			// the four letters null.
			text_sign.append("accessToken").append("=").append(context.getValue("accessToken"));
			text_sign.append("&money").append("=").append(context.getValue("money"));
			text_sign.append("&channel").append("=").append(context.getValue("channel"));

			// md5Hex yields 32 lowercase hex characters and equals is case-sensitive, so a sign
			// sent in uppercase fails.
			this.isValid = ( DigestUtils.md5Hex(text_sign.toString()).equals(context.getValue("sign")) );

			if( !this.isValid ){
				return;
			}
		}


		this.accessToken = context.getValue("accessToken");
		this.money = context.getValue("money");
		this.channel = context.getValue("channel");
	}

	@Override
	public int getServerMode() {

		return 0;
	}

	@Override
	public String encode() {

		// Relies on the inherited context being set, since it supplies both the visitor and the
		// key map.
		return encode(1,1,context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {

		return encode(1,1,to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {

		// Wraps the single key in a map under its own name so it reaches the shared private
		// encode.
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

		String _accessToken = this.accessToken;
		String _money = this.money;
		String _channel = this.channel;


		StringBuffer text_sign = new StringBuffer("");
		text_sign.append("accessToken").append("=").append(_accessToken);
		text_sign.append("&money").append("=").append(_money);
		text_sign.append("&channel").append("=").append(_channel);

		// Stores the fresh sign on the object as a side effect, so the sign field reflects the
		// values at the last encode.
		this.sign = DigestUtils.md5Hex(text_sign.toString());


		StringBuffer builder = new StringBuffer("");
		// index and length are 1 and 1 from every public overload. Each field call passes its
		// position and the total of 4, with sign last.
		builder.append(to.onObjectBegin(index,length,"PostPayVcard"));
		builder.append(to.onFieldBegin(1,1,4,"accessToken")).append(to.onFieldValue(1,1,4,_accessToken)).append(to.onFieldEnd(1,1,4,"accessToken"));
		builder.append(to.onFieldBegin(1,2,4,"money")).append(to.onFieldValue(1,2,4,_money)).append(to.onFieldEnd(1,2,4,"money"));
		builder.append(to.onFieldBegin(1,3,4,"channel")).append(to.onFieldValue(1,3,4,_channel)).append(to.onFieldEnd(1,3,4,"channel"));
		builder.append(to.onFieldBegin(1,4,4,"sign")).append(to.onFieldValue(1,4,4,this.sign)).append(to.onFieldEnd(1,4,4,"sign"));
		builder.append(to.onObjectEnd(index,length,"PostPayVcard"));

		return builder.toString();
	}

	@Override
	public boolean isRequestBody() {

		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody() {

		if(!this.isRequestBody()){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		// Asks the context for the response body tied to this payment path. isRequestBody is fixed
		// true here, so the guard above never throws.
		return (T) this.context.createResponseBody("/chargegw/payment/payVcard");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {

		if(!this.isRequestBody()){
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		}

		return (T) this.context.createResponseBody("/chargegw/payment/payVcard",content);
	}

	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public void setAccessToken(String v) {
		this.accessToken = v;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String v) {
		this.money = v;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String v) {
		this.channel = v;
	}

	/**
	 * Treats null, blank text and the word null in any case as empty, so a sign of " NULL " skips
	 * verification.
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
