/*
 * Builds Retrofit instances for the MT and GW backends on one shared OkHttpClient, which has a
 * 10-second connect timeout and, in debug builds, request logging. createMt and createGw store
 * their Retrofit in static fields that createService and createGwService read, so each must be
 * called before its matching create method. A later call replaces that instance for every holder
 * of a factory.
 */
package com.syrotro.common.net.factory;

import com.syrotro.common.net.ApiRequestWrapper;
import com.syrotro.common.net.NetConfig;
import com.syrotro.common.net.log.LoggingInterceptor;
import com.syrotro.common.net.service.AuthService;
import com.syrotro.common.net.service.ServiceImpl;
import com.meldaza.webapi.WebAPIContext;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 创建http service 对象的工厂，保存一直对象，防止重复创建
 */
public class HttpClientFactory {
	private static final int TIMEOUT = 10;
	private static OkHttpClient okClient = null;
	private static Retrofit mRetrofit = null;
	private static Retrofit gwRetrofit = null;

	// 全局okhttpClient 尽量复用，不要新创建
	static {
		// Built once at class load, so changing NetConfig.IS_DEBUG afterwards does not add or
		// remove logging.
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
		if (NetConfig.IS_DEBUG) {
			builder.addInterceptor(new LoggingInterceptor());
		}
		okClient = builder.build();
	}

	private HttpClientFactory() {
	}

	public static HttpClientFactory createMt(String baseUrl) {
		mRetrofit = createCustomRetrofit(baseUrl, AuthService.getMtContext(), NetConfig.REQUEST_TYPE_MT);
		return new HttpClientFactory();
	}

	public static HttpClientFactory createGw(String baseUrl) {
		gwRetrofit = createCustomRetrofit(baseUrl, ServiceImpl.ChargeGateWay.getWebContext(), NetConfig.REQUEST_TYPE_GW);
		return new HttpClientFactory();
	}

	/**
	 * Each Retrofit gets its own converter factory, tied to that backend's context and request
	 * type, so responses are parsed by the right context and requests get the right credentials.
	 */
	public static Retrofit createCustomRetrofit(String baseUrl,WebAPIContext context, int requestType) {
		return new Retrofit.Builder()
				.addConverterFactory(new BikeConverterFactory(context,new ApiRequestWrapper(AuthService.getInstance(), requestType)))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrl(baseUrl).client(okClient).build();
	}

	public <T> T createService(Class<T> service) {
		return mRetrofit.create(service);
	}
	public <T> T createGwService(Class<T> service){
		return gwRetrofit.create(service);
	}

	//用于创建非Rxjava对象
	public static <T> T createNotRxjavaService(Class<T> service, String baseUrl) {
		 // Has no RxJava call adapter, so the service can only declare Call return types;
		 // AuthService uses it for the blocking key and token calls.
		 Retrofit retrofit = new Retrofit.Builder()
				.addConverterFactory(new BikeConverterFactory(AuthService.getMtContext(),new ApiRequestWrapper(AuthService.getInstance(), NetConfig.REQUEST_TYPE_MT)))
				.baseUrl(baseUrl).client(okClient).build();
		return retrofit.create(service);
	}

}
