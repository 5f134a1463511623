/*
 * Request body for the /bikemt/security/getclientkey call, carrying a single pubkey value. The
 * constructor checks an MD5 sign over "pubkey=" plus the received value. Encoding rebuilds that
 * sign and emits pubkey then sign through the VisitObject. No field here goes through a key, so
 * pubkey is hashed and sent exactly as held.
 */
package com.meldaza.webapi.mt.v1;

import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.VisitObject;
import com.meldaza.webapi.VisitSource;
import com.meldaza.webapi.WebAPIBody;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * api注册客户端
 */
public class postClientKey extends AbstractWebAPIBody {
	private static final long serialVersionUID = 1L;

	/**
	 * Held and sent as plain text in both directions.
	 */
	private String pubkey;

	public postClientKey() {
	}

	public postClientKey(VisitSource context, Map<String, SecureKey> secureKeys) {
		// isValid turns true only on a non-empty, matching sign. Without a sign the value is still
		// read, but isValid remains false.
		isValid = false;
		if (!isEmpty(context.getValue("sign"))) {
			StringBuffer md5 = new StringBuffer();
			// For pubkey=K the hashed text is "pubkey=K"; a missing value becomes "pubkey=null".
			md5.append("pubkey=").append(context.getValue("pubkey"));
			isValid = DigestUtils.md5Hex(md5.toString()).equals(context.getValue("sign"));
			if (!isValid) {
				// Leaves pubkey null when the signature fails.
				return;
			}
		}
		pubkey = context.getValue("pubkey");
	}

	@Override
	public int getServerMode() {
		return 1;
	}

	@Override
	public String encode() {
		// Depends on the inherited context being set.
		return encode(1, 1, context.getVisitPair().getVisitorObject(), context.getSecureKeys());
	}

	@Override
	public String encode(VisitObject to) {
		return encode(1, 1, to, context.getSecureKeys());
	}

	@Override
	public String encode(SecureKey secureKey) {
		// The supplied key is placed in the map but never read while encoding this body.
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
	 * Every public overload passes index 1 of length 1.
	 */
	private String encode(int index, int length, VisitObject to, Map<String, SecureKey> secureKeys) {
		String pubkey$ = pubkey;

		StringBuffer md5 = new StringBuffer();
		md5.append("pubkey=").append(pubkey$);
		// Stored in the inherited sign field before it is written out below.
		sign = DigestUtils.md5Hex(md5.toString());

		StringBuffer result = new StringBuffer();
		result.append(to.onObjectBegin(index, length, "postClientKey"));
		// Field positions are 1 and 2 of 2, with sign counted as the second.
		result.append(to.onFieldBegin(1, 1, 2, "pubkey")).append(to.onFieldValue(1, 1, 2, pubkey$)).append(to.onFieldEnd(1, 1, 2, "pubkey"));
		result.append(to.onFieldBegin(1, 2, 2, "sign")).append(to.onFieldValue(1, 2, 2, sign)).append(to.onFieldEnd(1, 2, 2, "sign"));
		result.append(to.onObjectEnd(index, length, "postClientKey"));
		return result.toString();
	}

	@Override
	public boolean isRequestBody() {
		return true;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		// isRequestBody is fixed to true, so this call always reaches the context.
		return context.createResponseBody("/bikemt/security/getclientkey");
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		if (!isRequestBody())
			throw new RuntimeException("this object is not a WebAPI RequestBody");
		return context.createResponseBody("/bikemt/security/getclientkey", content);
	}

	public String getPubkey() {
		return pubkey;
	}

	public void setPubkey(String pubkey) {
		this.pubkey = pubkey;
	}

	/**
	 * Null, blank text and "null" in any case all count as empty; for example "Null" skips
	 * verification.
	 */
	private boolean isEmpty(Object value) {
		boolean flag = true;
		if (value != null) {
			String s = value.toString();
			flag = ((s == null) || ("".equals(s.trim())) ? true : "null".equalsIgnoreCase(s.trim()) ? true : false);
		}
		return flag;
	}
}
