/*
 * Reads and writes FrequencyCtrlInfoModel as a JSON object with two nullable string keys,
 * frequencyCtrlId and frequencyCtrlFlag, through one shared String adapter. fromJson records in a
 * bit mask which keys it saw. When both were seen it calls the two-argument constructor directly.
 * Otherwise it reflectively finds and caches a constructor that also takes the mask and Moshi's
 * default-constructor marker, so the model's own defaults fill the missing fields. toJson writes
 * both keys in a fixed order.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FrequencyCtrlInfoModelJsonAdapter extends JsonAdapter<FrequencyCtrlInfoModel> {
    /**
     * Cached reflective constructor, filled on the first partial read. It is volatile so other
     * threads see the cached value, and a race between threads only repeats the lookup.
     */
    @Nullable
    private volatile Constructor<FrequencyCtrlInfoModel> constructorRef;
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NonNull
    private final JsonReader.Options options;

    public FrequencyCtrlInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("frequencyCtrlId", "frequencyCtrlFlag");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"frequencyCtrlId\",\n      \"frequencyCtrlFlag\")");
        this.options = of;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "frequencyCtrlId");
    }

    @Override
    @NonNull
    public FrequencyCtrlInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Bit mask that starts with all bits set: bit 0 stands for frequencyCtrlId and bit 1
            // for frequencyCtrlFlag. Each bit is cleared once its key is read, even when the value
            // is JSON null.
            int i = -1;
            String str2 = null;
            String str3 = null;
            while (reader.hasNext()) {
                int selectName = reader.selectName(this.options);
                if (selectName != -1) {
                    if (selectName == 0) {
                        str2 = this.nullableStringAdapter.fromJson(reader);
                        i &= -2;
                    } else if (selectName == 1) {
                        str3 = this.nullableStringAdapter.fromJson(reader);
                        // Example: with both keys read, -1 & -2 & -3 gives -4; with only
                        // frequencyCtrlFlag read, -1 & -3 gives -3, leaving bit 0 set.
                        i &= -3;
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            // -4 means both low bits are clear, so every constructor argument came from the input
            // and no defaults are needed.
            if (i == -4) {
                return new FrequencyCtrlInfoModel(str2, str3);
            }
            Constructor<FrequencyCtrlInfoModel> constructor = this.constructorRef;
            if (constructor == null) {
                Constructor<FrequencyCtrlInfoModel> declaredConstructor = FrequencyCtrlInfoModel.class.getDeclaredConstructor(String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = declaredConstructor;
                Intrinsics.checkNotNullExpressionValue(declaredConstructor, "FrequencyCtrlInfoModel::…his.constructorRef = it }");
                constructor = declaredConstructor;
            }
            // Set bits in the mask mark the arguments to replace with defaults, per Kotlin's
            // default-argument constructor convention; the trailing null fills the marker
            // parameter.
            FrequencyCtrlInfoModel newInstance = constructor.newInstance(str2, str3, i, null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return newInstance;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable FrequencyCtrlInfoModel frequencyCtrlInfoModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(frequencyCtrlInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("frequencyCtrlId");
        this.nullableStringAdapter.toJson(writer, frequencyCtrlInfoModel.getFrequencyCtrlId());
        writer.name("frequencyCtrlFlag");
        this.nullableStringAdapter.toJson(writer, frequencyCtrlInfoModel.getFrequencyCtrlFlag());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(FrequencyCtrlInfoModel)";
    }

    // Rethrows any throwable, including checked reflection exceptions, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
