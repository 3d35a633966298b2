/*
 * Builds HTTPS login and registration URLs from the server host on port 8080.
 */
package com.sollarex.constant;

public class MyURL
{
    private static final String REMOTE_SERVER_IP_ADDR = "server.example";
    /**
     * The URLs below are concatenated once when the class loads, so reassigning ip later leaves
     * them unchanged.
     */
    public static String ip = REMOTE_SERVER_IP_ADDR;
    
    public static String dengLuURL = "https://" + ip + ":8080/live/mobile/MobileInterface/login.do";
    public static String url = "https://" + ip + ":8080/mobile/MobileInterface/regist.do";

}
