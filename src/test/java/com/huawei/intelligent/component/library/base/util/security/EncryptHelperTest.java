package com.huawei.intelligent.component.library.base.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stored ids are encrypted with the work key and read back; short or empty input reads as empty. */
@RunWith(RobolectricTestRunner.class)
public class EncryptHelperTest {
    @Test
    public void encryptedTextDecryptsToTheSameText() {
        String encrypted = EncryptHelper.encrypt("account-id-42");
        assertNotEquals("account-id-42", encrypted);
        assertEquals("account-id-42", EncryptHelper.deEncrypt(encrypted));
        assertNotEquals(encrypted, EncryptHelper.encrypt("account-id-42"));

        assertEquals("", EncryptHelper.deEncrypt(""));
        assertEquals("", EncryptHelper.deEncrypt("0123456789abcdef"));
    }
}
