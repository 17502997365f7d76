/*
 * Reads and writes BoothInfo, whose boothId string is required and whose three Integer sizes are
 * optional. fromJson tracks which optional properties appeared in a bit mask. When all three
 * appeared it calls the four-argument constructor directly. Otherwise it passes the mask to
 * BoothInfo's synthetic default-argument constructor, which is found by reflection once and
 * cached, so that BoothInfo's own defaults fill the gaps. A missing or null boothId is reported as
 * a JsonDataException naming the property.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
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

public final class BoothInfoJsonAdapter extends JsonAdapter<BoothInfo> {
  @NonNull
  private final JsonReader.Options options;

  @NonNull
  private final JsonAdapter<String> stringAdapter;

  @NonNull
  private final JsonAdapter<Integer> nullableIntAdapter;

  /**
   * Looked up lazily and reused across calls; volatile makes a stored reference visible to other
   * threads, and two threads racing on the first call at worst each perform the lookup.
   */
  @Nullable
  private volatile Constructor<BoothInfo> constructorRef;

  public BoothInfoJsonAdapter(@NonNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("boothId", "boothWidth", "boothHeight", "specTransCount");
    Intrinsics.checkNotNullExpressionValue(options,
        "of(\"boothId\", \"boothWidt\u2026eight\", \"specTransCount\")");
    this.options = options;
    JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "boothId");
    this.stringAdapter = adapter;
    // One Integer adapter serves boothWidth, boothHeight and specTransCount, each of which may be
    // JSON null.
    JsonAdapter<Integer> adapter2 = moshi.adapter(Integer.class, SetsKt.emptySet(), "boothWidth");
    this.nullableIntAdapter = adapter2;
  }

  @Override
  @NonNull
  public BoothInfo fromJson(@NonNull JsonReader reader) {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      Integer specTransCount = null;
      Integer boothHeight = null;
      // A cleared bit marks an optional property that was present in the JSON
      int mask0 = -1;
      reader.beginObject();
      Integer boothWidth = null;
      String boothId = null;
      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            boothId = stringAdapter.fromJson(reader);
            // Unlike the optional sizes, boothId rejects JSON null at once, while parsing, rather
            // than at the end.
            if (boothId != null) {
              break;
            }
            JsonDataException unexpectedNull = Util.unexpectedNull("boothId", "boothId", reader);
            Intrinsics.checkNotNullExpressionValue(unexpectedNull,
                "unexpectedNull(\"boothId\"\u2026       \"boothId\", reader)");
            throw unexpectedNull;
          case 1:
            boothWidth = nullableIntAdapter.fromJson(reader);
            // -3 clears bit 1 (value 2) for boothWidth; -5 and -9 below clear bits 2 and 3. The
            // bit is cleared even when the JSON value is null, so an explicit null replaces
            // BoothInfo's default.
            mask0 &= -3;
            break;
          case 2:
            boothHeight = nullableIntAdapter.fromJson(reader);
            mask0 &= -5;
            break;
          case 3:
            specTransCount = nullableIntAdapter.fromJson(reader);
            mask0 &= -9;
            break;
        }
      }
      reader.endObject();
      // -15 is -1 with bits 1, 2 and 3 all cleared, meaning every optional property appeared; bit
      // 0 is never touched, so boothId plays no part in this test.
      if (mask0 == -15) {
        // An object that has all three sizes but no boothId still fails here.
        if (boothId != null) {
          return new BoothInfo(boothId, boothWidth, boothHeight, specTransCount);
        }
        JsonDataException missingProperty = Util.missingProperty("boothId", "boothId", reader);
        Intrinsics.checkNotNullExpressionValue(missingProperty,
            "missingProperty(\"boothId\", \"boothId\", reader)");
        throw missingProperty;
      }
      // Some properties are absent: use the synthetic constructor that fills in defaults
      Constructor<BoothInfo> constructor = constructorRef;
      if (constructor == null) {
        // The parameter types are the four properties, then the int mask, then the marker type; if
        // BoothInfo's constructor parameters change, this lookup throws NoSuchMethodException.
        constructor = BoothInfo.class.getDeclaredConstructor(
            String.class, Integer.class, Integer.class, Integer.class, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER);
        this.constructorRef = constructor;
        Intrinsics.checkNotNullExpressionValue(constructor,
            "BoothInfo::class.java.ge\u2026his.constructorRef = it }");
      }
      Object[] obj = new Object[6];
      if (boothId != null) {
        obj[0] = boothId;
        obj[1] = boothWidth;
        obj[2] = boothHeight;
        obj[3] = specTransCount;
        // Example: {"boothId":"a","boothWidth":3} leaves mask0 at -3, so bits 2 and 3 stay set and
        // BoothInfo supplies its defaults for boothHeight and specTransCount.
        obj[4] = mask0;
        // The marker argument only tells the synthetic constructor's signature apart and is passed
        // as null.
        obj[5] = null;
        BoothInfo newInstance = constructor.newInstance(obj);
        Intrinsics.checkNotNullExpressionValue(newInstance,
            "localConstructor.newInst\u2026torMarker */ null\n      )");
        return newInstance;
      }
      JsonDataException missingProperty2 = Util.missingProperty("boothId", "boothId", reader);
      Intrinsics.checkNotNullExpressionValue(missingProperty2,
          "missingProperty(\"boothId\", \"boothId\", reader)");
      throw missingProperty2;
    } catch (Throwable thrown) {
      // An exception thrown inside BoothInfo's constructor arrives here wrapped in
      // InvocationTargetException by newInstance, and leaves in that form.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable BoothInfo value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null model throws NullPointerException; callers that may hold null need nullSafe() to
    // write JSON null.
    Objects.requireNonNull(value_,
        "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("boothId");
    stringAdapter.toJson(writer, value_.getBoothId());
    writer.name("boothWidth");
    nullableIntAdapter.toJson(writer, value_.getBoothWidth());
    writer.name("boothHeight");
    nullableIntAdapter.toJson(writer, value_.getBoothHeight());
    writer.name("specTransCount");
    nullableIntAdapter.toJson(writer, value_.getSpecTransCount());
    writer.endObject();
  }

  @Override
  @NonNull
  public String toString() {
    return "GeneratedJsonAdapter(BoothInfo)";
  }

  // Rethrows any throwable unchanged without declaring checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
