/*
 * Builds the REST endpoint URLs for the push operations and names the request parameters that get
 * signed.
 */
package com.newland.nlpush.sdk.java.utils;

public class URLPath {

    /**
     * Read once, when the class loads, from the nlpush.host system property, with a built-in
     * default when it is unset.
     */
    public static final String HOST = System.getProperty("nlpush.host", "http://push-api.example:8083/ymis/online/bind/");
    public static final String VERSION = "v1";
    public static final String DEVICEBIND = "devicebind";
    public static final String GENERATEMSGID = "generatemsgid";
    public static final String PUSHORDER = "pushorder";
    public static final String MSGCONFIRM = "msgconfirm";

    public static final String BRANCHCODE = "branchCode";
    public static final String SN = "sn";
    public static final String MSGID = "msgid";
    public static final String MESSAGE = "message";


    /**
     * For operator OP1, device S9 and pushorder, the result is HOST followed by
     * v1/prepose/OP1/devices/S9/pushorder. The values are appended as given, with no encoding.
     */
    public static String getPath(String operatorsId, String devSn, String bizPath) {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(HOST)
                .append(VERSION)
                .append("/prepose/")
                .append(operatorsId)
                .append("/devices/")
                .append(devSn)
                .append("/")
                .append(bizPath);

        return stringBuilder.toString();
    }

}
