package com.meldaza.webapi;

public interface WebAPIBody {

	/**
	 * 设置上下文
	 * 
	 * @param context
	 */
	public void setContext(WebAPIContext context);

	/**
	 * 获取服务器模式
	 * 
	 * @return 服务器模式
	 */
	public int getServerMode();

	/**
	 * 是否是请求消息体
	 * 
	 * @return true：请求消息体
	 */
	public boolean isRequestBody();

	/**
	 * 创建响应消息体
	 * 
	 * @return 响应消息体
	 */
	public <T extends WebAPIBody> T createResponseBody();

	/**
	 * 创建响应消息体
	 * 
	 * @param content
	 * @return 响应消息体
	 */
	public <T extends WebAPIBody> T createResponseBody(String content);

	/**
	 * 编码为字符串
	 * 
	 * @return 编码结果
	 */
	public String encode();

	/**
	 * 编码为字符串
	 * 
	 * @param secureKey
	 * @return 编码结果
	 */
	public String encode(SecureKey secureKey);

	/**
	 * 编码为字符串
	 * 
	 * @param context
	 * @return 编码结果
	 */
	public String encode(VisitObject context);

	/**
	 * 编码为字符串
	 * 
	 * @param context
	 * @param secureKey
	 * @return 编码结果
	 */
	public String encode(VisitObject context, SecureKey secureKey);

	/**
	 * 设置返回码
	 * 
	 * @param string
	 */
	public void setRetcode(String string);

	/**
	 * 获取返回码
	 * 
	 * @return 返回码
	 */
	public String getRetcode();

	/**
	 * 设置返回消息
	 * 
	 * @param string
	 */
	public void setRetmsg(String string);

	/**
	 * 获取返回消息
	 * 
	 * @return 返回消息
	 */
	public String getRetmsg();

	/**
	 * 设置属性信息
	 * 
	 * @param name
	 * @param value
	 */
	public void setAttribute(String name, Object value);

	/**
	 * 获取属性信息
	 * 
	 * @param name
	 * @return 属性值
	 */
	public Object getAttribute(String name);

	/**
	 * 是否包含属性信息
	 * 
	 * @param name
	 * @return true：包含
	 */
	public boolean hasAttribute(String name);

	/**
	 * 是否进行session检查
	 * 
	 * @return true：检查，false：不检查
	 */
	public boolean checkSession();

	/**
	 * 是否进行登录检入<br>
	 * 
	 * @return true：检查，false：不检查
	 */
	public boolean checkLogin();

	/**
	 * 设置客户端ID
	 * @param clientid
	 */
	public void setClientid(String clientid);


	/**
	 * 设置登录令牌
	 * @param accessToken
	 */
	public void setAccessToken(String accessToken);


	
	/**
	 * 是否进行accessToken 检查<br>
	 * 
	 * @return true：检查，false：不检查
	 */
	public boolean checkAccessToken();
	
	/**
	 * 获取MD5签名串
	 * @return 签名串
	 */
	public String getSign();
	
	/**
	 * 是否有效
	 * @return true：有效
	 */
	public boolean isValid();
}
