/*
 * Gets and caches the credentials that ApiRequestWrapper attaches: a session id, obtained by
 * trading an RSA public key for an AES session key, and a city access token. Both live in static
 * fields, so all callers share them. clear() forgets both, and a daemon timer forgets the session
 * id 29 minutes after the instance is created and every 29 minutes after that. getSessionId must
 * succeed before getToken, because it creates the mtApiService that getToken calls and installs
 * the secure key.
 */
package com.syrotro.common.net.service;

import com.syrotro.common.net.NetConfig;
import com.syrotro.common.net.factory.HttpClientFactory;
import com.meldaza.webapi.SecureKey;
import com.meldaza.webapi.WebAPIContext;
import com.meldaza.webapi.impl.AESSecureKey;
import com.meldaza.webapi.impl.RSASecureKey;
import com.meldaza.webapi.mt.v1.MtWebAPIContext;
import com.meldaza.webapi.mt.v1.postCityBaseInfo;
import com.meldaza.webapi.mt.v1.postCityToken;
import com.meldaza.webapi.mt.v1.postClientKey;
import com.meldaza.webapi.mt.v1.retCityBaseInfo;
import com.meldaza.webapi.mt.v1.retCityToken;
import com.meldaza.webapi.mt.v1.retClientKey;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

import rx.Observable;

/**
 * 用于身份认证，整个系统身份认证应该是单例的
 */
public class AuthService {

	private MtApiService mtApiService;
	private static String accessToken;
	private static String sessionId;
	private static AuthService INSTANCE;
	private static WebAPIContext mtContext = new MtWebAPIContext();
	private static String key;

	private AuthService() {

		timerClearSessionId();
	}

	private void timerClearSessionId() {
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				sessionId = null;
				// Rescheduling from inside the task makes the clearing repeat; each round creates
				// a new Timer and its thread.
				timerClearSessionId();
			}
		};
		Timer timer = new Timer(true);
		// 每29分钟清除一次clientId
		timer.schedule(task, 29 * 60 * 1000);
	}

	public static AuthService getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AuthService();
		}
		return INSTANCE;
	}

	/**
	 * 获取CityToken
	 * 耗时方法，新线程调用
	 */
	public String getToken() {
		// Makes a blocking network call on first use; later calls return the cached token until
		// clear() resets it.
		if (accessToken != null)
			return accessToken;
		else {

			final String action = "/bikemt/security/getcitytoken";
			postCityToken tokenRequest = mtContext.createRequestBody(action);
			tokenRequest.setCityid(NetConfig.CITY_ID);
			retCityToken cityToken = null;
			try {
				Response<retCityToken> response = mtApiService.getCityToken(tokenRequest).execute();
				cityToken = response.body();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A retcode of "0" marks success; a network error, an empty body or any other code
			// throws RuntimeException.
			if(cityToken!=null&& "0".equals(cityToken.getRetcode())){
				accessToken =  cityToken.getAccesstoken();
			}else {
				throw  new RuntimeException("token 获取失败");
			}

		}
		return accessToken;
	}

	/**
	 * 获取城市链接信息
	 * 
	 * @return
	 */
	public Observable<retCityBaseInfo> getCityBaseInfo() {
		final String action = "/bikemt/business/citybaseinfo";
		postCityBaseInfo request = mtContext.createRequestBody(action);
		request.setAppid(NetConfig.APP_ID);
		request.setCityid(NetConfig.CITY_ID);
		return ServiceImpl.getInstance().mtApiService.getCityBaseInfo(request);
	}
	/**
	 * 获取安全链接key
	 *
	 * @return
	 */
	public synchronized String getSessionId(){
		if(sessionId!=null){
			return sessionId;
		}else {
			//耗时
			mtApiService = HttpClientFactory.createNotRxjavaService(MtApiService.class,NetConfig.MT_URL);
			final String action = "/bikemt/security/getclientkey";
			postClientKey key = mtContext.createRequestBody(action);
			// The new RSA key is installed in the context before the call so that the reply,
			// encrypted to its public key, can be decrypted. On success it is replaced by the AES
			// key from the reply, and that key's name is kept for getSecureKey.
			RSASecureKey secureKey = new RSASecureKey();
			key.setPubkey(secureKey.getPublicKeyAsString());
			//设置客户端的secureKey是RSA的，这个Key用于解密retClientKey，保证SessionKey不会被窃取
			mtContext.setSecureKey(secureKey);
			retClientKey clientKey = null;
			try {
				Response<retClientKey> execute = mtApiService.getClientKey(key).execute();
				clientKey = execute.body();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(clientKey!=null&& "0".equals(clientKey.getRetcode())){
				AESSecureKey retkey = new AESSecureKey(clientKey.getKey());
				mtContext.setSecureKey(retkey);
				AuthService.key = retkey.getName();
				sessionId = clientKey.getClientid();
				return sessionId;
			}else {
				throw new RuntimeException("clientId 获取失败: ");
			}
		}
	}

	public static WebAPIContext getMtContext(){
		return mtContext;
	}

	public static SecureKey getSecureKey() {
		return mtContext.getSecureKey(key);
	}

	public static void clear(){
		sessionId = null;
		accessToken = null;
	}
}
