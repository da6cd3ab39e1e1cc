/*
 * Carries a pushed message's processing state and result from a status query.
 */
package com.newland.nlpush.sdk.java.bean;

/**
 * 消息查询bean
 */
public class BeanQuery {
    public String state;               //消息处理状态
    public String handlemsg;           //处理结果
}
