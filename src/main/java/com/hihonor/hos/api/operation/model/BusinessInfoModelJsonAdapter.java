package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import unnamed.Intrinsics;
import unnamed.MoshiAdapters;
import unnamed.NonNull2;
import unnamed.Nullable2;
import unnamed.ToStringHelper;

/**
 * Reads and writes BusinessInfoModel. The two nested models are handled by adapters taken from the
 * same Moshi instance, so their own rules apply inside this object.
 */
public final class BusinessInfoModelJsonAdapter extends JsonAdapter<BusinessInfoModel> {
  @NonNull2
  private final JsonReader.Options options;

  @NonNull2
  private final JsonAdapter<AdInfoModel> nullableAdInfoModelAdapter;

  @NonNull2
  private final JsonAdapter<AlgoInfoModel> nullableAlgoInfoModelAdapter;

  @NonNull2
  private final JsonAdapter<String> nullableStringAdapter;

  @NonNull2
  private final JsonAdapter<Integer> nullableIntAdapter;

  @NonNull2
  private final JsonAdapter<Object> nullableAnyAdapter;

  public BusinessInfoModelJsonAdapter(@NonNull2 Moshi moshi) {
    Intrinsics.i(moshi, "moshi");
    // Position in this list is the index selectName returns and must match the case labels in
    // fromJson.
    JsonReader.Options options = JsonReader.Options.of("adInfo", "algoInfo", "deliverType", "promoteTarget",
        "shieldList");
    Intrinsics.h(options,
        "of(\"adInfo\", \"algoInfo\",\u2026oteTarget\", \"shieldList\")");
    this.options = options;
    JsonAdapter<AdInfoModel> adapter = MoshiAdapters.adapter(moshi,
        AdInfoModel.class, "adInfo", "moshi.adapter(AdInfoMode\u2026va, emptySet(), \"adInfo\")");
    this.nullableAdInfoModelAdapter = adapter;
    JsonAdapter<AlgoInfoModel> adapter2 = MoshiAdapters.adapter(moshi,
        AlgoInfoModel.class, "algoInfo", "moshi.adapter(AlgoInfoMo\u2026, emptySet(), \"algoInfo\")");
    this.nullableAlgoInfoModelAdapter = adapter2;
    JsonAdapter<String> adapter3 = MoshiAdapters.adapter(moshi,
        String.class, "deliverType", "moshi.adapter(String::cl\u2026mptySet(), \"deliverType\")");
    this.nullableStringAdapter = adapter3;
    JsonAdapter<Integer> adapter4 = MoshiAdapters.adapter(moshi,
        Integer.class, "promoteTarget", "moshi.adapter(Int::class\u2026tySet(), \"promoteTarget\")");
    this.nullableIntAdapter = adapter4;
    // shieldList uses the adapter for Object, so its JSON value is kept in whatever shape arrives.
    JsonAdapter<Object> adapter5 = MoshiAdapters.adapter(moshi,
        Object.class, "shieldList", "moshi.adapter(Any::class\u2026et(),\n      \"shieldList\")");
    this.nullableAnyAdapter = adapter5;
  }

  @Override
  @NonNull2
  public BusinessInfoModel fromJson(@NonNull2 JsonReader reader) throws IOException {
    Intrinsics.i(reader, "reader");
    reader.beginObject();
    Object shieldList = null;
    AlgoInfoModel algoInfoModel = null;
    String deliverType = null;
    Integer promoteTarget = null;
    AdInfoModel adInfoModel = null;
    // Each flag marks a key that appeared, even with a JSON null. Setters run only for flagged
    // keys, so an explicit null clears a property and an absent key leaves it untouched.
    int algoInfoSet = 0;
    int deliverTypeSet = 0;
    int promoteTargetSet = 0;
    int shieldListSet = 0;
    int adInfoSet = 0;
    while (reader.hasNext()) {
      // With five options selectName returns only -1 to 4, so no default branch is needed.
      switch (reader.selectName(options)) {
        // Unknown names are skipped together with their value, nested objects included.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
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
  public void toJson(@NonNull2 JsonWriter writer, @Nullable2 BusinessInfoModel value_)
      throws IOException {
    Intrinsics.i(writer, "writer");
    // A null model throws here; wrap the adapter with nullSafe() to write JSON null.
    Objects.requireNonNull(value_,
        "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    // All five names are passed to the writer, including those whose value is null.
    writer.name("adInfo");
    nullableAdInfoModelAdapter.toJson(writer, value_.getAdInfo());
    writer.name("algoInfo");
    nullableAlgoInfoModelAdapter.toJson(writer, value_.getAlgoInfo());
    writer.name("deliverType");
    nullableStringAdapter.toJson(writer, value_.getDeliverType());
    writer.name("promoteTarget");
    nullableIntAdapter.toJson(writer, value_.getPromoteTarget());
    writer.name("shieldList");
    nullableAnyAdapter.toJson(writer, value_.getShieldList());
    writer.endObject();
  }

  @Override
  @NonNull2
  public String toString() {
    // 39 is the length of "GeneratedJsonAdapter(BusinessInfoModel)".
    return ToStringHelper.build(39, "GeneratedJsonAdapter(BusinessInfoModel)",
        "StringBuilder(capacity).\u2026builderAction).toString()");
  }
}
