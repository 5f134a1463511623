/*
 * Holds the reply to a member-info request, which is only a return code and a message. The
 * VisitSource constructor fills both fields by name from a parsed reply. Every public encode
 * overload ends in the private encode with index 1 and length 1. That method drives the
 * VisitObject through an object-begin event, then a begin/value/end triple for each field, then an
 * object-end event, and joins the strings the visitor returns. The inherited sign value goes out
 * as the third and last field.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息
 */
public class retGetMemberInfo extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retmsg;

	public retGetMemberInfo() {
	}

	/**
	 * Both values are read as plain strings. The secureKeys map is accepted but never consulted,
	 * because neither field here is encrypted.
	 */
	public retGetMemberInfo(VisitSource context, Map<String, SecureKey> secureKeys) {
		retcode = context.getValue("retcode");
		retmsg = context.getValue("retmsg");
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

	/**
	 * Wraps the single key in a map keyed by its own name. Here that map has no effect on the
	 * output, since the private encode never looks a key up.
	 */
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
	 * Each field call passes (1, slot, 3, name). The 1 marks a plain value; list fields in this
	 * package pass 2 instead. The slot is the field's 1-based position, and 3 is the total
	 * including sign. Adding a field means raising every total and moving sign to the last slot.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String retcode$ = retcode;
		String retmsg$ = retmsg;

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "retGetMemberInfo"));
		result.append(to.onFieldBegin(1, 1, 3, "retcode")).append(to.onFieldValue(1, 1, 3, retcode$)).append(to.onFieldEnd(1, 1, 3, "retcode"));
		result.append(to.onFieldBegin(1, 2, 3, "retmsg")).append(to.onFieldValue(1, 2, 3, retmsg$)).append(to.onFieldEnd(1, 2, 3, "retmsg"));
		result.append(to.onFieldBegin(1, 3, 3, "sign")).append(to.onFieldValue(1, 3, 3, sign)).append(to.onFieldEnd(1, 3, 3, "sign"));
		result.append(to.onObjectEnd(index, length, "retGetMemberInfo"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return false;
	}

	@Override
	public String getRetcode() {
		return retcode;
	}

	@Override
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	@Override
	public String getRetmsg() {
		return retmsg;
	}

	@Override
	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}
}
