/*
 * Builds request or response bodies for an action path, either empty or read from content, using
 * either the context's keys or one given key. It also holds the named key map and the format pair
 * that those bodies encode and decode with.
 */
package com.meldaza.webapi;

import java.util.Map;

public interface WebAPIContext {

	public <T extends WebAPIBody> T createRequestBody(String cmsbody);

	public <T extends WebAPIBody> T createRequestBody(String cmsbody, String content);

	public <T extends WebAPIBody> T createRequestBody(String cmsbody, String content, SecureKey secureKey);

	public <T extends WebAPIBody> T createResponseBody(String cmsbody);

	public <T extends WebAPIBody> T createResponseBody(String cmsbody, String content);

	public <T extends WebAPIBody> T createResponseBody(String cmsbody, String content, SecureKey secureKey);

	public WebAPIContext setSecureKey(SecureKey secureKey);

	public Map<String, SecureKey> getSecureKeys();

	public SecureKey getSecureKey(String name);

	public VisitPair getVisitPair();

	public WebAPIContext setVisitPair(VisitPair visitPair);
}
