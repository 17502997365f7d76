/*
 * Converts AdInfoModel to and from JSON with Moshi, treating each of its eleven keys as optional.
 * The constructor builds the key table and resolves one String adapter that all fields share.
 * fromJson reads the object into locals, with a flag per key recording that it appeared, skips
 * unknown keys, and then copies only the flagged values into a new model. toJson writes all eleven
 * keys in a fixed order. The adapter's fields are set once in the constructor and not changed
 * afterwards.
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

/**
 * AdInfoModel Json 适配器
 */
public final class AdInfoModelJsonAdapter extends JsonAdapter<AdInfoModel> {

    /**
     * Key table whose positions 0 to 10 are the case numbers in fromJson; a new key must be
     * appended and given a matching case.
     */
    @NonNull
    private final JsonReader.Options options;

    /**
     * Every AdInfoModel field is a String, so this one adapter serves them all.
     */
    @NonNull
    private final com.squareup.moshi.JsonAdapter<String> nullableStringAdapter;

    public AdInfoModelJsonAdapter(@NonNull Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Reordering these names without reordering the cases would store values under the wrong
        // fields; for example, swapping adId and adRequestId would put an incoming adId into
        // adRequestId.
        JsonReader.Options of = JsonReader.Options.of("adId", "adRequestId", "adType", "adUnitId", "adp", "channelInfo", "extraJson", "impId", "mediaId", "storeChannel", "subChannel");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"adId\", \"adRequestId\"\u2026nel\",\n      \"subChannel\")");
        this.options = of;

        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "adId");
    }

    @NonNull
    @Override
    public AdInfoModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Requires the reader to be at the start of a JSON object; endObject after the loop
        // consumes its end.
        reader.beginObject();
        String adId = null;
        String adRequestId = null;
        String adType = null;
        String adUnitId = null;
        String adp = null;
        String channelInfo = null;
        String extraJson = null;
        String impId = null;
        String mediaId = null;
        String storeChannel = null;
        String subChannel = null;
        boolean hasAdId = false, hasAdType = false, hasAdUnitId = false, hasAdp = false;
        boolean hasChannelInfo = false, hasExtraJson = false, hasImpId = false, hasMediaId = false;
        boolean hasStoreChannel = false, hasAdRequestId = false, hasSubChannel = false;
        // Each branch sets this to the current storeChannel, and it is copied back after the
        // switch, so storeChannel ends up holding the last value read for that key, or null if
        // there was none.
        String nextStoreChannel;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown keys come back as -1; skipping both the name and the value, nested
                // structures included, keeps the reader aligned for the next key.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    nextStoreChannel = storeChannel;
                    break;
                case 0:
                    adId = this.nullableStringAdapter.fromJson(reader);
                    hasAdId = true;
                    nextStoreChannel = storeChannel;
                    break;
                case 1:
                    adRequestId = this.nullableStringAdapter.fromJson(reader);
                    hasAdRequestId = true;
                    nextStoreChannel = storeChannel;
                    break;
                case 2:
                    nextStoreChannel = storeChannel;
                    adType = this.nullableStringAdapter.fromJson(reader);
                    hasAdType = true;
                    break;
                case 3:
                    nextStoreChannel = storeChannel;
                    adUnitId = this.nullableStringAdapter.fromJson(reader);
                    hasAdUnitId = true;
                    break;
                case 4:
                    nextStoreChannel = storeChannel;
                    adp = this.nullableStringAdapter.fromJson(reader);
                    hasAdp = true;
                    break;
                case 5:
                    nextStoreChannel = storeChannel;
                    channelInfo = this.nullableStringAdapter.fromJson(reader);
                    hasChannelInfo = true;
                    break;
                case 6:
                    nextStoreChannel = storeChannel;
                    extraJson = this.nullableStringAdapter.fromJson(reader);
                    hasExtraJson = true;
                    break;
                case 7:
                    nextStoreChannel = storeChannel;
                    impId = this.nullableStringAdapter.fromJson(reader);
                    hasImpId = true;
                    break;
                case 8:
                    nextStoreChannel = storeChannel;
                    mediaId = this.nullableStringAdapter.fromJson(reader);
                    hasMediaId = true;
                    break;
                // A repeated storeChannel key overwrites the earlier value before it is copied to
                // nextStoreChannel, so "storeChannel":"a" followed by "storeChannel":"b" results
                // in "b".
                case 9:
                    storeChannel = this.nullableStringAdapter.fromJson(reader);
                    hasStoreChannel = true;
                    nextStoreChannel = storeChannel;
                    break;
                case 10:
                    subChannel = this.nullableStringAdapter.fromJson(reader);
                    hasSubChannel = true;
                    nextStoreChannel = storeChannel;
                    break;
                // Not reached, as selectName returns only -1 to 10 for these options.
                default:
                    nextStoreChannel = storeChannel;
                    break;
            }
            storeChannel = nextStoreChannel;
        }
        reader.endObject();
        // Fields start as null, so an absent key leaves its field null.
        AdInfoModel model = new AdInfoModel();
        if (hasAdId) {
            model.setAdId(adId);
        }
        if (hasAdRequestId) {
            model.setAdRequestId(adRequestId);
        }
        if (hasAdType) {
            model.setAdType(adType);
        }
        if (hasAdUnitId) {
            model.setAdUnitId(adUnitId);
        }
        if (hasAdp) {
            model.setAdp(adp);
        }
        if (hasChannelInfo) {
            model.setChannelInfo(channelInfo);
        }
        if (hasExtraJson) {
            model.setExtraJson(extraJson);
        }
        if (hasImpId) {
            model.setImpId(impId);
        }
        if (hasMediaId) {
            model.setMediaId(mediaId);
        }
        if (hasStoreChannel) {
            model.setStoreChannel(storeChannel);
        }
        if (hasSubChannel) {
            model.setSubChannel(subChannel);
        }
        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable AdInfoModel value) throws IOException {
        AdInfoModel model = value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model throws a NullPointerException with this message; callers that need JSON
        // null output should use the adapter's nullSafe() form.
        Objects.requireNonNull(
                model,
                "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // All eleven keys are written even when null; whether names with null values appear in the
        // output is up to the writer's serializeNulls setting.
        writer.name("adId");
        this.nullableStringAdapter.toJson(writer, model.getAdId());
        writer.name("adRequestId");
        this.nullableStringAdapter.toJson(writer, model.getAdRequestId());
        writer.name("adType");
        this.nullableStringAdapter.toJson(writer, model.getAdType());
        writer.name("adUnitId");
        this.nullableStringAdapter.toJson(writer, model.getAdUnitId());
        writer.name("adp");
        this.nullableStringAdapter.toJson(writer, model.getAdp());
        writer.name("channelInfo");
        this.nullableStringAdapter.toJson(writer, model.getChannelInfo());
        writer.name("extraJson");
        this.nullableStringAdapter.toJson(writer, model.getExtraJson());
        writer.name("impId");
        this.nullableStringAdapter.toJson(writer, model.getImpId());
        writer.name("mediaId");
        this.nullableStringAdapter.toJson(writer, model.getMediaId());
        writer.name("storeChannel");
        this.nullableStringAdapter.toJson(writer, model.getStoreChannel());
        writer.name("subChannel");
        this.nullableStringAdapter.toJson(writer, model.getSubChannel());
        writer.endObject();
    }

    @NonNull
    @Override
    public String toString() {
        // Label returned when the adapter is printed.
        return "GeneratedJsonAdapter(AdInfoModel)";
    }
}
