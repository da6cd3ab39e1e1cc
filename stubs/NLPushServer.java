/*
 * NL Push 平台的替身(stand-in), 只用于本地运行示例和测试: 不连接任何真实POS终端, 状态只保存在内存中。
 * 运行: java stubs/NLPushServer.java [port]  (默认8083, 0为任意空闲端口), 只监听127.0.0.1。
 * 启动时生成RSA密钥对, 打印 host (nlpush.host的值) 和 key (下发给操作员的PKCS#8私钥)。
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class NLPushServer {

    private static final String PREFIX = "/ymis/online/bind/v1/prepose/";
    private static KeyPair keyPair;
    private static final Set<String> issued = new HashSet<>();            //已下发的消息ID(设备/消息ID)
    private static final Map<String, String> pushed = new HashMap<>();    //已推送的消息
    private static final Map<String, String> authCodes = new HashMap<>(); //设备授权码

    public static void main(String[] args) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8083;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, NLPushServer::handle);
        server.start();
        System.out.println("host: http://127.0.0.1:" + server.getAddress().getPort() + "/ymis/online/bind/");
        System.out.println("key: " + Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded()));
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String reply;
        try {
            reply = answer(exchange);
        } catch (Exception e) {
            reply = "{\"retCode\":\"99\",\"retMsg\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 路径: {operatorId}/devices/{sn}/{bizPath} */
    private static String answer(HttpExchange exchange) throws Exception {
        String[] parts = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        if (!"POST".equals(exchange.getRequestMethod()) || parts.length != 4 || !"devices".equals(parts[1])) {
            throw new Exception("请求无效");
        }
        Map<String, String> params = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        params.put("branchCode", parts[0]);
        params.put("sn", parts[2]);
        if (!verified(params, exchange.getRequestHeaders().getFirst("Authorization"))) {
            throw new Exception("签名验证失败");
        }
        String key = parts[2] + "/" + params.get("msgid");
        switch (parts[3]) {
            case "generatemsgid":
                String msgid = UUID.randomUUID().toString().replace("-", "");
                issued.add(parts[2] + "/" + msgid);
                return ok("{\"msgid\":\"" + msgid + "\"}");
            case "pushorder":
                if (!issued.contains(key) || pushed.containsKey(key)) {
                    throw new Exception("消息ID无效或已推送");
                }
                pushed.put(key, params.get("message"));
                return ok("{\"msgid\":\"" + params.get("msgid") + "\"}");
            case "msgconfirm":
                if (!issued.contains(key)) {
                    throw new Exception("消息不存在");
                }
                return ok(pushed.containsKey(key) ? "{\"state\":\"pushed\",\"handlemsg\":\"已推送\"}"
                        : "{\"state\":\"issued\",\"handlemsg\":\"未推送\"}");
            case "devicebind":
                return ok("{\"authCode\":\"" + authCodes.computeIfAbsent(parts[2], sn -> UUID.randomUUID().toString()) + "\"}");
            default:
                throw new Exception("请求无效");
        }
    }

    /** 与SDK相同: 按key排序的 &key=value, MD5(小写十六进制), SHA256withRSA */
    private static boolean verified(Map<String, String> params, String auth) {
        try {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                text.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                md5.append(String.format("%02x", b));
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(keyPair.getPublic());
            signature.update(md5.toString().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(auth));
        } catch (Exception e) {
            return false;
        }
    }

    private static String ok(String body) {
        return "{\"retCode\":\"00\",\"retMsg\":\"成功\",\"body\":" + body + "}";
    }
}
