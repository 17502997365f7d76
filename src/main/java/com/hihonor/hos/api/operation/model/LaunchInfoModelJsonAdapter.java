/*
 * Reads and writes LaunchInfoModel as a JSON object using Moshi. The constructor builds a key
 * table and three delegate adapters. fromJson matches each key against the table, hands its value
 * to that field's delegate, then copies the collected values into a new model. toJson writes the
 * four keys in table order through the same delegates. The delegates come from the Moshi instance
 * passed in, so element types such as FrequencyCtrlInfoModel are converted by whatever adapters
 * that instance provides.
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
import kotlin.jvm.internal.Intrinsics;

public final class LaunchInfoModelJsonAdapter extends JsonAdapter<LaunchInfoModel> {

    @NonNull
    private final JsonReader.Options options;

    @NonNull
    private final JsonAdapter<Object> nullableAnyAdapter;

    @NonNull
    private final JsonAdapter<List<FrequencyCtrlInfoModel>> nullableListOfFrequencyCtrlInfoModelAdapter;

    @NonNull
    private final JsonAdapter<PositionInfoModel> nullablePositionInfoModelAdapter;

    public LaunchInfoModelJsonAdapter(@NonNull Moshi moshi) {
        super();

        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // selectName returns a position in this array (0 extBizInfo, 1 frequencyCtrlInfoList, 2
        // positionInfo, 3 reportInfo), and the switch in fromJson hard-codes these positions.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"extBizInfo", "frequencyCtrlInfoList", "positionInfo", "reportInfo"});
        Intrinsics.checkNotNullExpressionValue(options, "of(\"extBizInfo\",\n      \"…itionInfo\", \"reportInfo\")");
        this.options = options;
        // The untyped adapter is shared by extBizInfo and reportInfo, which both hold arbitrary
        // JSON.
        this.nullableAnyAdapter = moshi.adapter(Object.class, SetsKt.emptySet(), "extBizInfo");
        // Types.newParameterizedType builds the List<FrequencyCtrlInfoModel> type, so Moshi
        // returns a list adapter that converts each element instead of reading plain maps.
        JsonAdapter adapter = moshi.adapter(Types.newParameterizedType(List.class, FrequencyCtrlInfoModel.class), SetsKt.emptySet(), "frequencyCtrlInfoList");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP… \"frequencyCtrlInfoList\")");
        this.nullableListOfFrequencyCtrlInfoModelAdapter = adapter;
        this.nullablePositionInfoModelAdapter = moshi.adapter(PositionInfoModel.class, SetsKt.emptySet(), "positionInfo");
    }

    @Override
    @NonNull
    public String toString() {
        return "GeneratedJsonAdapter(LaunchInfoModel)";
    }

    @Override
    @NonNull
    public LaunchInfoModel fromJson(@NonNull JsonReader reader) throws IOException {

        Intrinsics.checkNotNullParameter(reader, "reader");
        // Fails unless the next token starts an object, so an array or a JSON null here throws
        // instead of yielding an empty model.
        reader.beginObject();
        // The Set flags keep absent keys from touching the model. Because every model field
        // defaults to null, a key given as JSON null has the same result as a missing one.
        boolean extBizInfoSet = false;
        Object extBizInfo = null;
        boolean frequencyCtrlInfoListSet = false;
        boolean positionInfoSet = false;
        List<FrequencyCtrlInfoModel> frequencyCtrlInfoList = null;
        boolean reportInfoSet = false;
        PositionInfoModel positionInfo = null;
        Object reportInfo = null;

        while(reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their whole value, nested objects
            // included, so added fields in the input do not break parsing. A key seen twice keeps
            // its last value.
            switch(reader.selectName(this.options)) {
            case -1:
                reader.skipName();
                reader.skipValue();
                break;
            case 0:
                extBizInfo = this.nullableAnyAdapter.fromJson(reader);
                extBizInfoSet = true;
                break;
            case 1:
                frequencyCtrlInfoList = this.nullableListOfFrequencyCtrlInfoModelAdapter.fromJson(reader);
                frequencyCtrlInfoListSet = true;
                break;
            case 2:
                positionInfo = this.nullablePositionInfoModelAdapter.fromJson(reader);
                positionInfoSet = true;
                break;
            case 3:
                reportInfo = this.nullableAnyAdapter.fromJson(reader);
                reportInfoSet = true;
            }
        }

        reader.endObject();
        LaunchInfoModel model = new LaunchInfoModel();
        if (extBizInfoSet) {
            model.setExtBizInfo(extBizInfo);
        }

        if (frequencyCtrlInfoListSet) {
            model.setFrequencyCtrlInfoList(frequencyCtrlInfoList);
        }

        if (positionInfoSet) {
            model.setPositionInfo(positionInfo);
        }

        if (reportInfoSet) {
            model.setReportInfo(reportInfo);
        }

        return model;
    }

    @Override
    public void toJson(@NonNull JsonWriter writer, @Nullable LaunchInfoModel value) throws IOException {

        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            // Writes the keys in the same order as the table, each through its delegate, so null
            // fields become JSON nulls that the writer may keep or drop.
            writer.beginObject();
            writer.name("extBizInfo");
            this.nullableAnyAdapter.toJson(writer, value.getExtBizInfo());
            writer.name("frequencyCtrlInfoList");
            this.nullableListOfFrequencyCtrlInfoModelAdapter.toJson(writer, value.getFrequencyCtrlInfoList());
            writer.name("positionInfo");
            this.nullablePositionInfoModelAdapter.toJson(writer, value.getPositionInfo());
            writer.name("reportInfo");
            this.nullableAnyAdapter.toJson(writer, value.getReportInfo());
            writer.endObject();
        }
    }
}
