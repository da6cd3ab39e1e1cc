package com.newland.nlpush.sdk.java.utils;

/**
 * SDK通用工具
 */
public class SdkUtils {

    /**
     * 判断字符串是否为空
     *
     * @param str 字符串
     * @return null或""时为true
     */
    public static boolean isEmpty(String str) {
        // A whitespace-only string such as " " counts as non-empty.
        return str == null || str.isEmpty();
    }
}
