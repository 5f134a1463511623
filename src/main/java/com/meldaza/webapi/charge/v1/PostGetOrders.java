/*
 * Builds and checks the signed request for a page of orders, filtered by order type and status,
 * with start and limit values. The VisitSource constructor copies the five values and, when a sign
 * is present, keeps them only if sign equals the MD5 hex of
 * "accessToken=…&ordertype=…&orderstatus=…&start=…&limit=…". Every encode overload ends in the
 * private encode, which re-signs the current fields and emits six entries through VisitObject
 * callbacks. createResponseBody requests the reply for "/chargegw/payment/getorders" from the
 * context.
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
 * 获取订单列表<br>
 */
public class PostGetOrders extends AbstractWebAPIBody {
    private static final long serialVersionUID = 1L;

    public PostGetOrders() {
    }
    /**
     * 令牌
     */
    private String accessToken;
    /**
     * 订单类型
     */
    private String ordertype;
    /**
     * 订单状态
     */
    private String orderstatus;
    /**
     * 起始位置
     */
    private String start;
    /**
     * 数量
     */
    private String limit;
    /**
     * isValid ends true only when a non-empty sign matches the digest. With no sign, the values
     * are copied while isValid stays false. A mismatch returns early with every field null.
     */
    public PostGetOrders(VisitSource context, Map<String,SecureKey> secureKeys) {
        this.isValid = false;
        if (!isEmpty(context.getValue("sign"))) {
            StringBuffer md5 = new StringBuffer();
            md5.append("accessToken=").append(context.getValue("accessToken"));
            md5.append("&ordertype=").append(context.getValue("ordertype"));
            md5.append("&orderstatus=").append(context.getValue("orderstatus"));
            md5.append("&start=").append(context.getValue("start"));
            // An absent value becomes the text "null" in the digest, so start "0" with no limit
            // gives "…&start=0&limit=null", and the sender must sign that same text.
            md5.append("&limit=").append(context.getValue("limit"));
            // The match is exact and case-sensitive against md5Hex's lowercase hex.
            this.isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
            if (!this.isValid) {
                return;
            }
        }
        this.accessToken = context.getValue("accessToken");
        this.ordertype = context.getValue("ordertype");
        this.orderstatus = context.getValue("orderstatus");
        this.start = context.getValue("start");
        this.limit = context.getValue("limit");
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
     * index and length, always 1 and 1 from the public overloads, only frame the object in
     * onObjectBegin and onObjectEnd.
     */
    private String encode(int index, int length, VisitObject to, Map<String,SecureKey> secureKeys) {
        String $accessToken = accessToken;
        String $ordertype = ordertype;
        String $orderstatus = orderstatus;
        String $start = start;
        String $limit = limit;
        StringBuffer md5 = new StringBuffer();
        md5.append("accessToken=").append($accessToken);
        md5.append("&ordertype=").append($ordertype);
        md5.append("&orderstatus=").append($orderstatus);
        md5.append("&start=").append($start);
        md5.append("&limit=").append($limit);
        // sign is recomputed and stored on each call, so the emitted sign always matches the
        // fields written below, including values set after construction.
        this.sign = DigestUtils.md5Hex(md5.toString());

        StringBuffer result = new StringBuffer();
        result.append(to.onObjectBegin(index, length, "PostGetOrders"));

        // Positions run 1 to 6 with a total of 6, and the last slot is sign, so a new field needs
        // new totals and a new position for sign.
        result.append(to.onFieldBegin(1,1,6,"accessToken")).append(to.onFieldValue(1,1,6,$accessToken)).append(to.onFieldEnd(1,1,6,"accessToken"));
        result.append(to.onFieldBegin(1,2,6,"ordertype")).append(to.onFieldValue(1,2,6,$ordertype)).append(to.onFieldEnd(1,2,6,"ordertype"));
        result.append(to.onFieldBegin(1,3,6,"orderstatus")).append(to.onFieldValue(1,3,6,$orderstatus)).append(to.onFieldEnd(1,3,6,"orderstatus"));
        result.append(to.onFieldBegin(1,4,6,"start")).append(to.onFieldValue(1,4,6,$start)).append(to.onFieldEnd(1,4,6,"start"));
        result.append(to.onFieldBegin(1,5,6,"limit")).append(to.onFieldValue(1,5,6,$limit)).append(to.onFieldEnd(1,5,6,"limit"));

        // sign goes last, after the five values it covers.
        result.append(to.onFieldBegin(1,6,6,"sign")).append(to.onFieldValue(1,6,6,sign)).append(to.onFieldEnd(1,6,6,"sign"));

        result.append(to.onObjectEnd(index, length, "PostGetOrders"));

        return result.toString();
    }

    @Override
    public boolean isRequestBody() {
        return true;
    }

    @Override
    public <T extends WebAPIBody> T createResponseBody() {
        // isRequestBody always returns true, so this guard never throws here.
        if (!isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
        return context.createResponseBody("/chargegw/payment/getorders");
    }

    @Override
    public <T extends WebAPIBody> T createResponseBody(String content) {
        if (!isRequestBody()) throw new RuntimeException("this object is not a WebAPI RequestBody");
        return context.createResponseBody("/chargegw/payment/getorders", content);
    }
    public String getAccessToken() {
        return accessToken;
    }
    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public String getOrdertype() {
        return ordertype;
    }
    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }
    public String getOrderstatus() {
        return orderstatus;
    }
    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }
    public String getStart() {
        return start;
    }
    /**
     * start and limit stay text and are never checked as numbers, so they are signed and sent
     * exactly as set.
     */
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
     * Null, blank text and a trimmed "null" in any case count as empty, and an empty sign skips
     * the digest check in the constructor.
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
