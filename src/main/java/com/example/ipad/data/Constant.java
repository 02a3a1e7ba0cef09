/*
 * Works out the server root once, when the class loads, and builds each URL field here from it.
 */
package com.example.ipad.data;

/**
 * 服务器地址；默认指向本机，可用系统属性 ipad.server（如 http://127.0.0.1:8080/）改写
 */
public class Constant {

    /**
     * Needs a trailing slash, because Retrofit's baseUrl rejects a URL without one.
     */
    private static final String SERVER = System.getProperty("ipad.server", "http://127.0.0.1:8080/");

    public static String BASE_URL = SERVER;
    public static String BASE_URL2 = SERVER;
    public static String ServerInfoUrl = SERVER + "meeting/serverinfo";
    public static String RtcServiceUrl = SERVER + "rtc/login";

    public static boolean IS_EYE_CARE_OPEN_TWO = false;
}
