// Part of the stand-in platform server (see StubServer): the run's trust setting. As a phone trusts
// a certificate installed by its user, the run trusts the server's CA through the standard
// trust-store settings (javax.net.ssl.trustStore*) and the default SSLContext; the app's own trust
// code (default TrustManagerFactory, platform trust manager) is left as it is.
package stubs.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class Trust {
    private static final String PASSWORD = "stubserver";

    private Trust() {
    }

    /** Writes a PKCS12 trust store holding ca to file. */
    public static File write(X509Certificate ca, File file) throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("stub-platform-ca", ca);
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, PASSWORD.toCharArray());
            }
            return file;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Makes this JVM trust ca (and only ca): trust-store properties and default SSLContext. */
    public static synchronized File install(X509Certificate ca) throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), "stub-server-trust-"
                + Integer.toHexString(ca.hashCode()) + ".p12");
        if (!file.exists()) {
            File tmp = File.createTempFile("stub-server-trust", ".p12");
            write(ca, tmp);
            if (!tmp.renameTo(file)) {
                file = tmp;
            }
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = new java.io.FileInputStream(file)) {
                store.load(in, PASSWORD.toCharArray());
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            SSLContext.setDefault(context);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return file;
    }
}
