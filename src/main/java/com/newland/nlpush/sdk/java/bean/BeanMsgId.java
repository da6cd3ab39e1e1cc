package com.newland.nlpush.sdk.java.bean;

/**
 * 获取唯一消息ID bean
 */
public class BeanMsgId {
    /**
     * Read from body.msgid in both the generatemsgid and pushorder replies.
     */
    public String msgid;          //消息ID
}
