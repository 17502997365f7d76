/*
 * Reads and writes CommonReport, an event record with three required strings (source, type, data)
 * and an optional event id. Reading gathers the four values plus a bit mask that records whether
 * eventId appeared; with eventId present it calls the four-argument constructor directly,
 * otherwise it looks up, caches and calls the constructor that takes the mask, so the class fills
 * in eventId's own default. Required fields throw on an explicit null inside the loop and on
 * absence after it. Writing always emits all four keys in a fixed order.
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

public final class CommonReportJsonAdapter extends JsonAdapter<CommonReport> {
    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<String> stringAdapter;

    @NonNull
    private final JsonAdapter<String> nullableStringAdapter;

    /**
     * Holds the mask-taking constructor once it has been looked up by reflection on first need;
     * volatile so a reference stored by one thread is seen by others. Two threads may both perform
     * the lookup, which only repeats the work.
     */
    @Nullable
    private volatile Constructor<CommonReport> constructorRef;

    public CommonReportJsonAdapter(@NonNull Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options ofRes =
                JsonReader.Options.of("eventSource", "eventType", "eventData", "eventId");
        Intrinsics
                .checkNotNullExpressionValue(ofRes, "of(\"eventSource\", \"event\u2026  \"eventData\", \"eventId\")");
        this.options = ofRes;
        // stringAdapter serves the three required fields and nullableStringAdapter the optional
        // eventId; both come from the same String request to Moshi, and the required fields get
        // their own null checks in fromJson.
        JsonAdapter<String> eventSourceAdapter =
                moshi.adapter(String.class, SetsKt.emptySet(), "eventSource");
        this.stringAdapter = eventSourceAdapter;
        JsonAdapter<String> eventIdAdapter =
                moshi.adapter(String.class, SetsKt.emptySet(), "eventId");
        this.nullableStringAdapter = eventIdAdapter;
    }

    @Override
    @NonNull
    public CommonReport fromJson(@NonNull JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Bit mask of constructor parameters left to their defaults; every bit starts set, and
            // only bit 3 (value 8, eventId) is ever cleared.
            int i = -1;
            String str = null;
            String str2 = null;
            String str3 = null;
            String str4 = null;
            while (reader.hasNext()) {
                int selectName = reader.selectName(this.options);
                if (selectName != -1) {
                    if (selectName != 0) {
                        if (selectName != 1) {
                            if (selectName != 2) {
                                if (selectName == 3) {
                                    str4 = this.nullableStringAdapter.fromJson(reader);
                                    // Clearing bit 3 marks eventId as supplied: -1 & -9 = -9. This
                                    // also happens for "eventId": null, so an explicit null is
                                    // passed through rather than replaced by the default.
                                    i &= -9;
                                }
                            } else {
                                str3 = this.stringAdapter.fromJson(reader);
                                if (str3 == null) {
                                    JsonDataException unexpectedNull =
                                            Util.unexpectedNull("eventData", "eventData", reader);
                                    Intrinsics
                                            .checkNotNullExpressionValue(unexpectedNull, "unexpectedNull(\"eventDat\u2026     \"eventData\", reader)");
                                    throw unexpectedNull;
                                }
                            }
                        } else {
                            str2 = this.stringAdapter.fromJson(reader);
                            if (str2 == null) {
                                JsonDataException unexpectedNull2 =
                                        Util.unexpectedNull("eventType", "eventType", reader);
                                Intrinsics.checkNotNullExpressionValue(unexpectedNull2, "unexpectedNull(\"eventTyp\u2026     \"eventType\", reader)");
                                throw unexpectedNull2;
                            }
                        }
                    } else {
                        str = this.stringAdapter.fromJson(reader);
                        if (str == null) {
                            JsonDataException unexpectedNull3 =
                                    Util.unexpectedNull("eventSource", "eventSource", reader);
                            Intrinsics
                                    .checkNotNullExpressionValue(unexpectedNull3, "unexpectedNull(\"eventSou\u2026\", \"eventSource\", reader)");
                            throw unexpectedNull3;
                        }
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            // i equals -9 exactly when an eventId key was read, so every argument is known and the
            // plain four-argument constructor is called without reflection.
            if (i == -9) {
                // Required fields are reported in the order eventSource, eventType, eventData; a
                // null here means the key was absent, since explicit nulls already threw in the
                // loop.
                if (str == null) {
                    JsonDataException missingProperty =
                            Util.missingProperty("eventSource", "eventSource", reader);
                    Intrinsics.checkNotNullExpressionValue(missingProperty, "missingProperty(\"eventSo\u2026e\",\n              reader)");
                    throw missingProperty;
                } else if (str2 == null) {
                    JsonDataException missingProperty2 =
                            Util.missingProperty("eventType", "eventType", reader);
                    Intrinsics
                            .checkNotNullExpressionValue(missingProperty2, "missingProperty(\"eventType\", \"eventType\", reader)");
                    throw missingProperty2;
                } else if (str3 != null) {
                    return new CommonReport(str, str2, str3, str4);
                } else {
                    JsonDataException missingProperty3 =
                            Util.missingProperty("eventData", "eventData", reader);
                    Intrinsics
                            .checkNotNullExpressionValue(missingProperty3, "missingProperty(\"eventData\", \"eventData\", reader)");
                    throw missingProperty3;
                }
            } else {
                // Reached only when eventId was absent: i is still -1, so bit 3 is set and the
                // mask-taking constructor supplies eventId's default.
                Constructor<CommonReport> constructor = this.constructorRef;
                if (constructor == null) {
                    // The parameter list is the four fields, the int mask and the marker type; if
                    // CommonReport's constructors change so none matches, this lookup throws
                    // NoSuchMethodException, which leaves through the catch below.
                    constructor = CommonReport.class.getDeclaredConstructor(
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = constructor;
                    Intrinsics
                            .checkNotNullExpressionValue(constructor, "CommonReport::class.java\u2026his.constructorRef = it }");
                }
                // Six slots: the four field values, the mask, and null in the marker slot.
                Object[] objArr = new Object[6];
                // Same required-field order as the direct path, and each missing field throws
                // before newInstance is reached; for example {"eventType":"a","eventData":"b"}
                // fails on eventSource.
                if (str != null) {
                    objArr[0] = str;
                    if (str2 != null) {
                        objArr[1] = str2;
                        if (str3 != null) {
                            objArr[2] = str3;
                            objArr[3] = str4;
                            objArr[4] = Integer.valueOf(i);
                            objArr[5] = null;
                            // If the constructor itself throws, newInstance raises
                            // InvocationTargetException, a ReflectiveOperationException that also
                            // leaves through the catch below.
                            CommonReport newInstance = constructor.newInstance(objArr);
                            Intrinsics
                                    .checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
                            return newInstance;
                        }
                        JsonDataException missingProperty4 =
                                Util.missingProperty("eventData",
                                        "eventData", reader);
                        Intrinsics
                                .checkNotNullExpressionValue(missingProperty4, "missingProperty(\"eventData\", \"eventData\", reader)");
                        throw missingProperty4;
                    }
                    JsonDataException missingProperty5 =
                            Util.missingProperty("eventType",
                                    "eventType", reader);
                    Intrinsics
                            .checkNotNullExpressionValue(missingProperty5, "missingProperty(\"eventType\", \"eventType\", reader)");
                    throw missingProperty5;
                }
                JsonDataException missingProperty6 =
                        Util.missingProperty("eventSource", "eventSource", reader);
                Intrinsics
                        .checkNotNullExpressionValue(missingProperty6, "missingProperty(\"eventSo\u2026\", \"eventSource\", reader)");
                throw missingProperty6;
            }
        } catch (ReflectiveOperationException e) {
            // reflection failures propagate unchanged, without wrapping
            throw rethrow(e);
        }
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable CommonReport commonReport) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null report throws NullPointerException before the object is opened.
        Objects.requireNonNull(commonReport, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("eventSource");
        this.stringAdapter.toJson(writer, commonReport.getEventSource());
        writer.name("eventType");
        this.stringAdapter.toJson(writer, commonReport.getEventType());
        writer.name("eventData");
        this.stringAdapter.toJson(writer, commonReport.getEventData());
        writer.name("eventId");
        // eventId is the only field of a report that may be null; a null id is handed to the
        // adapter, which writes it through the writer's null-value handling.
        this.nullableStringAdapter.toJson(writer, commonReport.getEventId());
        writer.endObject();
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(CommonReport)";
    }

    /**
     * Throws any Throwable without wrapping it: the unchecked cast to T, which the call site
     * infers as an unchecked type, means checked exceptions such as NoSuchMethodException need no
     * throws clause. It never returns; the RuntimeException return type only lets callers write
     * throw rethrow(e) so the branch ends in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
