/*
 * A stateless static helper; it gets a new MessageDigest on each call, so callers on different
 * threads never share one.
 */
package orders_client.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class HashGenerator {

    /**
     * MD5 of the string's UTF-8 bytes as 32 lower-case hex characters.
     */
    public static String getMd5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is rethrown
            // unchecked rather than declared to callers.
            throw new IllegalStateException(e);
        }
    }
}
