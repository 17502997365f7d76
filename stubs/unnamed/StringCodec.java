/*
 * Stand-in for the string codec that the network code's hidden addresses go through (the class
 * lost its package; unnamed/ApiClientFactory and unnamed/NetworkManager name it in `unnamed`).
 * It decodes nothing: the text is given back as it is written, so no hidden address is read, and a
 * client built on one reaches no server here.
 */
package unnamed;

public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String text) {
        return text;
    }
}
