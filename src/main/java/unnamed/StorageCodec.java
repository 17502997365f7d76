package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The form in which the file download library stores a task's string maps (TypeConverters2):
 * the JSON as Base64 text. Null stays null.
 */
public final class StorageCodec {
    private StorageCodec() {
    }

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
