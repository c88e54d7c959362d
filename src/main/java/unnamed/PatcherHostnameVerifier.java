package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * For connections made to the mirror's IP address: the session is accepted when the peer's
 * certificate is valid for patcher.example, checked by the platform's default verifier.
 */
public final class PatcherHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify("patcher.example", session);
    }
}
