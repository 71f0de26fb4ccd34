// Stand-in for the remote key management service (an outside server): a small HTTP server on
// 127.0.0.1 answering the two calls the key manager's remote client makes.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Key service on a free port of 127.0.0.1. Apps are registered with the MD5 hex hash of their
 * signing certificate.
 * <ul>
 * <li>{@code GET /getKeysV2/<package>?appSignature=..&appVersion=..&<keySetName>=<version>...}
 * answers 200 with one freshly generated key ({@code <keySetName>Key}) per requested key set.</li>
 * <li>{@code GET /notifyKeysErrorV2/<package>?...} keeps the reported key sets and answers 204
 * with no body.</li>
 * <li>Missing arguments give 400; an unregistered package 404 and a wrong signature 403, both
 * with a JSON body holding a message and an error TTL.</li>
 * </ul>
 */
public class KeyServiceServer {
    public static final int STANDARD_TTL_SECONDS = 86400;
    public static final int ERROR_TTL_SECONDS = 300;

    private final HttpServer mServer;
    private final Map<String, String> mSignatures = new ConcurrentHashMap<String, String>();
    private final List<String> mErrorReports = new CopyOnWriteArrayList<String>();
    private final SecureRandom mRandom = new SecureRandom();
    private final ObjectMapper mMapper = new ObjectMapper();

    public KeyServiceServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** @return the endpoint, {@code http://127.0.0.1:<port>} */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void register(final String appPackage, final String signatureHash) {
        mSignatures.put(appPackage, signatureHash);
    }

    /** @return the key sets reported by notifyKeysErrorV2, one {@code <package> <name>=<version>} each */
    public List<String> getErrorReports() {
        return mErrorReports;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            final String[] path = exchange.getRequestURI().getPath().split("/");
            final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            final String signature = query.remove("appSignature");
            final String version = query.remove("appVersion");
            if (path.length != 3 || signature == null || version == null || !version.matches("\\d+")
                    || query.isEmpty()) {
                send(exchange, 400, null);
            } else if (!mSignatures.containsKey(path[2])) {
                send(exchange, 404, error("Application not registered: " + path[2]));
            } else if (!mSignatures.get(path[2]).equals(signature)) {
                send(exchange, 403, error("Signature not allowed for " + path[2]));
            } else if (path[1].equals("getKeysV2")) {
                final Map<String, Object> results = new LinkedHashMap<String, Object>();
                for (String keySetName : query.keySet()) {
                    results.put(keySetName, Collections.singletonMap("keys", newKeySet(keySetName)));
                }
                send(exchange, 200, Collections.singletonMap("results", results));
            } else if (path[1].equals("notifyKeysErrorV2")) {
                for (Map.Entry<String, String> keySet : query.entrySet()) {
                    mErrorReports.add(path[2] + " " + keySet.getKey() + "=" + keySet.getValue());
                }
                send(exchange, 204, null);
            } else {
                send(exchange, 404, error("No such call: " + path[1]));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(e.toString()));
        }
    }

    private Map<String, Object> newKeySet(final String keySetName) {
        final byte[] value = new byte[32];
        mRandom.nextBytes(value);
        final Map<String, Object> key = new LinkedHashMap<String, Object>();
        key.put("name", keySetName + "Key");
        key.put("value", Base64.getEncoder().encodeToString(value));
        final Map<String, Object> keySet = new LinkedHashMap<String, Object>();
        keySet.put("name", keySetName);
        keySet.put("standardTTLSeconds", STANDARD_TTL_SECONDS);
        keySet.put("errorTTLSeconds", ERROR_TTL_SECONDS);
        keySet.put("keys", Collections.singletonList(key));
        return keySet;
    }

    private static Map<String, Object> error(final String message) {
        final Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("message", message);
        error.put("errorTTLSeconds", ERROR_TTL_SECONDS);
        return error;
    }

    private static Map<String, String> parseQuery(final String rawQuery) {
        final Map<String, String> query = new LinkedHashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private void send(final HttpExchange exchange, final int status, final Object body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            final byte[] bytes = mMapper.writeValueAsBytes(body);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
