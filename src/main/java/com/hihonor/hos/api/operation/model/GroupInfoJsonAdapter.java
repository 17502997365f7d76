/*
 * Reads and writes GroupInfo as a JSON object with a single nullable string key, extInfo. fromJson
 * tracks in a bit mask whether that key appeared. If it did, fromJson calls the one-argument
 * constructor. If not, it reflectively finds and caches the constructor that also takes the mask
 * and Moshi's default-constructor marker, letting the class supply its default for extInfo. toJson
 * always writes the extInfo key.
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

public final class GroupInfoJsonAdapter extends JsonAdapter<GroupInfo> {
    @Nullable
    private volatile Constructor<GroupInfo> constructorRef;
    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;
    @NonNull
    private final JsonReader.Options options;

    public GroupInfoJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("extInfo");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"extInfo\")");
        this.options = of;
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "extInfo");
    }

    @Override
    @NonNull
    public GroupInfo fromJson(@NonNull JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String str = null;
            // All bits are set at the start, and clearing bit 0 records that extInfo was read.
            // Reading it gives -1 & -2 = -2, while an absent key leaves -1.
            int i = -1;
            while (reader.hasNext()) {
                int selectName = reader.selectName(this.options);
                if (selectName != -1) {
                    // A JSON null counts as present, so GroupInfo(null) is built instead of
                    // applying the default.
                    if (selectName == 0) {
                        str = this.nullableStringAdapter.fromJson(reader);
                        i &= -2;
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            if (i == -2) {
                return new GroupInfo(str);
            }
            Constructor<GroupInfo> constructor = this.constructorRef;
            if (constructor == null) {
                Constructor<GroupInfo> declaredConstructor = GroupInfo.class.getDeclaredConstructor(String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = declaredConstructor;
                Intrinsics.checkNotNullExpressionValue(declaredConstructor, "GroupInfo::class.java.ge…his.constructorRef = it }");
                constructor = declaredConstructor;
            }
            // The mask passed here is -1, whose bit 0 is set, telling the constructor to use its
            // own default for extInfo; the null fills the marker parameter.
            GroupInfo newInstance = constructor.newInstance(str, i, null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return newInstance;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable GroupInfo groupInfo) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(groupInfo, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("extInfo");
        this.nullableStringAdapter.toJson(writer, groupInfo.getExtInfo());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(GroupInfo)";
    }

    // Rethrows any throwable, including checked reflection exceptions, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
