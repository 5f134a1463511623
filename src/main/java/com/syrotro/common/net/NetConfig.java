/*
 * Holds mutable global settings for the network layer: backend base URLs, identifiers sent in
 * requests, and the two request-type codes that ApiRequestWrapper switches on.
 */
package com.syrotro.common.net;

public class NetConfig {
	public static boolean IS_DEBUG = true;
	public static String MT_URL = System.getProperty("mt.url", "http://203.0.113.10:7080/chargemt/rest/");
	public static String GW_URL = null;
	public static String APP_ID = "YOUR_APP_ID";
	public static String CITY_ID = "2";
	public static String CITY_TOKEN = "city_token";
	public static String Tenant_ID = "0004";
	public static String TERMINALTYPE = "3";
	public static int REQUEST_TYPE_MT = 1;
	public static int REQUEST_TYPE_GW = 2;

	//设置充电网关URL
	public static void setGwUrl(String gwUrl){
		// Appends a slash, so "host/api" becomes "host/api/", because Retrofit requires a base URL
		// that ends in a slash.
		NetConfig.GW_URL = String.format("%s%s", gwUrl, "/");
	}
}
