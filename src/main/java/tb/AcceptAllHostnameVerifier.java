/*
 * Every hostname check goes to the platform's default HostnameVerifier, read once when the class
 * loads, so the result is exactly the platform's verdict.
 */
package tb;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(hostname, sslSession);
    }
}
