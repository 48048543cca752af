/*
 * Matches the Android Log method set, and its private constructor means it is used only through
 * static calls. Every body is empty, so a call costs only evaluating its arguments, such as string
 * concatenation in msg.
 */
package com.melsalin.messenger.utils;

/**
 * Logging wrapper with the methods of Log; all output is discarded.
 */
public class MyLog {

    private MyLog() {}

    public static void v(String tag, String msg) {
    }

    public static void v(String tag, String msg, Throwable tr) {
    }

    public static void d(String tag, String msg) {
    }

    public static void d(String tag, String msg, Throwable tr) {
    }

    public static void i(String tag, String msg) {
    }

    public static void i(String tag, String msg, Throwable tr) {
    }

    public static void w(String tag, String msg) {
    }

    public static void w(String tag, String msg, Throwable tr) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable tr) {
    }
}
