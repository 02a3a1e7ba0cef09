/*
 * Holds seven six-character text codes as static Strings. The trailing comment on each field names
 * the screen it goes with.
 */
package com.example.ipad.data;

public class UMengCode {

    public static String CODE_000001 = "000001";        //注册页
    public static String CODE_000002 = "000002";        //登录页
    public static String CODE_000003 = "000003";        //课程表页
    public static String CODE_000004 = "000004";        //作业页
    public static String CODE_000005 = "000005";        //个人页 个人信息
    public static String CODE_000006 = "000006";        //找老师
    public static String CODE_000007 = "000007";        //修正格言页
}
