/*
 * Immutable holder for a name and two zzag values, all set once in the constructor.
 */
package unnamed;

import com.google.android.gms.common.zzaa;
import com.google.android.gms.internal.common.zzag;

public final class KeyedEncoderPair {
    public final String name;
    public final zzag first;
    public final zzag second;

    public KeyedEncoderPair(String str, long l, zzag zzagVar, zzag zzagVar2, zzaa zzaaVar) {
        this.name = str;
        this.first = zzagVar;
        this.second = zzagVar2;
    }
}
