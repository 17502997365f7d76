/*
 * A stateless check shared through INSTANCE; any other integer, such as -1 or 3, is rejected.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;

/**
 * Accepts only the values 0, 1 and 2.
 */
public final class EnumValueVerifier implements zzeh {
    public static final zzeh INSTANCE = new EnumValueVerifier();

    @Override
    public final boolean a(int i) {
        return i == 0 || i == 1 || i == 2;
    }
}
