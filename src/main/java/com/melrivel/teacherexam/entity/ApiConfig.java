/*
 * Holds the server base and the relative endpoint paths for account, VIP and config calls.
 */
package com.melrivel.teacherexam.entity;

public class ApiConfig {
    /**
     * The base ends in a slash and every path below starts without one, so joining base and path
     * gives a single separator.
     */
    public final static String baseUrl = "https://203.0.113.10/m/";

    public final static String register = "api/doRegister";
    public final static String login = "api/dologin";
    public final static String modifyPw = "api/updatePsw";
    public final static String modifyVip = "api/updateVip";
    public final static String delAccount = "api/delAccount";
    public final static String queryConfigByKey = "api/queryConfigByKey";
    public final static String queryVipPriceByKey = "api/queryVipPriceByKey";

}
