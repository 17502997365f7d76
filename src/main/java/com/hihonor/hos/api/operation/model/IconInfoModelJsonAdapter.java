package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import unnamed.AdapterLookup;
import unnamed.NonNull2;
import unnamed.NullChecks;
import unnamed.Nullable2;
import unnamed.ToStringHelper;

/**
 * Reads and writes IconInfoModel as a JSON object with the keys iconBaseInfo and presentInfo.
 * Moshi calls the constructor with its own instance.
 */
public final class IconInfoModelJsonAdapter extends JsonAdapter<IconInfoModel> {
    @NonNull2
    private final JsonReader.Options options;

    @NonNull2
    private final JsonAdapter<IconBaseInfoModel> nullableIconBaseInfoModelAdapter;

    @NonNull2
    private final JsonAdapter<IconPresentInfoModel> nullableIconPresentInfoModelAdapter;

    public IconInfoModelJsonAdapter(@NonNull2 Moshi moshi) {
        NullChecks.checkParameterNotNull(moshi, "moshi");
        // The order of this list fixes the indices that selectName returns: 0 is iconBaseInfo and
        // 1 is presentInfo. If the list is reordered, the branches below must change with it.
        JsonReader.Options options = JsonReader.Options.of("iconBaseInfo", "presentInfo");
        NullChecks.checkValueNotNull(options, "of(\"iconBaseInfo\", \"presentInfo\")");
        this.options = options;
        this.nullableIconBaseInfoModelAdapter = AdapterLookup.adapter(moshi, IconBaseInfoModel.class, "iconBaseInfo",
                "moshi.adapter(IconBaseIn…ptySet(), \"iconBaseInfo\")");
        this.nullableIconPresentInfoModelAdapter = AdapterLookup.adapter(moshi, IconPresentInfoModel.class, "presentInfo",
                "moshi.adapter(IconPresen…mptySet(), \"presentInfo\")");
    }

    @Override
    @NonNull2
    public IconInfoModel fromJson(@NonNull2 JsonReader jsonReader) throws IOException {
        NullChecks.checkParameterNotNull(jsonReader, "reader");
        jsonReader.beginObject();
        IconPresentInfoModel iconPresentInfoModel = null;
        IconBaseInfoModel iconBaseInfoModel = null;
        boolean hasIconBaseInfo = false;
        boolean hasPresentInfo = false;
        // Unknown keys are skipped along with their values. If a key is repeated, its last value
        // wins.
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName != 0) {
                if (selectName == 1) {
                    iconPresentInfoModel = this.nullableIconPresentInfoModelAdapter.fromJson(jsonReader);
                    hasPresentInfo = true;
                }
            } else {
                iconBaseInfoModel = this.nullableIconBaseInfoModelAdapter.fromJson(jsonReader);
                hasIconBaseInfo = true;
            }
        }
        jsonReader.endObject();
        // An absent key leaves its field null, which is the same result as an explicit JSON null.
        IconInfoModel iconInfoModel = new IconInfoModel();
        if (hasIconBaseInfo) {
            iconInfoModel.setIconBaseInfo(iconBaseInfoModel);
        }
        if (hasPresentInfo) {
            iconInfoModel.setPresentInfo(iconPresentInfoModel);
        }
        return iconInfoModel;
    }

    @Override
    public void toJson(@NonNull2 JsonWriter jsonWriter, @Nullable2 IconInfoModel iconInfoModel) throws IOException {
        NullChecks.checkParameterNotNull(jsonWriter, "writer");
        // A null model throws NullPointerException. Wrap this adapter with nullSafe() to write
        // null.
        Objects.requireNonNull(iconInfoModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        // Both keys are always written. The writer's serializeNulls setting decides whether null
        // pairs appear in the output.
        jsonWriter.name("iconBaseInfo");
        this.nullableIconBaseInfoModelAdapter.toJson(jsonWriter, iconInfoModel.getIconBaseInfo());
        jsonWriter.name("presentInfo");
        this.nullableIconPresentInfoModelAdapter.toJson(jsonWriter, iconInfoModel.getPresentInfo());
        jsonWriter.endObject();
    }

    @Override
    @NonNull2
    public String toString() {
        // 35 is the length of the label: 20 for GeneratedJsonAdapter, 13 for IconInfoModel and 2
        // for the parentheses.
        return ToStringHelper.build(35, "GeneratedJsonAdapter(IconInfoModel)",
                "StringBuilder(capacity).…builderAction).toString()");
    }
}
