/*
 * Provides one shared instance whose a() accepts only the values 0 and 1.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;

public final class ZeroOneChecker implements zzeh {
    public static final zzeh INSTANCE = new ZeroOneChecker();

    @Override
    public final boolean a(int i) {
        return i == 0 || i == 1;
    }
}
