/*
 * Offers four names for one SOAP call. All of them forward unchanged to
 * JsonPostService.requestSoap, so the name chosen changes nothing about the request or its result.
 */
package cn.com.beltaren.util.async;

import java.util.Map;

/**
 * The names the app's tasks use for a call to the SOAP service. Every spelling posts through
 * JsonPostService.requestSoap: each map entry is sent as its own child element of the method
 * element, and the result is the method's Result text (null when there was no reply).
 */
public class ApiClient {

	/**
	 * params is a raw Map; its entries are passed on as they are.
	 */
	public static String request(String method, Map params) {
		return JsonPostService.requestSoap(method, params);
	}

	public static String call(String method, Map params) {
		return JsonPostService.requestSoap(method, params);
	}

	public static String callService(String method, Map params) {
		return JsonPostService.requestSoap(method, params);
	}

	public static String post(String method, Map params) {
		return JsonPostService.requestSoap(method, params);
	}
}
