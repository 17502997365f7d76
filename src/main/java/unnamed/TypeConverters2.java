/*
 * Room converters that store a String-to-String map as Gson JSON passed through StorageCodec.
 * mapToString serializes and then encodes, and stringToMap decodes and then parses, undoing the
 * same steps in reverse order.
 */
package unnamed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class TypeConverters2 {

    public Gson gson = new Gson();

    @TypeConverter
    public Map<String, String> stringToMap(String value) {
        Map<String, String> result =
                gson.fromJson(StorageCodec.decode(value), new TypeToken<Map<String, String>>() {
                }.getType());
        return result;
    }

    @TypeConverter
    public String mapToString(Map<String, String> map) {
        return StorageCodec.encode(gson.toJson(map));
    }
}
