/*
 * Command-line demo that builds a client from an operator ID and private key, binds a device by
 * serial number, pushes one message to it, then queries and prints that message's state.
 */
import com.newland.nlpush.sdk.java.NLPushApi;
import com.newland.nlpush.sdk.java.NLPushApiFactory;
import com.newland.nlpush.sdk.java.bean.BeanQuery;

/**
 * 示例: java -cp ... -Dnlpush.host=HOST examples/NLPushExample.java 操作员ID 私钥 SN 消息内容
 */
public class NLPushExample {

    /**
     * Needs four arguments in order: operator ID, private key, SN and message; with fewer, the
     * array indexing throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        NLPushApi api = NLPushApiFactory.createNlPushApi(args[0], args[1]);
        System.out.println("授权码: " + api.bindingDevice(args[2]));
        String msgId = api.push(args[2], args[3]);
        System.out.println("消息ID: " + msgId);
        BeanQuery query = api.msgQuery(args[2], msgId);
        System.out.println("消息状态: " + query.state + " " + query.handlemsg);
    }
}
