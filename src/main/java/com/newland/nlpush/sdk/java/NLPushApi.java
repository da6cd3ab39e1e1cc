package com.newland.nlpush.sdk.java;

import com.newland.nlpush.sdk.java.bean.BeanQuery;

/**
 * 消息推送相关接口
 */
public interface NLPushApi {

    /**
     * 消息下发
     *
     * @param targDevSn   Pos SN
     * @param msg         消息内容
     * @return 消息ID
     */
    String push(String targDevSn, String msg) throws Exception;

    /**
     * 推送消息查询
     *
     * @param targDevSn Pos SN
     * @param msgId     消息ID
     * @return 消息处理状态
     */
    BeanQuery msgQuery(String targDevSn, String msgId) throws Exception;

    /**
     * 获取绑定设备授权码
     * @param targDevSn Pos SN
     * @return 授权码
     */
    String bindingDevice(String targDevSn) throws Exception;

}
