/*
 * Serializes itself as a JavaScript-style call, name(arg1,arg2), writing each argument through the
 * serializer's own value writing. If BrowserSecure is on, either in the passed features or on the
 * writer, commentMarker is written first. toString goes through JsonFacade, so it yields this same
 * text.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FunctionCall implements JsonWritable {

    public static String commentMarker = "/**/";

    public String name;
    public final List<Object> arguments = new ArrayList<Object>();

    public FunctionCall(){

    }

    public FunctionCall(String name){
        this.name = name;
    }

    public void addArgument(Object value){
        arguments.add(value);
    }

    @Override
    public void write(SerializerContext serializer, Object object, Type fieldType, int features)
            throws IOException {
        JsonCharWriter out = serializer.out;

        if ((features & JsonFeature.BrowserSecure.mask) != 0
                || out.isEnabled(JsonFeature.BrowserSecure.mask)) {
            out.write(commentMarker);
        }

        out.write(name);
        out.write('(');
        // Commas go only between arguments, so an empty argument list gives name().
        for (int i = 0; i < arguments.size(); ++i) {
            if (i != 0) {
                out.write(',');
            }
            Object item = arguments.get(i);
            serializer.writeValue(item);
        }
        out.write(')');
    }

    @Override
    public String toString() {
        return JsonFacade.toJsonString(this);
    }
}
