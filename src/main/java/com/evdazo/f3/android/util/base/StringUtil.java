/*
 * Treats null and the zero-length string as empty; a string of only spaces is not empty.
 */
package com.evdazo.f3.android.util.base;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
