/*
 * Checks two string transforms in this package: a cipher that round-trips text and bytes, and a
 * decoder that returns null for input that is not Base64.
 */
package com.melvilia.crypto.device;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StringCipherTest {

    @Test
    public void cipherRoundTripsTextAndBytes() {
        StringCipher cipher = new StringCipher();
        String encrypted = cipher.encrypt("红包 token=1");
        // The encrypted text must differ from the plain text, so an identity transform would fail.
        assertNotEquals("红包 token=1", encrypted);
        assertEquals("红包 token=1", cipher.decrypt(encrypted));
        byte[] bytes = {0, 1, -2, 127, -128};
        // encryptBytes then decrypt gives the bytes as NO_WRAP Base64 text; the bytes include 0,
        // -128 and 127.
        assertEquals(Base64.encodeToString(bytes, Base64.NO_WRAP), cipher.decrypt(cipher.encryptBytes(bytes)));
    }

    @Test
    public void decoderGivesTextBackOrNullForNoBase64() {
        StringDecoder decoder = new StringDecoder();
        // getBytes uses the platform default charset, so the round trip assumes that charset can
        // encode the Chinese text.
        String source = Base64.encodeToString("hello 世界".getBytes(), Base64.DEFAULT);
        assertEquals("hello 世界", decoder.decrypt(decoder.encrypt(source)));
        // Invalid Base64 survives encryption but decrypts to null, as does the empty string.
        assertNull(decoder.decrypt(decoder.encrypt("@@not base64@@")));
        assertNull(decoder.decrypt(""));
    }
}
