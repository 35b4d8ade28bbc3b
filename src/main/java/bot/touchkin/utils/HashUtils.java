/*
 * Hashes a string with MD5 and returns the hash as lowercase hex, or an empty string if MD5 is
 * unavailable.
 */
package bot.touchkin.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static String md5(String inputString) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            // getBytes() uses the platform default charset, so the hash depends on that charset
            // for non-ASCII input.
            digest.update(inputString.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0–255. For example, -5 becomes 251,
                // which is "fb", and 10 becomes "a", padded to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
                Logger.log("EXCEPTION", e.getMessage());
        }
        return "";
    }
}
