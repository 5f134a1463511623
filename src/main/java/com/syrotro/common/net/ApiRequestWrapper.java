/*
 * Prepares an outgoing API body for the server mode it declares, taking credentials from the
 * shared AuthService, before the converter serializes it.
 */
package com.syrotro.common.net;

import com.syrotro.common.net.service.AuthService;
import com.syrotro.common.util.Preconditions;
import com.meldaza.webapi.AbstractWebAPIBody;

public class ApiRequestWrapper implements RequestWrapper {
	private AuthService mService;
	private int mRequestType;

	public ApiRequestWrapper(AuthService service, int requestType) {
		mService = Preconditions.checkNotNull(service);
		mRequestType = requestType;
	}

	@Override
	public AbstractWebAPIBody handleRequest(AbstractWebAPIBody request) {
		// Mode 0 depends on the backend: MT requests get the session id as client id, GW requests
		// get an access token and are encoded with the current secure key, and any other type
		// throws. Mode 2 always gets the session id. Mode 3 passes only for GW. Other modes pass
		// through unchanged.
		switch (request.getServerMode()) {
		case 0:
			if(mRequestType == NetConfig.REQUEST_TYPE_MT){
				request.setClientid(mService.getSessionId());
			}else if(mRequestType == NetConfig.REQUEST_TYPE_GW){
				initToken(request);
			}else {
				throw new RuntimeException("错误的请求类型"+mRequestType);
			}
			break;
		case 2:
			request.setClientid(mService.getSessionId());
			break;
		case 3:
			if(mRequestType != NetConfig.REQUEST_TYPE_GW){
				throw new RuntimeException("错误的ServerMode"+request.getServerMode());
			}

			break;
		}
		return request;
	}

	private void initToken(AbstractWebAPIBody request) {
		request.setAccessToken(mService.getToken());
		request.encode(AuthService.getSecureKey());
	}
}
