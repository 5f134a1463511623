/*
 * Maps each action path to its request or response body class and builds that body. The body is
 * empty when content is null, or filled from content parsed by the current visitPair with the
 * chosen keys, and is then bound to this context. The key map and visitPair stay live, because the
 * bodies shown here call back for them when they encode. Later changes here therefore reach bodies
 * that were already built.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitPair;
import com.meldaza.webapi.WebAPIBody;
import com.meldaza.webapi.WebAPIContext;
import com.meldaza.webapi.impl.XmlConvertPair;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员服务器（bikemt）的消息体上下文
 */
public class MtWebAPIContext implements WebAPIContext {

	/**
	 * XML is the format unless setVisitPair replaces it.
	 */
	private VisitPair visitPair = new XmlConvertPair();
	/**
	 * Keys by name; setSecureKey with the same name replaces the earlier key.
	 */
	private Map<String, SecureKey> secureKeys = new HashMap<>();

	/**
	 * Without content the body is built by its no-argument constructor and left for the caller to
	 * fill.
	 */
	public <T extends WebAPIBody> T createRequestBody(String cmsbody) {
		return createBody(true, cmsbody, null, secureKeys);
	}

	/**
	 * The context's current key map goes to the body's parsing constructor.
	 */
	public <T extends WebAPIBody> T createRequestBody(String cmsbody, String content) {
		return createBody(true, cmsbody, content, secureKeys);
	}

	/**
	 * A non-null key replaces the whole context key map for this body only; a null key falls back
	 * to that map.
	 */
	public <T extends WebAPIBody> T createRequestBody(String cmsbody, String content, SecureKey secureKey) {
		return createBody(true, cmsbody, content, keys(secureKey));
	}

	public <T extends WebAPIBody> T createResponseBody(String cmsbody) {
		return createBody(false, cmsbody, null, secureKeys);
	}

	public <T extends WebAPIBody> T createResponseBody(String cmsbody, String content) {
		return createBody(false, cmsbody, content, secureKeys);
	}

	public <T extends WebAPIBody> T createResponseBody(String cmsbody, String content, SecureKey secureKey) {
		return createBody(false, cmsbody, content, keys(secureKey));
	}

	/**
	 * For an RSA key the result holds only "RSA", so the "AES" lookups in the bodies find nothing
	 * and read the fields as plain text.
	 */
	private Map<String, SecureKey> keys(SecureKey secureKey) {
		if (secureKey == null) {
			return secureKeys;
		}
		// A new map is built so that the one-off key never enters the shared map.
		Map<String, SecureKey> secureKeys = new HashMap<>();
		secureKeys.put(secureKey.getName(), secureKey);
		return secureKeys;
	}

