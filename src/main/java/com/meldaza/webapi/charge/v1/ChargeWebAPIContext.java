/*
 * Builds the request and response bodies of the charging gateway API by matching a path string
 * such as "/chargegw/guns/query" to a body class. With null content the body starts empty.
 * Otherwise the content is first turned into a VisitSource by the current visitPair and passed to
 * the body with a key map to read from. Every body gets this context, and later reads the
 * context's visit pair and keys from it when encoding or building its response. The shared key map
 * and visitPair can be changed between calls through the chainable setters.
 */
package com.meldaza.webapi.charge.v1;

import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitPair;
import com.meldaza.webapi.WebAPIBody;
import com.meldaza.webapi.WebAPIContext;
import com.meldaza.webapi.impl.XmlConvertPair;

import java.util.HashMap;
import java.util.Map;

public class ChargeWebAPIContext implements WebAPIContext {
	public static final int VERSION = 1;
	public static final int APP_ID  = 35 ;
	
	/**
	 * XML conversion by default; bodies also fetch it through getVisitPair when encoding without
	 * an explicit target.
	 */
	private VisitPair visitPair = new XmlConvertPair();
	/**
	 * Keys by name; this same map goes to bodies created without a per-call key, and getSecureKeys
	 * returns it.
	 */
	private Map<String, SecureKey> secureKeys = new HashMap<>();
	
	/**
	 * Empty request body for the path, to be filled by setters and then encoded.
	 */
	public <T extends WebAPIBody> T createRequestBody(String cmsbody) {
		return createBody(true, cmsbody, null, secureKeys);
	}
	
	public <T extends WebAPIBody> T createRequestBody(String cmsbody, String content){
		return createBody(true, cmsbody, content, secureKeys);
	}
	
	/**
	 * A null key falls back to the context's keys. Otherwise only the given key is passed, in a
	 * local map that shadows the field, so the shared map is left unchanged.
	 */
	public <T extends WebAPIBody> T createRequestBody(String cmsbody, String content, SecureKey secureKey){
		WebAPIBody body;
		if(secureKey == null){
			body = createBody(true, cmsbody, content, secureKeys);
		}else{
			Map<String, SecureKey> secureKeys = new HashMap<>();
			secureKeys.put(secureKey.getName(), secureKey);
			body = createBody(true, cmsbody, content, secureKeys);
		}
		return (T)body;
	}

	public <T extends WebAPIBody> T createResponseBody(String cmsbody) {
		return createBody(false, cmsbody, null, secureKeys);
	}
	
	public <T extends WebAPIBody> T createResponseBody(String cmsbody, String content){
		return createBody(false, cmsbody, content, secureKeys);
	}
	
	/**
	 * Same key handling as the request variant, but picks the Ret class for the path.
	 */
	public <T extends WebAPIBody> T createResponseBody(String cmsbody, String content, SecureKey secureKey){
		WebAPIBody body;
		if(secureKey == null){
			body = createBody(false, cmsbody, content, secureKeys);
		}else{
			Map<String, SecureKey> secureKeys = new HashMap<>();
			secureKeys.put(secureKey.getName(), secureKey);
			body = createBody(false, cmsbody, content, secureKeys);
		}
		return (T)body;
	}
	
