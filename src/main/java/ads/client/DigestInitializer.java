/*
 * Creates the shared MD5 MessageDigest in DigestHolder and releases readyLatch in finally, even
 * when the algorithm lookup throws.
 */
package ads.client;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestInitializer implements Runnable {

    @Override
    public final void run() {
        try {
            DigestHolder.digest = MessageDigest.getInstance( "MD5" );
        } catch (NoSuchAlgorithmException e) {
        } finally {
            DigestHolder.readyLatch.countDown();
        }
    }
}
