/*
 * Calls the push platform over HTTP for one operator, using the operator id and private key fixed
 * at construction and shared by every call. Each public method follows the same steps. It builds
 * the URL from the operator id, the device SN and an operation name. It signs the parameters with
 * verify, posts them, and parses the JSON into a RespBean. It throws an Exception carrying retMsg
 * unless retCode is "00". push makes two round trips: it first fetches a fresh message id, then
 * sends the message under that id.
 */
package com.newland.nlpush.sdk.java.impl;

import com.google.gson.reflect.TypeToken;
import com.newland.nlpush.sdk.java.NLPushApi;
import com.newland.nlpush.sdk.java.bean.BeanBindDev;
import com.newland.nlpush.sdk.java.bean.BeanMsgId;
import com.newland.nlpush.sdk.java.bean.BeanQuery;
import com.newland.nlpush.sdk.java.bean.RespBean;
import com.newland.nlpush.sdk.java.utils.GsonUtil;
import com.newland.nlpush.sdk.java.utils.HttpUtil;
import com.newland.nlpush.sdk.java.utils.Md5Utils;
import com.newland.nlpush.sdk.java.utils.RSA;
import com.newland.nlpush.sdk.java.utils.SdkUtils;
import com.newland.nlpush.sdk.java.utils.URLPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息推送相关接口
 */
public class NLPushApiImpl implements NLPushApi {

    /**
     * Operator id, sent both in the URL path and as the signed branchCode parameter.
     */
    private String operId;
    /**
     * Key passed to RSA.sign for every request signature.
     */
    private String privateKey;

    public NLPushApiImpl(String operatorsId, String key) {
        operId = operatorsId;
        privateKey = key;
    }

    /**
     * 获取唯一消息ID
     *
     * @param targDevSn Pos SN
     * @return 消息ID
     */
    private String getMsgId(String targDevSn) throws Exception {
        System.out.println("=========请求获取唯一消息ID========");
        String uIdPath = URLPath.getPath(operId, targDevSn, URLPath.GENERATEMSGID);
        // With null params the signature covers only branchCode and sn.
        String auth = verify(null, targDevSn);
        String jsonString = HttpUtil.doPost(uIdPath, null, auth);
        // An empty reply is rejected here, before Gson parsing is attempted.
        if (SdkUtils.isEmpty(jsonString)) {
            throw new Exception("返回值为空!");
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds body as a
        // BeanMsgId rather than a plain map.
        RespBean<BeanMsgId> respBean = GsonUtil.getObject(jsonString, new TypeToken<RespBean<BeanMsgId>>() {
        });
        if (!"00".equals(respBean.retCode)) {
            throw new Exception(respBean.retMsg);
        }
        return respBean.body.msgid;
    }

    /**
     * 消息下发
     *
     * @param targDevSn Pos SN
     * @param msg       消息内容
     * @return 消息ID
     */
    @Override
    public String push(String targDevSn, String msg) throws Exception {
        //1.获取消息ID
        String msgid = getMsgId(targDevSn);
        System.out.println("=========推送消息========");
        //2.消息下发
        Map<String, String> params = new HashMap<>();
        params.put(URLPath.MSGID, msgid);
        params.put(URLPath.MESSAGE, msg);
        String path = URLPath.getPath(operId, targDevSn, URLPath.PUSHORDER);
        // verify writes branchCode and sn into this same map, so the posted body carries them
        // alongside msgid and message.
        String auth = verify(params, targDevSn);
        String jsonString = HttpUtil.doPost(path, params, auth);
        RespBean<BeanMsgId> respBean = GsonUtil.getObject(jsonString, new TypeToken<RespBean<BeanMsgId>>() {
        });
        if (!"00".equals(respBean.retCode)) {
            throw new Exception(respBean.retMsg);
        }
        // Returns the id echoed back by the push reply, not the one fetched earlier.
        return respBean.body.msgid;
    }

    @Override
    public BeanQuery msgQuery(String targDevSn, String msgId) throws Exception {
        System.out.println("=========查询消息状态========");
        Map<String, String> params = new HashMap<>();
        params.put(URLPath.MSGID, msgId);
        String path = URLPath.getPath(operId, targDevSn, URLPath.MSGCONFIRM);
        // As in push, the map gains branchCode and sn before it is posted.
        String auth = verify(params, targDevSn);
        String jsonString = HttpUtil.doPost(path, params, auth);
        RespBean<BeanQuery> respBean = GsonUtil.getObject(jsonString, new TypeToken<RespBean<BeanQuery>>() {
        });
        if (!"00".equals(respBean.retCode)) {
            throw new Exception(respBean.retMsg);
        }
        return respBean.body;
    }

    @Override
    public String bindingDevice(String targDevSn) throws Exception {
        System.out.println("=========获取绑定设备授权码========");
        //绑定设备获取授权码
        String path = URLPath.getPath(operId, targDevSn, URLPath.DEVICEBIND);
        // verify creates its own map here, so the posted body is null while the signature still
        // covers branchCode and sn.
        String auth = verify(null, targDevSn);
        String jsonString = HttpUtil.doPost(path, null, auth);
        RespBean<BeanBindDev> respBean = GsonUtil.getObject(jsonString, new TypeToken<RespBean<BeanBindDev>>() {
        });
        if (!"00".equals(respBean.retCode)) {
            throw new Exception(respBean.retMsg);
        }
        return respBean.body.authCode;
    }

    /**
     * MD5摘要+RSA签名
     *
     * @param params    消息
     * @param targDevSn Pos SN
     * @return 签名值
     */
    private String verify(Map<String, String> params, String targDevSn) {
        // A fresh map lets callers with no business parameters still sign the operator and device.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(URLPath.BRANCHCODE, operId);
        params.put(URLPath.SN, targDevSn);
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        // Sorting by key makes the signed string independent of HashMap order; keys msgid,
        // branchCode and sn sort to branchCode, msgid, sn.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuilder paramsStr = new StringBuilder();
        for (Map.Entry<String, String> mapping : list) {
            // Every pair gets a leading "&", so operator OP1, SN S9 and id M1 give
            // "&branchCode=OP1&msgid=M1&sn=S9".
            paramsStr.append("&").append(mapping.getKey() + "=" + mapping.getValue());
        }
        System.out.println("MD5前:" + paramsStr);
        String md5 = Md5Utils.getMd5String(paramsStr.toString());
        System.out.println("MD5值:" + md5);
        // Signs the bytes of the MD5 string, encoded in the platform default charset, rather than
        // the parameter string itself.
        return RSA.sign(md5.getBytes(), privateKey);
    }
}
