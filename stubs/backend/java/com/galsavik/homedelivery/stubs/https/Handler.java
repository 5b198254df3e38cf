// Stands in for Android's https URL handling on the JVM (found through -Djava.protocol.handler.pkgs):
// the connection's HostnameVerifier is always called after the handshake, and the default one checks
// the certificate's names. The JDK's own https handler does the transport
// (needs --add-exports java.base/sun.net.www.protocol.https=ALL-UNNAMED).
package com.galsavik.homedelivery.stubs.https;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class Handler extends URLStreamHandler {

    private static final URLStreamHandler JDK_HANDLER = jdkHandler();

    static {
        HttpsURLConnection.setDefaultHostnameVerifier(Handler::isCertificateName);
    }

    private static URLStreamHandler jdkHandler() {
        try {
            return (URLStreamHandler) Class.forName("sun.net.www.protocol.https.Handler").getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("run with --add-exports java.base/sun.net.www.protocol.https=ALL-UNNAMED", e);
        }
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new Connection(url, (HttpsURLConnection) new URL(null, url.toString(), JDK_HANDLER).openConnection());
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }

    /** Android's default verifier: the host must be one of the server certificate's DNS names. */
    static boolean isCertificateName(String host, SSLSession session) {
        try {
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            if (certificate.getSubjectAlternativeNames() != null) {
                for (List<?> name : certificate.getSubjectAlternativeNames()) {
                    // Only an exact, case-insensitive match against a DNS-name entry (type 2)
                    // passes in this stub. Android's default verifier also accepts
                    // leading-asterisk wildcard names, and it checks IP-address hosts against
                    // IP-address entries. So hosts matched by a wildcard or given as an IP address
                    // fail here but pass on Android.
                    if (Integer.valueOf(2).equals(name.get(0)) && host.equalsIgnoreCase((String) name.get(1))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // no certificate or no names: not verified
        }
        return false;
    }

    /** The JDK connection, checked only by this connection's verifier, as on Android. */
    static final class Connection extends HttpsURLConnection {

        private final HttpsURLConnection d;

        Connection(URL url, HttpsURLConnection jdkConnection) {
            super(url);
            d = jdkConnection;
            d.setHostnameVerifier((host, session) -> true);
        }

        @Override
        public void connect() throws IOException {
            if (connected) {
                return;
            }
            d.connect();
            SSLSession session = d.getSSLSession().orElse(null);
            if (session == null || !getHostnameVerifier().verify(url.getHost(), session)) {
                d.disconnect();
                throw new SSLPeerUnverifiedException("Hostname " + url.getHost() + " not verified");
            }
            connected = true;
        }

        @Override
        public void setSSLSocketFactory(SSLSocketFactory factory) {
            super.setSSLSocketFactory(factory);
            d.setSSLSocketFactory(factory);
        }

        @Override
        public void setRequestMethod(String method) throws ProtocolException {
            d.setRequestMethod(method);
        }

        @Override
        public String getRequestMethod() {
            return d.getRequestMethod();
        }

        @Override
        public void setDoOutput(boolean doOutput) {
            d.setDoOutput(doOutput);
        }

        @Override
        public void setDoInput(boolean doInput) {
            d.setDoInput(doInput);
        }

        @Override
        public void setUseCaches(boolean useCaches) {
            d.setUseCaches(useCaches);
        }

        @Override
        public void setConnectTimeout(int timeout) {
            d.setConnectTimeout(timeout);
        }

        @Override
        public void setReadTimeout(int timeout) {
            d.setReadTimeout(timeout);
        }

        @Override
        public void setInstanceFollowRedirects(boolean followRedirects) {
            d.setInstanceFollowRedirects(followRedirects);
        }

        @Override
        public void setChunkedStreamingMode(int chunkLength) {
            d.setChunkedStreamingMode(chunkLength);
        }

        @Override
        public void setFixedLengthStreamingMode(int contentLength) {
            d.setFixedLengthStreamingMode(contentLength);
        }

        @Override
        public void setRequestProperty(String key, String value) {
            d.setRequestProperty(key, value);
        }

        @Override
        public void addRequestProperty(String key, String value) {
            d.addRequestProperty(key, value);
        }

        @Override
        public String getRequestProperty(String key) {
            return d.getRequestProperty(key);
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            connect();
            return d.getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return d.getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return d.getErrorStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return d.getResponseCode();
        }

        @Override
        public String getResponseMessage() throws IOException {
            connect();
            return d.getResponseMessage();
        }

        @Override
        public String getHeaderField(String name) {
            try {
                connect();
            } catch (IOException e) {
                return null;
            }
            return d.getHeaderField(name);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            try {
                connect();
            } catch (IOException e) {
                return Map.of();
            }
            return d.getHeaderFields();
        }

        @Override
        public String getCipherSuite() {
            return d.getCipherSuite();
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return d.getLocalCertificates();
        }

        @Override
        public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
            return d.getServerCertificates();
        }

        @Override
        public Optional<SSLSession> getSSLSession() {
            return d.getSSLSession();
        }

        @Override
        public void disconnect() {
            d.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return d.usingProxy();
        }
    }
}
