/*
 * Couples parsing of body text with the visitor that writes it.
 */
package com.meldaza.webapi;

/**
 * 一种消息格式的编码与解码
 */
public interface VisitPair {

	public VisitSource getVisitorSource(String content);

	public VisitObject getVisitorObject();
}
