/*
 * Static helpers that decode UTF-8 sequences of one to four bytes into UTF-16 chars, throwing the
 * zzeo made by zzeo.c() for malformed input.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeo;

public final class Utf8Decoder {
    public static boolean isAscii(byte b) {
        return b >= 0;
    }

    public static boolean isMalformedTrail(byte b) {
        // Continuation bytes 0x80 to 0xBF are -128 to -65 as signed bytes, so any value above -65
        // cannot be a trailing byte.
        return b > -65;
    }

    public static void decode2Bytes(byte byte1, byte byte2, char[] chars, int index) throws zzeo {
        if (byte1 < -62 || isMalformedTrail(byte2)) {
            throw zzeo.c();
        }
        // Example: 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9.
        chars[index] = (char) (((byte1 & 31) << 6) | (byte2 & 63));
    }

    public static void decode3Bytes(byte byte1, byte byte2, byte byte3, char[] chars, int index) throws zzeo {
        // The 0xE0 and 0xED cases reject overlong forms and surrogate code points.
        if (!isMalformedTrail(byte2) && !((byte1 == -32 && byte2 < -96) || (byte1 == -19 && byte2 >= -96))) {
            if (!isMalformedTrail(byte3)) {
                chars[index] = (char) (((byte1 & 15) << 12) | ((byte2 & 63) << 6) | (byte3 & 63));
                return;
            }
        }
        throw zzeo.c();
    }

    public static void decode4Bytes(byte byte1, byte byte2, byte byte3, byte byte4, char[] chars, int index) throws zzeo {
        if (!isMalformedTrail(byte2) && (((byte1 << 28) + (byte2 + 112)) >> 30) == 0 && !isMalformedTrail(byte3) && !isMalformedTrail(byte4)) {
            // Example: for U+1F600, (0x1F600 >>> 10) + 0xD7C0 = 0xD83D and (0x1F600 & 0x3FF) +
            // 0xDC00 = 0xDE00, where 0xD7C0 folds the 0x10000 offset into 0xD800. Two slots are
            // written, so chars needs room at index + 1.
            int codePoint = ((byte1 & 7) << 18) | ((byte2 & 63) << 12) | ((byte3 & 63) << 6) | (byte4 & 63);
            // high surrogate
            chars[index] = (char) ((codePoint >>> 10) + 55232);
            // low surrogate
            chars[index + 1] = (char) ((codePoint & 1023) + 56320);
            return;
        }
        throw zzeo.c();
    }
}
