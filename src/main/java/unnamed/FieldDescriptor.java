/*
 * Implements zzds as a fixed field entry that exposes only a number and a zzho type. compareTo
 * orders entries by ascending number, zza and zzd return the stored values, zze derives its value
 * from the type's a(), and zzf and zzg always report false. f casts its first argument to zzdx,
 * passes the second as zzed to k, and returns the first; i always throws
 * UnsupportedOperationException.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzds;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzed;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeg;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfo;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzft;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzho;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhp;

public final class FieldDescriptor implements zzds {
    public final int number;
    public final zzho type;

    @Override
    public final int compareTo(Object obj) {
        // A negative result puts this entry first, so numbers 3 and 7 give -4.
        return this.number - ((FieldDescriptor) obj).number;
    }

    public FieldDescriptor(zzeg zzeg, int number, zzho type, boolean flag, boolean otherFlag) {
        this.number = number;
        this.type = type;
    }

    @Override
    public final int zza() {
        return this.number;
    }

    @Override
    public final zzho zzd() {
        return this.type;
    }

    @Override
    public final zzhp zze() {
        return this.type.a();
    }

    @Override
    public final boolean zzf() {
        return false;
    }

    @Override
    public final boolean zzg() {
        return false;
    }

    @Override
    public final zzfn f(zzfn zzfn, zzfo zzfo) {
        ((zzdx) zzfn).k((zzed) zzfo);
        return zzfn;
    }

    @Override
    public final zzft i(zzft zzft, zzft zzft1) {
        throw new UnsupportedOperationException();
    }
}
