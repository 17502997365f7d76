/*
 * Constructs a zzdx seeded with BarcodeResultMessage's default instance; the ConstructorTag
 * argument is accepted but not used.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class DetectorSettings extends zzdx implements zzfp {

    public DetectorSettings(ConstructorTag lazyInstance) {
        super(BarcodeResultMessage.getDefaultInstance());
    }
}
