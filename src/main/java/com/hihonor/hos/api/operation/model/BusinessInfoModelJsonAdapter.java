/*
 * Converts BusinessInfoModel to and from JSON. The nested adInfo and algoInfo objects go to
 * whatever adapters Moshi supplies for AdInfoModel and AlgoInfoModel, while deliverType,
 * promoteTarget and shieldList use string, Integer and Object adapters. All five adapters are
 * resolved once in the constructor and reused. fromJson records which keys appeared and calls only
 * those setters on a new model; toJson writes all five keys in a fixed order.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BusinessInfoModelJsonAdapter extends JsonAdapter<BusinessInfoModel> {
  @NonNull
  private final JsonReader.Options options;

  @NonNull
  private final JsonAdapter<AdInfoModel> nullableAdInfoModelAdapter;

  @NonNull
  private final JsonAdapter<AlgoInfoModel> nullableAlgoInfoModelAdapter;

  @NonNull
  private final JsonAdapter<String> nullableStringAdapter;

  @NonNull
  private final JsonAdapter<Integer> nullableIntAdapter;

  @NonNull
  private final JsonAdapter<Object> nullableAnyAdapter;

  public BusinessInfoModelJsonAdapter(@NonNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // The case numbers in fromJson follow this order, from 0 for adInfo to 4 for shieldList.
    JsonReader.Options options = JsonReader.Options.of("adInfo", "algoInfo", "deliverType", "promoteTarget",
        "shieldList");
    Intrinsics.checkNotNullExpressionValue(options,
        "of(\"adInfo\", \"algoInfo\",\u2026oteTarget\", \"shieldList\")");
    this.options = options;
    // Nested adapters are resolved here, so if Moshi has no adapter for AdInfoModel or
    // AlgoInfoModel, building this adapter fails rather than the first parse.
    JsonAdapter<AdInfoModel> adapter = moshi.adapter(AdInfoModel.class, SetsKt.emptySet(), "adInfo");
    this.nullableAdInfoModelAdapter = adapter;
    JsonAdapter<AlgoInfoModel> adapter2 = moshi.adapter(AlgoInfoModel.class, SetsKt.emptySet(), "algoInfo");
    this.nullableAlgoInfoModelAdapter = adapter2;
    JsonAdapter<String> adapter3 = moshi.adapter(String.class, SetsKt.emptySet(), "deliverType");
    this.nullableStringAdapter = adapter3;
    JsonAdapter<Integer> adapter4 = moshi.adapter(Integer.class, SetsKt.emptySet(), "promoteTarget");
    this.nullableIntAdapter = adapter4;
    // The Object adapter accepts any JSON value for shieldList, and when writing it chooses the
    // output form from the runtime type of the value it holds.
    JsonAdapter<Object> adapter5 = moshi.adapter(Object.class, SetsKt.emptySet(), "shieldList");
    this.nullableAnyAdapter = adapter5;
  }

  @Override
  @NonNull
  public BusinessInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    Object shieldList = null;
    AlgoInfoModel algoInfoModel = null;
    String deliverType = null;
    Integer promoteTarget = null;
    AdInfoModel adInfoModel = null;
    // Presence flags: {"promoteTarget":null} calls setPromoteTarget(null), while leaving the key
    // out skips that setter and keeps the model's null default.
    int algoInfoSet = 0;
    int deliverTypeSet = 0;
    int promoteTargetSet = 0;
    int shieldListSet = 0;
    int adInfoSet = 0;
    while (reader.hasNext()) {
      switch (reader.selectName(options)) {
        // An unknown key has its name and its whole value skipped, so later keys are still read
        // correctly.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          // A nested object is read completely by its own adapter before the loop continues; a
          // repeated key overwrites the earlier value.
          adInfoModel = nullableAdInfoModelAdapter.fromJson(reader);
          adInfoSet = 1;
          break;
        case 1:
          algoInfoModel = nullableAlgoInfoModelAdapter.fromJson(reader);
          algoInfoSet = 1;
          break;
        case 2:
          deliverType = nullableStringAdapter.fromJson(reader);
          deliverTypeSet = 1;
          break;
        case 3:
          promoteTarget = nullableIntAdapter.fromJson(reader);
          promoteTargetSet = 1;
          break;
        case 4:
          shieldList = nullableAnyAdapter.fromJson(reader);
          shieldListSet = 1;
          break;
      }
    }
    reader.endObject();
    BusinessInfoModel businessInfoModel = new BusinessInfoModel();
    if (adInfoSet!=0) {
      businessInfoModel.setAdInfo(adInfoModel);
    }
    if (algoInfoSet!=0) {
      businessInfoModel.setAlgoInfo(algoInfoModel);
    }
    if (deliverTypeSet!=0) {
      businessInfoModel.setDeliverType(deliverType);
    }
    if (promoteTargetSet!=0) {
      businessInfoModel.setPromoteTarget(promoteTarget);
    }
    if (shieldListSet!=0) {
      businessInfoModel.setShieldList(shieldList);
    }
    return businessInfoModel;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable BusinessInfoModel value_)
      throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null model throws NullPointerException; callers that may hold null need the nullSafe()
    // wrapper to write JSON null.
    Objects.requireNonNull(value_,
        "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("adInfo");
    nullableAdInfoModelAdapter.toJson(writer, value_.getAdInfo());
    writer.name("algoInfo");
    nullableAlgoInfoModelAdapter.toJson(writer, value_.getAlgoInfo());
    writer.name("deliverType");
    nullableStringAdapter.toJson(writer, value_.getDeliverType());
    writer.name("promoteTarget");
    nullableIntAdapter.toJson(writer, value_.getPromoteTarget());
    writer.name("shieldList");
    // shieldList is written back by the runtime type of its value, so a List that was read from an
    // array is written as an array again.
    nullableAnyAdapter.toJson(writer, value_.getShieldList());
    writer.endObject();
  }

  @Override
  @NonNull
  public String toString() {
    return "GeneratedJsonAdapter(BusinessInfoModel)";
  }
}
