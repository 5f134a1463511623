/*
 * Connects the webapi body classes to Retrofit. Each request passes through the RequestWrapper and
 * is sent as the XML that the body's encode() produces. Each response is parsed by the
 * WebAPIContext according to the action path of the endpoint that was called.
 */
package com.syrotro.common.net.factory;

import com.syrotro.common.net.RequestWrapper;
import com.syrotro.common.util.Preconditions;
import com.meldaza.webapi.AbstractWebAPIBody;
import com.meldaza.webapi.WebAPIContext;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.POST;

public class BikeConverterFactory extends Converter.Factory {
	private WebAPIContext mContext;
	private RequestWrapper mRequestWrapper;

	public BikeConverterFactory(WebAPIContext context, RequestWrapper requestWrapper) {
		mContext = Preconditions.checkNotNull(context);
		mRequestWrapper = Preconditions.checkNotNull(requestWrapper);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
	                                                        Retrofit retrofit) {

		// Assumes the endpoint's first method annotation is @POST. For
		// @POST("bikemt/member/register") the action becomes "/bikemt/member/register", the same
		// leading-slash form that AuthService passes to createRequestBody.
		POST annotation = (POST) annotations[0];
		String action = String.format("%s%s","/",annotation.value());
		return new BikeResponseConverter(action);
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type,
	                                                      Annotation[] parameterAnnotations,
	                                                      Annotation[] methodAnnotations, Retrofit retrofit) {

		// Every body parameter gets this converter whatever its type, so the cast inside convert
		// requires each body to be an AbstractWebAPIBody.
		return new BikeRequestBodyConverter();
	}


	public class BikeResponseConverter<T> implements Converter<ResponseBody, T> {

		private String action = null;

		public BikeResponseConverter(String action) {
			this.action = action;
		}

		@Override
		public T convert(ResponseBody result) throws IOException {

			// result.string() reads the whole reply into memory, and the unchecked cast relies on
			// the context returning the type that the endpoint declares.
			return (T) mContext.createResponseBody(action, result.string());
		}
	}

	class BikeRequestBodyConverter<T> implements Converter<T, RequestBody> {
		private MediaType MEDIA_TYPE = MediaType
				.parse("application/xml; charset=UTF-8");

		@Override
		public RequestBody convert(T value) throws IOException {
			AbstractWebAPIBody webAPIBody = mRequestWrapper.handleRequest((AbstractWebAPIBody) value);

			return RequestBody.create(MEDIA_TYPE, webAPIBody.encode());
		}
	}
}
