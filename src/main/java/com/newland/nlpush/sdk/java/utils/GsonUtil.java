package com.newland.nlpush.sdk.java.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON解析工具
 */
public class GsonUtil {

    /**
     * One Gson instance is shared, since Gson is thread-safe and can be reused by all callers.
     */
    private static final Gson GSON = new Gson();

    /**
     * JSON字符串转对象
     *
     * @param json      JSON字符串
     * @param typeToken 目标类型
     * @return 对象
     */
    public static <T> T getObject(String json, TypeToken<T> typeToken) {
        // TypeToken keeps the generic type, such as List<String>, which a plain Class would erase.
        return GSON.fromJson(json, typeToken.getType());
    }
}
