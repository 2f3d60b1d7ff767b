/*
 * Holds a configuration reply: a status code with a message, a string-to-string map, and the two
 * int flags closeAd and vacation, each behind a plain getter and setter. The three constants name
 * values the code field can be compared with, but nothing in this class checks them.
 */
package com.melrivel.teacherexam.entity;

import java.util.Map;

public class AdConfigModel {
    public final static int SUCCESSCODE = 200;
    public final static int ERRORCODE = 0;
    public final static int USEREXISTCODE = 1;

    private int closeAd;
    private int code;
    private String msg;
    /**
     * This stays null until it is set, so callers reading entries must handle that.
     */
    private Map<String, String> obj;
    private int vacation;

    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
