/*
 * Pins CryptUtil's observable behaviour. Digests come back as lowercase hex, encrypt and decrypt
 * round-trip with the same password, and objects and bytes survive conversion to and from their
 * byte and string forms.
 */
package jp.co.quatevan.smartphone.sdk.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptUtilTest {

    @Test
    public void hashesAsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptUtil.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CryptUtil.digest("abc", "SHA-1"));
        // Empty input gives "" instead of a digest, and an unknown algorithm name gives null.
        assertEquals("", CryptUtil.md5(""));
        assertNull(CryptUtil.digest("abc", "NO-SUCH-ALGORITHM"));
    }

    @Test
    public void encryptsAndDecryptsWithThePassword() throws Exception {
        String secret = CryptUtil.encrypt("spot 1001", "password");
        assertNotEquals("spot 1001", secret);
        assertEquals("spot 1001", CryptUtil.decrypt(secret, "password"));
    }

    @Test
    public void objectSurvivesBytesRoundTrip() {
        byte[] bytes = CryptUtil.objectToByte(Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), CryptUtil.byteToObject(bytes));
        // 0xa0 is negative as a Java byte, so this round trip also covers sign handling in the
        // string form.
        assertArrayEquals(new byte[] { 0x0f, (byte) 0xa0 }, CryptUtil.stringToByte(CryptUtil.byteToString(new byte[] { 0x0f, (byte) 0xa0 })));
    }
}
