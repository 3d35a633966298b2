/*
 * Gives the plain HTTP base path of the mobile interface, ending in a slash so request names can
 * be appended.
 */
package com.sollarex.constant;

public class URL {

	private static String CONNECT_SERVER_IP = "server.example:8080";
	public static final String HTTP_MALL_INTERFACE = "http://"
			+ CONNECT_SERVER_IP + "/mobile/MobileInterface/";

}
