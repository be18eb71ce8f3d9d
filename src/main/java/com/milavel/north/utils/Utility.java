/*
 * Tests whether a string is null, empty or whitespace only.
 */
package com.milavel.north.utils;

public class Utility {

    /**
     * null、空串或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
