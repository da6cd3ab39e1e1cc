package com.newland.nlpush.sdk.java;

import com.newland.nlpush.sdk.java.impl.NLPushApiImpl;

/**
 * 初始化NL Push api
 */
public class NLPushApiFactory {

    /**
     * NLPushApi只需实例化一次
     */
    private static NLPushApi nlPushApi;

    private NLPushApiFactory() {

    }

    /**
     * 初始化NL Push api
     * @param operatorId 操作员ID
     * @param key        平台下发的私钥信息
     * @return NLPushApi
     */
    public static NLPushApi createNlPushApi(String operatorId, String key) {
        // Only the first call's operatorId and key are used. Every later call returns that same
        // instance and ignores its arguments.
        if (nlPushApi == null) {
            nlPushApi = new NLPushApiImpl(operatorId, key);
        }
        return nlPushApi;
    }
}
