/*
 * Stand-in for the old Decoder.BASE64Decoder library class (not served by any registry);
 * hands on to java.util.Base64's MIME decoder, which skips line breaks as that class did.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
