/*
 * Builds and checks the signed request that fetches the payment parameters for an order, given an
 * access token, an order ID and a channel. The VisitSource constructor copies the three values
 * and, when a sign is present, keeps them only if sign equals the MD5 hex of
 * "accessToken=…&orderId=…&channel=…" in that order. Every encode overload ends in the private
 * encode, which re-signs the current fields and writes four entries through VisitObject callbacks.
 * createResponseBody asks the context for the reply tied to "/chargegw/payment/getcharge".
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
 * 获取支付参数<br>
 */
public class PostGetCharge extends AbstractWebAPIBody {
    private static final long serialVersionUID = 1L;

    public PostGetCharge() {
    }
    /**
     * 令牌
     */
    private String accessToken;
    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 支付方式
     */
    private String channel;
    /**
     * isValid becomes true only when a non-empty sign matches. With no sign, the fields are copied
     * but isValid stays false. On a mismatch the constructor returns early and all three fields
     * stay null.
     */
    public PostGetCharge(VisitSource context, Map<String,SecureKey> secureKeys) {
        this.isValid = false;
        if (!isEmpty(context.getValue("sign"))) {
            StringBuffer md5 = new StringBuffer();
            md5.append("accessToken=").append(context.getValue("accessToken"));
            md5.append("&orderId=").append(context.getValue("orderId"));
            // The order of the segments is part of the signature: accessToken "t1", orderId "42"
            // and channel "c" must be signed as "accessToken=t1&orderId=42&channel=c", and
            // swapping segments changes the digest.
            md5.append("&channel=").append(context.getValue("channel"));
            // The comparison is exact and case-sensitive against md5Hex's lowercase output.
            this.isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
            if (!this.isValid) {
                return;
            }
        }
        this.accessToken = context.getValue("accessToken");
        this.orderId = context.getValue("orderId");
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
     * The secure-key map is passed in by every overload, and index and length, always 1 and 1 from
     * the public overloads, only frame the object.
     */
    private String encode(int index, int length, VisitObject to, Map<String,SecureKey> secureKeys) {
        String $accessToken = accessToken;
        String $orderId = orderId;
        String $channel = channel;
        StringBuffer md5 = new StringBuffer();
        md5.append("accessToken=").append($accessToken);
        md5.append("&orderId=").append($orderId);
        md5.append("&channel=").append($channel);
        // sign is stored on the object each time, so it always reflects the field values at the
        // latest encode, including setter changes.
        this.sign = DigestUtils.md5Hex(md5.toString());

        StringBuffer result = new StringBuffer();
        result.append(to.onObjectBegin(index, length, "PostGetCharge"));

        // Each field call carries (1, position, 4), and the 4 counts the appended sign entry.
        result.append(to.onFieldBegin(1,1,4,"accessToken")).append(to.onFieldValue(1,1,4,$accessToken)).append(to.onFieldEnd(1,1,4,"accessToken"));
        result.append(to.onFieldBegin(1,2,4,"orderId")).append(to.onFieldValue(1,2,4,$orderId)).append(to.onFieldEnd(1,2,4,"orderId"));
        result.append(to.onFieldBegin(1,3,4,"channel")).append(to.onFieldValue(1,3,4,$channel)).append(to.onFieldEnd(1,3,4,"channel"));

        // sign is written last, after the fields it covers.
        result.append(to.onFieldBegin(1,4,4,"sign")).append(to.onFieldValue(1,4,4,sign)).append(to.onFieldEnd(1,4,4,"sign"));

        result.append(to.onObjectEnd(index, length, "PostGetCharge"));

        return result.toString();
    }

    @Override
    public boolean isRequestBody() {
        return true;
    }

    @Override
    public <T extends WebAPIBody> T createResponseBody() {
        // isRequestBody returns true, so this check never throws for this class.
        if (!isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
        return context.createResponseBody("/chargegw/payment/getcharge");
    }

    @Override
    public <T extends WebAPIBody> T createResponseBody(String content) {
        if (!isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
        return context.createResponseBody("/chargegw/payment/getcharge", content);
    }
    public String getAccessToken() {
        return accessToken;
    }
    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public String getChannel() {
        return channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Null, blank text and a trimmed "null" in any case all count as empty, and an empty sign
     * means no digest check is made.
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
