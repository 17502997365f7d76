/*
 * Stand-in for the key derivation that the content-tag client's request signature goes through (the
 * class lost its package; unnamed/NetworkManager names it in `unnamed`). Its inputs are the app's
 * hidden secret (an asset and a coded constant); that key is not rebuilt, so each derivation fails,
 * the request goes out unsigned and the tag server refuses it.
 */
package unnamed;

public final class KeyDerivation {
    private KeyDerivation() {
    }

    public static byte[] derive(byte[] deviceSecret, byte[] appSecret, byte[] info) {
        throw new UnsupportedOperationException("the content-tag signing key is not derived here");
    }
}
