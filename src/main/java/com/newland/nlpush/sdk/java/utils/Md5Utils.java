/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as lowercase hex.
 */
package com.newland.nlpush.sdk.java.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具
 */
public class Md5Utils {

    /**
     * 计算字符串(UTF-8)的MD5值
     *
     * @param str 字符串
     * @return 32位小写十六进制MD5值
     */
    public static String getMd5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and shows negative bytes unsigned, so 0x0a
                // gives 0a and -1 gives ff, making the result 32 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
