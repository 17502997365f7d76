/*
 * Converts MenuModel objects to and from JSON objects with the string properties id, itemName,
 * link and menuType, all handled by one nullable String adapter from Moshi. The constructor builds
 * a name table whose positions decide which branch of fromJson handles each property, so the table
 * order and the branch indices must change together. fromJson first collects values and presence
 * flags, then creates the model and applies only the values that were present. toJson hands the
 * four names to the writer in table order, each followed by its value.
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

public final class MenuModelJsonAdapter extends JsonAdapter<MenuModel> {
    /**
     * Name table for fromJson: selectName returns a key's position in it, such as 2 for link, or
     * -1 for any other key.
     */
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    public MenuModelJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("id", "itemName", "link", "menuType");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"id\", \"itemName\", \"link\",\n      \"menuType\")");
        this.options = options;
        // One adapter serves all four properties; the trailing name is the label Moshi uses in its
        // lookup error messages.
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "id");
    }

    @Override
    @NonNull
    public MenuModel fromJson(@NonNull JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Flags record which properties were present so absent ones keep the model's defaults.
        String id = null;
        String itemName = null;
        String link = null;
        String menuType = null;
        int idSet = 0;
        int itemNameSet = 0;
        int linkSet = 0;
        int menuTypeSet = 0;
        while (reader.hasNext()) {
            // Worked example: for {"id":null,"x":1} the first key yields 0, so idSet becomes 1
            // with id null, and setId(null) later overrides the default. The key x yields -1 and
            // is skipped. A repeated key overwrites the earlier value.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        if (selectName != 2) {
                            if (selectName != 3) {
                                continue;
                            } else {
                                menuType = this.nullableStringAdapter.fromJson(reader);
                                menuTypeSet = 1;
                            }
                        } else {
                            link = this.nullableStringAdapter.fromJson(reader);
                            linkSet = 1;
                        }
                    } else {
                        itemName = this.nullableStringAdapter.fromJson(reader);
                        itemNameSet = 1;
                    }
                } else {
                    id = this.nullableStringAdapter.fromJson(reader);
                    idSet = 1;
                }
            } else {
                // An unknown key must have both its name and its value consumed, or the next
                // hasNext or selectName would read the wrong token.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        MenuModel model = new MenuModel();
        if (idSet != 0) {
            model.setId(id);
        }
        if (itemNameSet != 0) {
            model.setItemName(itemName);
        }
        if (linkSet != 0) {
            model.setLink(link);
        }
        if (menuTypeSet != 0) {
            model.setMenuType(menuType);
        }
        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable MenuModel menuModel) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null model fails here with NullPointerException; callers that need null support wrap
        // this adapter with nullSafe().
        Objects.requireNonNull(menuModel, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("id");
        this.nullableStringAdapter.toJson(writer, menuModel.getId());
        writer.name("itemName");
        this.nullableStringAdapter.toJson(writer, menuModel.getItemName());
        writer.name("link");
        this.nullableStringAdapter.toJson(writer, menuModel.getLink());
        writer.name("menuType");
        this.nullableStringAdapter.toJson(writer, menuModel.getMenuType());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(MenuModel)";
    }
}
