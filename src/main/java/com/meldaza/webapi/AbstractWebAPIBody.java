/*
 * Provides default behaviour shared by the API message bodies: a per-body attribute map, a
 * validity flag and sign that subclasses fill in, and access checks derived from the subclass's
 * server mode. Return code and message setters discard their input, and response creation is left
 * to subclasses.
 */
package com.meldaza.webapi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWebAPIBody implements WebAPIBody, Serializable {
	private static final long serialVersionUID = 1L;

	protected WebAPIContext context;
	/**
	 * Free-form per-body attributes; a repeated name replaces the earlier value.
	 */
	protected Map<String, Object> attributes = new HashMap<>();
	/**
	 * Starts true so bodies built without parsing count as valid; parsing constructors lower it.
	 */
	protected boolean isValid = true;
	protected String sign;

	public AbstractWebAPIBody() {
	}

	@Override
	public String getSign() {
		return sign;
	}

	@Override
	public boolean isValid() {
		return isValid;
	}

	@Override
	public void setContext(WebAPIContext context) {
		this.context = context;
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody() {
		// Subclasses that can answer a request override both variants.
		throw new UnsupportedOperationException();
	}

	@Override
	public <T extends WebAPIBody> T createResponseBody(String content) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setRetcode(String string) {
	}

	@Override
	public void setRetmsg(String string) {
	}

	@Override
	public String getRetcode() {
		return "0";
	}

	@Override
	public String getRetmsg() {
		return "";
	}

	@Override
	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	@Override
	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	@Override
	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	@Override
	public boolean checkSession() {
		// Mode 1 turns the session check off; mode 0 leaves every check on.
		return getServerMode() != 1;
	}

	@Override
	public boolean checkLogin() {
		// Also off whenever the session check is off, so mode 1 and mode 2 both return false.
		return checkSession() && getServerMode() != 2;
	}

	@Override
	public boolean checkAccessToken() {
		return getServerMode() != 3;
	}

	@Override
	public void setClientid(String clientid) {
	}

	@Override
	public void setAccessToken(String accessToken) {
	}
}
