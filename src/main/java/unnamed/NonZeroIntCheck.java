/*
 * Holds one shared instance whose check accepts an int exactly when zzch.a maps it to a nonzero
 * value.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzch;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;

public final class NonZeroIntCheck implements zzeh {
    public static final zzeh INSTANCE = new NonZeroIntCheck();

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh
    public final boolean a(int i) {
        return zzch.a(i) != 0;
    }
}
