/*
 * Defines the hook that adjusts a request body, for example by adding credentials or encoding it,
 * before it is serialized.
 */
package com.syrotro.common.net;

import com.meldaza.webapi.AbstractWebAPIBody;

/**
 * 请求加密，主要是原文和密文之间的切换
 */
public interface RequestWrapper {

	AbstractWebAPIBody handleRequest(AbstractWebAPIBody request);
}
