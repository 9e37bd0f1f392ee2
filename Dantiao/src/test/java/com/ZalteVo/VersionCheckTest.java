/*
 * Checks the update notice sent to ops on join by serving the online version from a local HTTP
 * server that the JVM uses as its HTTP proxy. The handler answers the update-check URL with the
 * current value of online and any other request with "?". The test changes online between joins to
 * cover both an equal and a newer version.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

class VersionCheckTest extends ConsoleTest {
    /**
     * Volatile because the HTTP server's thread reads it while the test thread writes it.
     */
    static volatile String online;

    // An op joining is told 3 s later whether the version online is the plug-in's; other players are not.
    @Test
    void versionCheck() throws Exception {
        // Port 0 picks a free port, which is read back below for the proxy setting.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] body = (ex.getRequestURI().toString()
                    .equals("http://update-check.example/lib/Spigot/UpdateCheck/Dantiao.txt") ? online : "?")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        String version = DTListener.getDescription().getVersion();
        try {
            online = version;
            // Waiting 3.6 s covers the 3 s delay before the notice; Bob, who is not an op, must
            // get nothing.
            String latest = run("join Alice op", "join Bob", "wait 3.6");
            assertTrue(latest.contains("[Alice]   §dLatest Version!"));
            assertFalse(latest.contains("[Bob]"));
            online = version + ".1";
            String newer = run("join Carol op", "wait 3.6");
            assertTrue(newer.contains("[Carol]   §d§lA New Version " + online + " was found!"));
            assertTrue(newer.contains("[Carol]   §b§lDantiao 插件当前版本：§a" + version));
            assertFalse(newer.contains("[Alice]"));
        } finally {
            proxy.stop(0);
        }
    }
}