	@SuppressWarnings("unchecked")
	private <T extends WebAPIBody> T createBody(boolean isRequestBody, String cmsbody, String content, Map<String, SecureKey> secureKeys) {
		WebAPIBody body;
		// A String switch compares with equals, so paths are case-sensitive, and a null cmsbody
		// throws NullPointerException before any case is tried.
		switch (cmsbody) {
		case "/bikemt/security/getclientkey":
			if (isRequestBody) {
				// Content is parsed before the constructor runs, so text that is not valid for the
				// format fails here with the pair's exception, not inside the body.
				body = content == null ? new postClientKey() : new postClientKey(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retClientKey() : new retClientKey(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/security/getcitytoken":
			if (isRequestBody) {
				body = content == null ? new postCityToken() : new postCityToken(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retCityToken() : new retCityToken(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/business/citybaseinfo":
			if (isRequestBody) {
				body = content == null ? new postCityBaseInfo() : new postCityBaseInfo(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retCityBaseInfo() : new retCityBaseInfo(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/business/citylistinfo":
			if (isRequestBody) {
				body = content == null ? new postCityListInfo() : new postCityListInfo(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retCityListInfo() : new retCityListInfo(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/security/getregistvcode":
			if (isRequestBody) {
				body = content == null ? new postGetRegistVcode() : new postGetRegistVcode(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retGetRegistVcode() : new retGetRegistVcode(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/security/getresetpwdvcode":
			if (isRequestBody) {
				body = content == null ? new postGetResetPwdVcode() : new postGetResetPwdVcode(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retGetResetPwdVcode() : new retGetResetPwdVcode(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/member/register":
			if (isRequestBody) {
				body = content == null ? new postUserReg() : new postUserReg(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retUserReg() : new retUserReg(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/security/clientlogin":
			if (isRequestBody) {
				body = content == null ? new postClientLogin() : new postClientLogin(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retClientLogin() : new retClientLogin(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/security/clientlogout":
			if (isRequestBody) {
				body = content == null ? new postClientLogout() : new postClientLogout(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retClientLogout() : new retClientLogout(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/member/getmemberinfo":
			if (isRequestBody) {
				body = content == null ? new postGetMemberInfo() : new postGetMemberInfo(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retGetMemberInfo() : new retGetMemberInfo(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/business/memberbizinfo":
			if (isRequestBody) {
				body = content == null ? new postMemberBizInfo() : new postMemberBizInfo(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retMemberBizInfo() : new retMemberBizInfo(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/member/bindnewphone":
			if (isRequestBody) {
				body = content == null ? new postBindNewPhone() : new postBindNewPhone(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retBindNewPhone() : new retBindNewPhone(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/member/resetpwd":
			if (isRequestBody) {
				body = content == null ? new postResetPwd() : new postResetPwd(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retResetPwd() : new retResetPwd(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/member/updatepwd":
			if (isRequestBody) {
				body = content == null ? new postUpdatePwd() : new postUpdatePwd(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retUpdatePwd() : new retUpdatePwd(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/manager/sysinfo":
			if (isRequestBody) {
				body = content == null ? new postSysInfo() : new postSysInfo(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retSysInfo() : new retSysInfo(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/manager/listAnnc":
			if (isRequestBody) {
				body = content == null ? new postListAnnc() : new postListAnnc(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retListAnnc() : new retListAnnc(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/manager/submitMail":
			if (isRequestBody) {
				body = content == null ? new postSubmitMail() : new postSubmitMail(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retSubmitMail() : new retSubmitMail(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		case "/bikemt/manager/listMail":
			if (isRequestBody) {
				body = content == null ? new postListMail() : new postListMail(visitPair.getVisitorSource(content), secureKeys);
			} else {
				body = content == null ? new retListMail() : new retListMail(visitPair.getVisitorSource(content), secureKeys);
			}
			break;
		// Any path not listed is rejected, including one that differs only in case, such as
		// /bikemt/manager/listannc.
		default:
			throw new IllegalArgumentException("unknown action " + cmsbody);
		}
		// The body is bound after construction: constructors see only the parsed source and keys,
		// while encode and createResponseBody need this context.
		body.setContext(this);
		// The caller's target type chooses T; asking for the wrong class fails with
		// ClassCastException where the result is assigned.
		return (T) body;
	}

	/**
	 * A null key throws NullPointerException on getName.
	 */
	public WebAPIContext setSecureKey(SecureKey secureKey) {
		secureKeys.put(secureKey.getName(), secureKey);
		return this;
	}

	/**
	 * The live map is returned, so changes to it affect every later body and encode call.
	 */
	public Map<String, SecureKey> getSecureKeys() {
		return secureKeys;
	}

	public SecureKey getSecureKey(String name) {
		return secureKeys.get(name);
	}

	public VisitPair getVisitPair() {
		return visitPair;
	}

	/**
	 * Bodies read the pair when they encode, so a swap changes how already built bodies write,
	 * while their parsed fields stay as they were read.
	 */
	public WebAPIContext setVisitPair(VisitPair visitPair) {
		this.visitPair = visitPair;
		return this;
	}
}
