/*
 * Generic reply envelope: retCode "00" means success, otherwise retMsg describes the failure.
 */
package com.newland.nlpush.sdk.java.bean;

/**
 * 后台返回统一格式
 */
public class RespBean<T> {
    public String retCode;
    public String retMsg;
    public T body;
}
