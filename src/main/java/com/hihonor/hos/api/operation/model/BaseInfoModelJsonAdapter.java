/*
 * Converts BaseInfoModel to and from a JSON object whose ten properties are all nullable strings.
 * The constructor builds the name table and one string adapter a single time. fromJson reads keys
 * in any order, matches each against that table and remembers which keys appeared, then copies
 * only those into a fresh BaseInfoModel through its setters. toJson writes the same ten names back
 * in a fixed order. The order of the names list and the case numbers in fromJson must stay
 * aligned.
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

public final class BaseInfoModelJsonAdapter extends JsonAdapter<BaseInfoModel> {
  @NonNull
  private final JsonReader.Options options;

  @NonNull
  private final JsonAdapter<String> nullableStringAdapter;

  public BaseInfoModelJsonAdapter(@NonNull Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // selectName returns a name's index in this list, so case 0 is bannerUid and case 9 is
    // uniqueId; inserting or reordering a name shifts every later case in fromJson.
    JsonReader.Options options = JsonReader.Options.of("bannerUid", "cardUid", "cpId", "cpName", "relativeId",
        "resourceId", "resourceType", "serviceUid", "sourceType", "uniqueId");
    Intrinsics.checkNotNullExpressionValue(options,
        "of(\"bannerUid\", \"cardUid\u2026\"sourceType\", \"uniqueId\")");
    this.options = options;
    // One adapter serves all ten properties, because each is a String that may also be JSON null.
    JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "bannerUid");
    this.nullableStringAdapter = adapter;
  }

  @Override
  @NonNull
  public BaseInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    String bannerUid = null, cardUid = null, cpId = null, cpName = null, relativeId = null,
        resourceId = null, resourceType = null, serviceUid = null;
    String sourceType = null, uniqueId = null;
    // These flags separate a key that was absent from one that was present with the value null:
    // {"cpId":null} sets cpIdSet to 1 and later calls setCpId(null), while an object without cpId
    // never calls that setter and leaves whatever value a fresh model holds.
    int bannerUidSet = 0, cardUidSet = 0, cpIdSet = 0, cpNameSet = 0, relativeIdSet = 0,
        resourceIdSet = 0, resourceTypeSet = 0, serviceUidSet = 0, sourceTypeSet = 0,
        uniqueIdSet = 0;
    while (reader.hasNext()) {
      switch (reader.selectName(options)) {
        // No name matched, for example an extra key sent by the server; both the name and its
        // whole value, nested or not, are skipped so the loop stays in step with the next key.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          // If a key appears twice it is read again and the later value wins.
          bannerUid = nullableStringAdapter.fromJson(reader);
          bannerUidSet = 1;
          break;
        case 1:
          cardUid = nullableStringAdapter.fromJson(reader);
          cardUidSet = 1;
          break;
        case 2:
          cpId = this.nullableStringAdapter.fromJson(reader);
          cpIdSet = 1;
          break;
        case 3:
          cpName = this.nullableStringAdapter.fromJson(reader);
          cpNameSet = 1;
          break;
        case 4:
          relativeId = this.nullableStringAdapter.fromJson(reader);
          relativeIdSet = 1;
          break;
        case 5:
          resourceId = this.nullableStringAdapter.fromJson(reader);
          resourceIdSet = 1;
          break;
        case 6:
          resourceType = this.nullableStringAdapter.fromJson(reader);
          resourceTypeSet = 1;
          break;
        case 7:
          serviceUid = this.nullableStringAdapter.fromJson(reader);
          serviceUidSet = 1;
          break;
        case 8:
          sourceType = this.nullableStringAdapter.fromJson(reader);
          sourceTypeSet = 1;
          break;
        case 9:
          uniqueId = this.nullableStringAdapter.fromJson(reader);
          uniqueIdSet = 1;
          break;
        default:
          break;
      }
    }
    // endObject pairs with beginObject and leaves the reader positioned after this object, so an
    // enclosing adapter can go on reading.
    reader.endObject();
    // An empty object {} yields a model from the no-argument constructor with no setter called.
    BaseInfoModel value_ = new BaseInfoModel();
    if (bannerUidSet != 0) {
      value_.setBannerUid(bannerUid);
    }
    if (cardUidSet != 0) {
      value_.setCardUid(cardUid);
    }
    if (cpIdSet != 0) {
      value_.setCpId(cpId);
    }
    if (cpNameSet != 0) {
      value_.setCpName(cpName);
    }
    if (relativeIdSet != 0) {
      value_.setRelativeId(relativeId);
    }
    if (resourceIdSet != 0) {
      value_.setResourceId(resourceId);
    }
    if (resourceTypeSet != 0) {
      value_.setResourceType(resourceType);
    }
    if (serviceUidSet != 0) {
      value_.setServiceUid(serviceUid);
    }
    if (sourceTypeSet != 0) {
      value_.setSourceType(sourceType);
    }
    if (uniqueIdSet != 0) {
      value_.setUniqueId(uniqueId);
    }
    return value_;
  }

  @Override
  public void toJson(@NonNull JsonWriter writer, @Nullable BaseInfoModel value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null model throws NullPointerException here; callers that may hold null wrap this adapter
    // with nullSafe(), which writes JSON null instead.
    Objects.requireNonNull(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    // Every property is written, null ones included; whether a null value actually appears in the
    // output depends on the writer's serializeNulls setting.
    writer.name("bannerUid");
    nullableStringAdapter.toJson(writer, value.getBannerUid());
    writer.name("cardUid");
    nullableStringAdapter.toJson(writer, value.getCardUid());
    writer.name("cpId");
    nullableStringAdapter.toJson(writer, value.getCpId());
    writer.name("cpName");
    nullableStringAdapter.toJson(writer, value.getCpName());
    writer.name("relativeId");
    nullableStringAdapter.toJson(writer, value.getRelativeId());
    writer.name("resourceId");
    nullableStringAdapter.toJson(writer, value.getResourceId());
    writer.name("resourceType");
    nullableStringAdapter.toJson(writer, value.getResourceType());
    writer.name("serviceUid");
    nullableStringAdapter.toJson(writer, value.getServiceUid());
    writer.name("sourceType");
    nullableStringAdapter.toJson(writer, value.getSourceType());
    writer.name("uniqueId");
    nullableStringAdapter.toJson(writer, value.getUniqueId());
    writer.endObject();
  }

  @Override
  @NonNull
  public String toString() {
    return "GeneratedJsonAdapter(BaseInfoModel)";
  }
}
