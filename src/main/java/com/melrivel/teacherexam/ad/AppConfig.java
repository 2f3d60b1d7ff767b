package com.melrivel.teacherexam.ad;

/** App-wide ad settings. */
public class AppConfig {
    /** When set, no ad is set up at all. */
    public static boolean adClosed = false;
}
