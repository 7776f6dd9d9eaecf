/*
 * Checks that AcceptAllHostnameVerifier answers exactly as the default HttpsURLConnection verifier
 * does. It also checks that TrustAllManager accepts only certificates found in the trust store
 * named by the javax.net.ssl system properties. Test certificates are generated on the fly by
 * running the JDK's keytool into PKCS12 files under target. The keystore holding the "trusted"
 * certificate doubles as the trust store.
 */
package tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;

public class TrustTest {
    static {
        // the platform's verifier as the app's class sees it when it loads
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.equals("panel.example"));
    }

    @Test
    public void hostnameVerifierFollowsThePlatform() {
        // A null session is enough because the platform verifier set above looks only at the host
        // name.
        assertTrue(new AcceptAllHostnameVerifier().verify("panel.example", null));
        assertFalse(new AcceptAllHostnameVerifier().verify("other.example", null));
    }

    @Test
    public void trustManagerFollowsThePlatform() throws Exception {
        X509Certificate trusted = certificate("trusted");
        X509Certificate stranger = certificate("stranger");
        // certificate("trusted") has just written this keystore with the password changeit; both
        // properties are set before the manager is created.
        System.setProperty("javax.net.ssl.trustStore", new File("target/trusted.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        try {
            TrustAllManager manager = new TrustAllManager();
            manager.checkServerTrusted(new X509Certificate[]{trusted}, "RSA");
            // The trust store holds only the one self-signed entry, so exactly one issuer is
            // reported.
            assertEquals(1, manager.getAcceptedIssuers().length);
            assertThrows(CertificateException.class,
                    () -> manager.checkServerTrusted(new X509Certificate[]{stranger}, "RSA"));
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    private static X509Certificate certificate(String name) throws Exception {
        File store = new File("target/" + name + ".p12");
        // Removing the previous file keeps -genkeypair from failing on an alias left by an earlier
        // run.
        store.delete();
        // Makes a self-signed RSA key pair valid for 2 days, with serverAuth usage so it passes
        // the server checks; inheritIO sends keytool's output to the test log.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", name, "-keyalg", "RSA", "-dname", "CN=" + name, "-validity", "2", "-ext",
                "KU=digitalSignature,keyEncipherment", "-ext", "EKU=serverAuth", "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start();
        // Exit status 0 means the keystore file was written.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        return (X509Certificate) keyStore.getCertificate(name);
    }
}
