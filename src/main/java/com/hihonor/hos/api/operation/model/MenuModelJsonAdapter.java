package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import unnamed.Adapters;
import unnamed.Strings;
import unnamed.a37;
import unnamed.e05;
import unnamed.f17;

/**
 * Reads and writes MenuModel as a JSON object with four optional string keys. Keys it does not
 * know are skipped on read.
 */
public final class MenuModelJsonAdapter extends JsonAdapter<MenuModel> {
    @f17
    private final JsonReader.Options options;

    @f17
    private final JsonAdapter<String> nullableStringAdapter;

    public MenuModelJsonAdapter(@f17 Moshi moshi) {
        super();
        e05.i(moshi, "moshi");
        // The position of each name here is the index that selectName returns below, so reordering
        // or inserting a name means renumbering the branches in fromJson.
        JsonReader.Options options = JsonReader.Options.of("id", "itemName", "link", "menuType");
        e05.h(options, "of(\"id\", \"itemName\", \"link\",\n      \"menuType\")");
        this.options = options;
        // One String adapter serves all four properties, even though it is registered under "id".
        this.nullableStringAdapter = Adapters.adapter(moshi, String.class, "id", "moshi.adapter(String::cl\u2026,\n      emptySet(), \"id\")");
    }

    @Override
    @f17
    public MenuModel fromJson(@f17 JsonReader reader) throws IOException {
        e05.i(reader, "reader");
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
            // A key not in options gives -1. A repeated key is read again and the last value wins.
            // An explicit JSON null still sets the flag.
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
                // An unknown key must be consumed as both name and value, or the next selectName
                // would meet the value instead of a name.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        MenuModel model = new MenuModel();
        // Setters run only for keys that were present, so an absent key leaves the field as the
        // constructor left it.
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
    public void toJson(@f17 JsonWriter writer, @a37 MenuModel menuModel) throws IOException {
        e05.i(writer, "writer");
        // A null model throws NullPointerException here, so callers with nullable values need the
        // nullSafe wrapper.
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
    @f17
    public String toString() {
        // 31 is the label's length: 20 for GeneratedJsonAdapter, 9 for MenuModel and 2 for the
        // parentheses.
        return Strings.build(31, "GeneratedJsonAdapter(MenuModel)", "StringBuilder(capacity).\u2026builderAction).toString()");
    }
}
