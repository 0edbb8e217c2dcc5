/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.crypto.aes;

import javax.crypto.Cipher;

public class AesSupport {
    /** True when this device's crypto provider has the cipher AesCrypto uses. */
    public static boolean isAvailable() {
        try {
            Cipher.getInstance(AesCrypto.TRANSFORMATION);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
