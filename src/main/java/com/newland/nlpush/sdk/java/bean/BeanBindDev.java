/*
 * Holds the authorization code read from a device-binding response.
 */
package com.newland.nlpush.sdk.java.bean;

/**
 * 获取绑定设备授权码
 */
public class BeanBindDev {
    public String authCode;             //授权码
}
