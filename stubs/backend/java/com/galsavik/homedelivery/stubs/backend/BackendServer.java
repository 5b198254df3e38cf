// Stands in for the delivery backend's HTTPS front (central and zone servers, Genesys calls, photo
// upload): com.sun.net.httpserver on api-prod.example:443 (stubs/hosts: 127.0.0.1) speaking CallWebService's AES envelope; the
// work is done by BackendStore. Start alone with main(), or in tests with ensureStarted().
package com.galsavik.homedelivery.stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {

    /** AppConfig.Encryption.AES_IV_PROD: the IV of every call and the key of Authenticate. */
    private static final byte[] AES_IV = "84CB43BF415F47EC".getBytes(StandardCharsets.UTF_8);
    private static final Path DIR = Paths.get(System.getProperty("stubs.backend.dir", "stubs/backend"));
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static BackendStore started;
    private final BackendStore store;

    private BackendServer(BackendStore store) {
        this.store = store;
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("Backend stand-in on https://" + InetAddress.getByName("api-prod.example").getHostAddress() + ":443 (api-prod, central-prod, zone1-prod .example)");
    }

    /** Starts the server once per JVM and returns its store. */
    public static synchronized BackendStore ensureStarted() throws Exception {
        if (started == null) {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = Files.newInputStream(DIR.resolve("server.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(keyStore, password);
            // The first TLS provider: Conscrypt under Robolectric (the JDK's TLS cannot start once
            // Conscrypt is installed), else the JDK's, set up now while the providers are as they are.
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            ssl.createSSLEngine();
            BackendStore store = new BackendStore(DIR.resolve("data.json"));
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api-prod.example"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/api/", new BackendServer(store));
            server.start();
            started = store;
        }
        return started;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String service = path.substring(path.lastIndexOf('/') + 1);
            String token = exchange.getRequestHeaders().getFirst("AuthToken");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (service.equals("UploadDeliveryPhoto")) {
                reply = store.uploadPhoto(token, multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (token == null) {
                    token = BackendStore.s(request.getAsJsonObject("AppInfo"), "SessionID");
                }
                byte[] key = service.equals("Authenticate") ? AES_IV : Arrays.copyOf(token.getBytes(StandardCharsets.UTF_8), 16);
                JsonObject info = request.getAsJsonObject("requestInfo");
                String data = info.get("RequestData").getAsString();
                if (info.get("IsEncrypted").getAsBoolean()) {
                    data = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
                }
                JsonObject output = store.call(service, token, JsonParser.parseString(data).getAsJsonObject());
                String text = output == null ? null : store.replies.getOrDefault(service, output.toString());
                reply = text == null
                        ? envelope(null, "JioHD_Webx_102", "Your session has ended. Please log in again.", "Invalid session")
                        : envelope(Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8))), null, null, null);
            }
        } catch (Exception e) {
            reply = envelope(null, "JioHD_Webx_700", "The server could not process the request.", e.toString());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Encrypted success when data is given, else a plain failure with ErrorInfo. */
    private static JsonObject envelope(String data, String statusCode, String userMessage, String reason) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("IsEncrypted", data != null);
        envelope.addProperty("IsSuccessful", data != null);
        envelope.addProperty("ResponseData", data);
        if (statusCode != null) {
            envelope.add("ErrorInfo", BackendStore.fail(statusCode, userMessage).getAsJsonObject("ErrorMessage"));
            envelope.getAsJsonObject("ErrorInfo").addProperty("Reason", reason);
        }
        return envelope;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(AES_IV));
        return cipher.doFinal(data);
    }

    /** multipart/form-data parts by name; values (the file too) as ISO-8859-1 text. */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> parts = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                parts.put(name.group(1), part.substring(head + 4, Math.max(head + 4, part.length() - 2)));
            }
        }
        return parts;
    }
}
