/*
 * Signs raw bytes with SHA256withRSA using a Base64 PKCS#8 private key and returns the signature
 * in Base64.
 */
package com.newland.nlpush.sdk.java.utils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * RSA签名工具
 */
public class RSA {

    /**
     * SHA256withRSA签名
     *
     * @param data       待签名数据
     * @param privateKey 平台下发的私钥(PKCS#8, Base64)
     * @return Base64签名值
     */
    public static String sign(byte[] data, String privateKey) {
        try {
            // The key is decoded and parsed again on every call; invalid Base64 throws
            // IllegalArgumentException from the decoder before the catch below applies.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
            signature.update(data);
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            // Key parsing and signing failures surface as an unchecked IllegalArgumentException
            // that keeps the cause.
            throw new IllegalArgumentException("签名失败:" + e.getMessage(), e);
        }
    }
}
