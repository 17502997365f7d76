/*
 * Walks a jd5 reader and builds at most one w90. readEntries looks for the "ef" key, calls
 * readEntry for each item under it and keeps the last non-null result. readEntry turns "v" into a
 * w90 only after a "ty" value of 0.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public class JsonParser2 {

    /**
     * reader.w returns the position of the matched key: "ef" is 0, "ty" is 0 and "v" is 1.
     */
    public static final jd5.a efKey = jd5.a.a("ef");
    public static final jd5.a tyVKey = jd5.a.a("ty", "v");

    @Nullable
    public static w90 readEntries(jd5 reader, ex5 c) throws IOException {
        w90 composition = null;
        while (reader.j()) {
            switch (reader.w(efKey)) {
                case 0:
                    reader.b();
                    while (reader.j()) {
                        w90 layer= readEntry(reader, c);
                        if (layer != null) {
                            // A later non-null entry replaces an earlier one, so the last one
                            // wins; if every entry yields null, null is returned.
                            composition = layer;
                        }
                    }
                    reader.g();
                    break;
                // Any key other than the expected ones goes through reader.x and reader.z and is
                // not used.
                default:
                    reader.x();
                    reader.z();
            }
        }
        return composition;
    }

    @Nullable
    public static w90 readEntry(jd5 reader, ex5 c) throws IOException {
        reader.c();
        w90 composition = null;
        // "v" is only parsed when the last "ty" read was 0
        boolean isTv = false;
        while (reader.j()) {
            switch (reader.w(tyVKey)) {
                case 0:
                    isTv = reader.p() == 0;
                    break;
                case 1:
                    // Order matters: a "v" that comes before any "ty", or after a non-zero "ty",
                    // is skipped.
                    if (isTv) {
                        composition = new w90(lk.e(reader, c));
                    } else {
                        reader.z();
                    }
                    break;
                default:
                    reader.x();
                    reader.z();
            }
        }
        reader.h();

        return composition;
    }

}
