/*
 * Stand-in for Instagram's server, for the ApiManager tests: an HTTPS server on this machine
 * (www.instagram.com resolves to 127.0.0.7 through the hosts file that the build writes) that
 * answers GET /p/{code}/?__a=1 with a post and GET /{user}/?__a=1 with a profile that its caller
 * handed it, and 404 for anything else. Its certificate is the build's target/server.p12.
 */
package stubs.instagram;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class InstagramServer {
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final Map<String, String> pages = new HashMap<>();
    private final HttpsServer server;

    /** Starts serving; build it once the test's runtime is up, since it takes the TLS provider then in force. */
    public InstagramServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.7", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String page = "__a=1".equals(uri.getQuery()) ? pages.get(uri.getPath()) : null;
            byte[] body = (page == null ? "{}" : page).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void addPost(String code, String json) {
        pages.put("/p/" + code + "/", json);
    }

    public void addProfile(String user, String json) {
        pages.put("/" + user + "/", json);
    }

    public void stop() {
        server.stop(0);
    }
}
