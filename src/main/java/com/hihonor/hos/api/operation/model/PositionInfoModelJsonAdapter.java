/*
 * Converts between JSON objects and PositionInfoModel instances for Moshi, covering the keys
 * expectIndex, indexWeight, positionGroup and sortingIndex. The constructor builds a key table and
 * asks the given Moshi for an Integer adapter and a String adapter. fromJson walks the object key
 * by key, keeping each value together with a presence flag, and copies the present values onto a
 * fresh model at the end. toJson writes the four properties back in a fixed order. Both methods
 * read only the fields set in the constructor, so one instance can serve many calls.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;

public final class PositionInfoModelJsonAdapter extends JsonAdapter<PositionInfoModel> {

  /**
   * This key table is built once and reused by every fromJson call, and its order defines the case
   * numbers in the switch.
   */
  private final @NonNull JsonReader.Options options;

  // Primitive (nullable).
  private final @NonNull JsonAdapter<Integer> nullableIntAdapter;
  private final @NonNull JsonAdapter<String> nullableStringAdapter;

  public PositionInfoModelJsonAdapter(
      @NonNull Moshi moshi) {
    super();
    // selectName returns the position of a name in this list, so case 0 to 3 in fromJson must
    // follow this order. Inserting a name in the middle would shift every later case.
    this.options = JsonReader.Options.of("expectIndex", "indexWeight", "positionGroup",
        "sortingIndex");

    // Primitive (nullable).
    this.nullableIntAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "expectIndex");
    this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "positionGroup");
  }

  @Override
  public @NonNull PositionInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
    // Intermediate values (nullable).
    Integer expectIndex = null;
    Integer indexWeight = null;
    String positionGroup = null;
    Integer sortingIndex = null;
    // Whether each value was present in the input.
    boolean expectIndexSet = false;
    boolean indexWeightSet = false;
    boolean positionGroupSet = false;
    boolean sortingIndexSet = false;
    // Object.

    reader.beginObject();

    while (reader.hasNext()) {
      // A repeated key runs its case again, and the later value replaces the earlier one.
      switch (reader.selectName(options)) {
        case 0: {
          // 0: expectIndex
          expectIndex = nullableIntAdapter.fromJson(reader);
          expectIndexSet = true;
          break;
        }
        case 1: {
          // 1: indexWeight
          indexWeight = nullableIntAdapter.fromJson(reader);
          indexWeightSet = true;
          break;
        }
        case 2: {
          // 2: positionGroup
          positionGroup = nullableStringAdapter.fromJson(reader);
          positionGroupSet = true;
          break;
        }
        case 3: {
          // 3: sortingIndex
          sortingIndex = nullableIntAdapter.fromJson(reader);
          sortingIndexSet = true;
          break;
        }
        case -1: {
          // We got an unrecognized name.
          reader.skipName();
          reader.skipValue();
          break;
        }
      }
    }

    reader.endObject();
    PositionInfoModel result = new PositionInfoModel();
    // Setters run only for keys seen in the input. For {"expectIndex":3,"positionGroup":null},
    // expectIndex becomes 3 and positionGroup is explicitly set to null, while indexWeight and
    // sortingIndex are never touched.
    if (expectIndexSet) {
      result.setExpectIndex(expectIndex);
    }
    if (indexWeightSet) {
      result.setIndexWeight(indexWeight);
    }
    if (positionGroupSet) {
      result.setPositionGroup(positionGroup);
    }
    if (sortingIndexSet) {
      result.setSortingIndex(sortingIndex);
    }
    return result;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable PositionInfoModel value)
      throws IOException {
    // Only the model itself is rejected when null. Null properties inside it are written through
    // their adapters as JSON null.
    if (value == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    // Object.
    writer.beginObject();
    // Every name is written, even when its value is null. With the writer's serializeNulls off,
    // Moshi drops a name whose value is null, so the output then holds only the non-null
    // properties.
    writer.name("expectIndex");
    // Property (nullable): expectIndex
    nullableIntAdapter.toJson(writer, value.getExpectIndex());
    writer.name("indexWeight");
    // Property (nullable): indexWeight
    nullableIntAdapter.toJson(writer, value.getIndexWeight());
    writer.name("positionGroup");
    // Property (nullable): positionGroup
    nullableStringAdapter.toJson(writer, value.getPositionGroup());
    writer.name("sortingIndex");
    // Property (nullable): sortingIndex
    nullableIntAdapter.toJson(writer, value.getSortingIndex());
    writer.endObject();
  }

  @Override
  public @NonNull String toString() {
    return "GeneratedJsonAdapter(PositionInfoModel)";
  }
}
