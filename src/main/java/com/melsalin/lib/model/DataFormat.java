/*
 * Null-or-empty checks for strings, used by Conf before it builds chat ids and paths.
 */
package com.melsalin.lib.model;

public class DataFormat {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotNullNorEmpty(String value) {
        return !isNullOrEmpty(value);
    }
}
