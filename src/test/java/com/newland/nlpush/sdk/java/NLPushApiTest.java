/*
 * Integration tests that launch stubs/NLPushServer.java as a child Java process, point nlpush.host
 * at the address it prints and build one shared client from the key it prints. The tests check
 * that pushes get distinct IDs that query as pushed, that an unknown ID throws the server's
 * message, that binding gives one code per device, and that creating a second client leaves the
 * first working.
 */
package com.newland.nlpush.sdk.java;

import com.newland.nlpush.sdk.java.impl.NLPushApiImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.KeyPairGenerator;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

/**
 * 通过平台替身 stubs/NLPushServer.java 测试三个接口
 */
public class NLPushApiTest {

    private static Process server;
    private static NLPushApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        // Uses the running JVM's own launcher, which runs a single .java source file directly;
        // port argument 0 lets the OS pick a free port.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/NLPushServer.java", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        // The server prints the host line, then the key line, and the reads must follow that
        // order; each readLine blocks until the child has written its line.
        System.setProperty("nlpush.host", reader.readLine().substring("host: ".length()));
        api = NLPushApiFactory.createNlPushApi("OP001", reader.readLine().substring("key: ".length()));
    }

    @AfterClass
    public static void stopServer() {
        // Kills the child process so it does not keep listening after the tests.
        server.destroy();
    }

    @Test
    public void pushGivesNewIdsThatQueryAsPushed() throws Exception {
        // Non-ASCII text plus & and = checks that encoded values still pass signing and reach the
        // server intact.
        String first = api.push("SN001", "你好 a&b=c");
        String second = api.push("SN001", "hello");
        assertNotEquals(first, second);
        assertEquals("pushed", api.msgQuery("SN001", first).state);
        assertEquals("pushed", api.msgQuery("SN001", second).state);
    }

    @Test
    public void msgQueryOfUnknownIdThrowsRetMsg() throws Exception {
        try {
            api.msgQuery("SN001", "unknown");
            fail();
        } catch (Exception e) {
            // Expects the retMsg text from the server's failure reply as the exception message.
            assertEquals("消息不存在", e.getMessage());
        }
    }

    @Test
    public void bindingDeviceGivesOneCodePerDevice() throws Exception {
        String code = api.bindingDevice("SN001");
        assertEquals(code, api.bindingDevice("SN001"));
        assertNotEquals(code, api.bindingDevice("SN002"));
    }

    @Test
    public void secondInstanceKeepsFactoryCredentials() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String key2 = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        // Creates a client with a different operator and a fresh key only to confirm that the
        // factory-built client still signs with its own credentials afterwards.
        new NLPushApiImpl("OP002", key2);
        api.bindingDevice("SN001");
    }
}