	/**
	 * For each known path this picks one of four constructions. A request with null content gives
	 * an empty Post class, a request with content gives a parsed Post class, and a response with
	 * or without content gives the matching Ret class in the same way. For example,
	 * "/chargegw/charging/control" as a response with content gives a RetChargingCtrl parsed from
	 * that content.
	 */
	private <T extends WebAPIBody> T createBody(boolean isRequestBody, String cmsbody, String content, Map<String, SecureKey> secureKeys){
		WebAPIBody body = null;
		// A null path throws NullPointerException from the string switch. A path matching no case
		// leaves body null, so the setContext call below throws NullPointerException instead.
		switch (cmsbody) {
		case "/chargegw/business/bizinfo":
			if (isRequestBody) {
				if (content == null) {
					body = new PostBizinfo();
				} else {
					body = new PostBizinfo(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetBizinfo();
				} else {
					body = new RetBizinfo(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;
		case "/chargegw/netpoints/query":
			if (isRequestBody) {
				if (content == null) {
					body = new PostNetpointsInfo();
				} else {
					body = new PostNetpointsInfo(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetNetpointsInfo();
				} else {
					body = new RetNetpointsInfo(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;
		case "/chargegw/chargers/query":
			if (isRequestBody) {
				if (content == null) {
					body = new PostChargersInfo();
				} else {
					body = new PostChargersInfo(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetChargersInfo();
				} else {
					body = new RetChargersInfo(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;
		case "/chargegw/guns/query":
			if (isRequestBody) {
				if (content == null) {
					body = new PostGunsInfo();
				} else {
					body = new PostGunsInfo(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetGunsInfo();
				} else {
					body = new RetGunsInfo(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;
		case "/chargegw/charging/control":
			if (isRequestBody) {
				if (content == null) {
					body = new PostChargingCtrl();
				} else {
					body = new PostChargingCtrl(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetChargingCtrl();
				} else {
					body = new RetChargingCtrl(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;
		case "/chargegw/charging/packetquery":
			if (isRequestBody) {
				if (content == null) {
					body = new PostPacketQuery();
				} else {
					body = new PostPacketQuery(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetPacketQuery();
				} else {
					body = new RetPacketQuery(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;
		case "/chargegw/business/records":
			if (isRequestBody) {
				if (content == null) {
					body = new PostTradeRecords();
				} else {
					body = new PostTradeRecords(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetTradeRecords();
				} else {
					body = new RetTradeRecords(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;
		case "/chargegw/payment/getorder":
			if (isRequestBody) {
				if (content == null) {
					body = new PostGetOrder();
				} else {
					body = new PostGetOrder(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetGetOrder();
				} else {
					body = new RetGetOrder(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;
		case "/chargegw/payment/getcharge":
			if (isRequestBody) {
				if (content == null) {
					body = new PostGetCharge();
				} else {
					body = new PostGetCharge(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetGetCharge();
				} else {
					body = new RetGetCharge(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;
		// The path cases are case-sensitive, so "/chargegw/payment/checkorderstatus" would match
		// nothing.
		case "/chargegw/payment/checkOrderStatus":

			if (isRequestBody) {
				if (content == null) {
					body = new PostCheckOrderStatus();
				} else {
					body = new PostCheckOrderStatus(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetCheckOrderStatus();
				} else {
					body = new RetCheckOrderStatus(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;

		case "/chargegw/payment/cancelOrder":
			if (isRequestBody) {
				if (content == null) {
					body = new PostCancelOrderStatus();
				} else {
					body = new PostCancelOrderStatus(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetCancelOrderStatus();
				} else {
					body = new RetCancelOrderStatus(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;

		case "/chargegw/payment/getVcardInfo":
			if (isRequestBody) {
				if (content == null) {
					body = new PostGetVcardInfo();
				} else {
					body = new PostGetVcardInfo(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetGetVcardInfo();
				} else {
					body = new RetGetVcardInfo(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;

		case "/chargegw/payment/payVcard":
			if (isRequestBody) {
				if (content == null) {
					body = new PostPayVcard();
				} else {
					body = new PostPayVcard(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetPayVcard();
				} else {
					body = new RetPayVcard(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;

		case "/chargegw/payment/query":
			if (isRequestBody) {
				if (content == null) {
					body = new PostPaymentQuery();
				} else {
					body = new PostPaymentQuery(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetPaymentQuery();
				} else {
					body = new RetPaymentQuery(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;

		case "/chargegw/payment/getorders":
			if (isRequestBody) {
				if (content == null) {
					body = new PostGetOrders();
				} else {
					body = new PostGetOrders(visitPair.getVisitorSource(content), secureKeys);
				}
			} else {
				if (content == null) {
					body = new RetGetOrders();
				} else {
					body = new RetGetOrders(visitPair.getVisitorSource(content), secureKeys);
				}
			}
			break;

		}
		// Must run before the body is used, since encode() and createResponseBody() read the visit
		// pair, keys and response factory through this context.
		body.setContext(this);
		// An unchecked cast; if the caller's target type differs from the class picked above, the
		// ClassCastException appears where the result is assigned.
		return (T)body;
	}
	
	/**
	 * A key with an existing name replaces the earlier one. Because bodies hold this same map, the
	 * change is also seen by bodies built earlier.
	 */
	public WebAPIContext setSecureKey(SecureKey secureKey){
		secureKeys.put(secureKey.getName(), secureKey);
		return this;
	}
	
	/**
	 * The live map is returned, so changes to it reach every later parse and encode that uses the
	 * context's keys.
	 */
	public Map<String, SecureKey> getSecureKeys(){
		return secureKeys;
	}
	
	public SecureKey getSecureKey(String name){
		return secureKeys.get(name);
	}

	public VisitPair getVisitPair() {
		return visitPair;
	}

	/**
	 * Bodies read the visit pair at call time, so a new converter also changes what earlier-built
	 * bodies produce from encode().
	 */
	public WebAPIContext setVisitPair(VisitPair visitPair){
		this.visitPair = visitPair;
		return this;
	}
}
