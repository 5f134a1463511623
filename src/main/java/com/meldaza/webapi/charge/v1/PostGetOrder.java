/*
 * Builds and checks the signed request that creates an order from an access token, a subject, a
 * body, an amount and a channel. The VisitSource constructor copies the five values and, when a
 * sign is present, keeps them only if sign equals the MD5 hex of
 * "accessToken=…&subject=…&body=…&money=…&channel=…". Every encode overload ends in the private
 * encode, which recomputes sign from the current fields, stores it, and writes six entries through
 * VisitObject callbacks. createResponseBody has the context build the reply for
 * "/chargegw/payment/getorder".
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
 * 创建订单<br>
 */
public class PostGetOrder extends AbstractWebAPIBody {
    private static final long serialVersionUID = 1L;

    public PostGetOrder() {
    }
    /**
     * 令牌
     */
    private String accessToken;
    /**
     * 标题
     */
    private String subject;
    /**
     * 内容
     */
    private String body;
    /**
     * 金额
     */
    private String money;
    /**
     * 支付方式
     */
    private String channel;
    /**
     * isValid becomes true only when a non-empty sign matches the digest. Without a sign, all five
     * fields are copied and isValid stays false. A mismatch returns before any copy, leaving every
     * field null.
     */
    public PostGetOrder(VisitSource context, Map<String,SecureKey> secureKeys) {
        this.isValid = false;
        if (!isEmpty(context.getValue("sign"))) {
            StringBuffer md5 = new StringBuffer();
            md5.append("accessToken=").append(context.getValue("accessToken"));
            md5.append("&subject=").append(context.getValue("subject"));
            md5.append("&body=").append(context.getValue("body"));
            md5.append("&money=").append(context.getValue("money"));
            // Values are joined as raw text with no escaping, so a subject that itself holds
            // "&body=" would be part of the same digest input.
            md5.append("&channel=").append(context.getValue("channel"));
            // A sign that is correct in hex but written in upper case is rejected, because md5Hex
            // returns lowercase and equals is exact.
            this.isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
            if (!this.isValid) {
                return;
            }
        }
        this.accessToken = context.getValue("accessToken");
        this.subject = context.getValue("subject");
        this.body = context.getValue("body");
        this.money = context.getValue("money");
        this.channel = context.getValue("channel");
    }
    @Override
    public int getServerMode() {
        return 0;
    }

    @Override
    public String encode() {
        return encode(1,1,context.getVisitPair().getVisitorObject(),context.getSecureKeys());
    }

    @Override
    public String encode(VisitObject to) {
        return encode(1,1,to,context.getSecureKeys());
    }

    @Override
    public String encode(SecureKey secureKey) {
        Map<String,SecureKey> secureKeys = new HashMap<String,SecureKey>();
        secureKeys.put(secureKey.getName(),secureKey);
        return encode(1,1,context.getVisitPair().getVisitorObject(),secureKeys);
    }

    @Override
    public String encode(VisitObject to, SecureKey secureKey) {
        Map<String,SecureKey> secureKeys = new HashMap<String,SecureKey>();
        secureKeys.put(secureKey.getName(),secureKey);
        return encode(1,1,to,secureKeys);  
    }

    /**
     * index and length only reach onObjectBegin and onObjectEnd, and each public overload passes 1
     * and 1.
     */
    private String encode(int index, int length, VisitObject to, Map<String,SecureKey> secureKeys) {
        String $accessToken = accessToken;
        String $subject = subject;
        String $body = body;
        String $money = money;
        String $channel = channel;
        StringBuffer md5 = new StringBuffer();
        md5.append("accessToken=").append($accessToken);
        md5.append("&subject=").append($subject);
        md5.append("&body=").append($body);
        md5.append("&money=").append($money);
        md5.append("&channel=").append($channel);
        // sign covers the five fields in the same order as the constructor's check, so any change
        // to that order must be made in both places.
        this.sign = DigestUtils.md5Hex(md5.toString());

        StringBuffer result = new StringBuffer();
        result.append(to.onObjectBegin(index, length, "PostGetOrder"));

        // Each field call passes (1, position, 6): five data fields plus sign make six, so a new
        // field means updating every total.
        result.append(to.onFieldBegin(1,1,6,"accessToken")).append(to.onFieldValue(1,1,6,$accessToken)).append(to.onFieldEnd(1,1,6,"accessToken"));
        result.append(to.onFieldBegin(1,2,6,"subject")).append(to.onFieldValue(1,2,6,$subject)).append(to.onFieldEnd(1,2,6,"subject"));
        result.append(to.onFieldBegin(1,3,6,"body")).append(to.onFieldValue(1,3,6,$body)).append(to.onFieldEnd(1,3,6,"body"));
        result.append(to.onFieldBegin(1,4,6,"money")).append(to.onFieldValue(1,4,6,$money)).append(to.onFieldEnd(1,4,6,"money"));
        result.append(to.onFieldBegin(1,5,6,"channel")).append(to.onFieldValue(1,5,6,$channel)).append(to.onFieldEnd(1,5,6,"channel"));

        // sign is emitted last, at position 6 of 6.
        result.append(to.onFieldBegin(1,6,6,"sign")).append(to.onFieldValue(1,6,6,sign)).append(to.onFieldEnd(1,6,6,"sign"));

        result.append(to.onObjectEnd(index, length, "PostGetOrder"));

        return result.toString();
    }

    @Override
    public boolean isRequestBody() {
        return true;
    }

    @Override
    public <T extends WebAPIBody> T createResponseBody() {
        // isRequestBody is fixed at true, so this guard never throws here.
        if (!isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
        return context.createResponseBody("/chargegw/payment/getorder");
    }

    @Override
    public <T extends WebAPIBody> T createResponseBody(String content) {
        if (!isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
        return context.createResponseBody("/chargegw/payment/getorder", content);
    }
    public String getAccessToken() {
        return accessToken;
    }
    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public String getMoney() {
        return money;
    }
    /**
     * money is kept as given text and is never parsed, so a value such as "12.50" is signed and
     * sent exactly as written.
     */
    public void setMoney(String money) {
        this.money = money;
    }
    public String getChannel() {
        return channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns true for null, blank text and a trimmed "null" in any case, so only a real sign
     * value triggers the digest check.
     */
    private boolean isEmpty (Object str) {
        boolean result = true;
        if (str != null) {
            String s  = str.toString();
            if (s != null && s.trim().length() != 0 && !"null".equalsIgnoreCase(s.trim())) result = false;
        }
        return result;
    }

}
