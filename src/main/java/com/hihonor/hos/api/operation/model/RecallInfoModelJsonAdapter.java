/*
 * Converts RecallInfoModel to and from a JSON object with the keys appInfoForUpdater, downloadType
 * and recallList. The constructor asks the supplied Moshi for three delegate adapters: one for
 * AppInfoModel, one for Integer and one for a list of RecallListModel. Nested objects and list
 * elements are therefore handled by whatever adapters that Moshi provides for those types.
 * fromJson gathers values and presence flags, then sets only the present ones on a new model.
 * toJson writes the three keys in a fixed order through the same delegates.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;

public final class RecallInfoModelJsonAdapter extends JsonAdapter<RecallInfoModel> {

  private final @NonNull JsonReader.Options options;

  // Sub-objects.
  private final @NonNull JsonAdapter<AppInfoModel> nullableAppInfoModelAdapter;

  // Primitive (nullable).
  private final @NonNull JsonAdapter<Integer> nullableIntAdapter;

  // Non-primitive.
  private final @NonNull JsonAdapter<List<RecallListModel>> nullableListOfRecallListModelAdapter;

  public RecallInfoModelJsonAdapter(
      @NonNull Moshi moshi) {
    super();
    // Indexes 0, 1 and 2 in this list must match the cases in fromJson.
    this.options = JsonReader.Options.of("appInfoForUpdater", "downloadType", "recallList");

    // Sub-objects.
    this.nullableAppInfoModelAdapter = moshi.adapter(AppInfoModel.class, SetsKt.emptySet(), "appInfoForUpdater");

    // Primitive (nullable).
    this.nullableIntAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "downloadType");

    // Non-primitive.
    this.nullableListOfRecallListModelAdapter = moshi.adapter(
        Types.newParameterizedType(List.class, RecallListModel.class), SetsKt.emptySet(), "recallList");
  }

  @Override
  public @NonNull RecallInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
    // Intermediate values (nullable).
    AppInfoModel appInfoForUpdater = null;
    Integer downloadType = null;
    List<RecallListModel> recallList = null;
    // Whether each value was present in the input.
    boolean appInfoForUpdaterSet = false;
    boolean downloadTypeSet = false;
    boolean recallListSet = false;
    // Object.

    reader.beginObject();

    while (reader.hasNext()) {
      // The order of keys in the input does not matter, and a repeated key keeps its last value.
      switch (reader.selectName(options)) {
        case 0: {
          // 0: appInfoForUpdater
          appInfoForUpdater = nullableAppInfoModelAdapter.fromJson(reader);
          appInfoForUpdaterSet = true;
          break;
        }
        case 1: {
          // 1: downloadType
          downloadType = nullableIntAdapter.fromJson(reader);
          downloadTypeSet = true;
          break;
        }
        case 2: {
          // 2: recallList
          recallList = nullableListOfRecallListModelAdapter.fromJson(reader);
          recallListSet = true;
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
    RecallInfoModel result = new RecallInfoModel();
    // For {"downloadType":2,"recallList":[]}, downloadType becomes 2 and recallList becomes an
    // empty list, while setAppInfoForUpdater is never called.
    if (appInfoForUpdaterSet) {
      result.setAppInfoForUpdater(appInfoForUpdater);
    }
    if (downloadTypeSet) {
      result.setDownloadType(downloadType);
    }
    if (recallListSet) {
      result.setRecallList(recallList);
    }
    return result;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable RecallInfoModel value)
      throws IOException {
    // A null model is rejected here. Wrap this adapter with nullSafe() to accept one.
    if (value == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    // Object.
    writer.beginObject();
    // Each nested value is handed to its delegate as it is, so how a null object or list is
    // written depends on that delegate.
    writer.name("appInfoForUpdater");
    // Property (nullable): appInfoForUpdater
    nullableAppInfoModelAdapter.toJson(writer, value.getAppInfoForUpdater());
    writer.name("downloadType");
    // Property (nullable): downloadType
    nullableIntAdapter.toJson(writer, value.getDownloadType());
    writer.name("recallList");
    // Property (nullable): recallList
    nullableListOfRecallListModelAdapter.toJson(writer, value.getRecallList());
    writer.endObject();
  }

  @Override
  public @NonNull String toString() {
    return "GeneratedJsonAdapter(RecallInfoModel)";
  }
}
