package security;

/**
 * Stand-in for the app's string decryptor, which hides the maker's server addresses. It decodes
 * nothing: every hidden address becomes the promo stand-in server's address, taken from the
 * system property "promo.url" (default: this machine's stubs/promo server on port 8765).
 */
public class StringDecryptor {
    public static String decrypt(String hidden) {
        return System.getProperty("promo.url", "http://127.0.0.1:8765/");
    }
}
