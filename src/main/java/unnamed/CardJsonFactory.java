/*
 * Builds a Gson object describing a widget card; cardName fills three keys, and a nested
 * widgetInfo object names the class to show with a fixed package.
 */
package unnamed;

import com.google.gson.JsonObject;

public class CardJsonFactory {

    public static JsonObject buildWidgetCardJson(String cardName, String cardType, String width, String className) {
        JsonObject cardJson = new JsonObject();
        cardJson.addProperty("widgetSize", cardType);
        // widgetType is stored as the string "3" while type below is the number 2, so the two
        // serialize differently.
        cardJson.addProperty("widgetType", "3");
        cardJson.addProperty("serviceName", cardName);
        cardJson.addProperty("cardName", cardName);
        cardJson.addProperty("name", cardName);
        cardJson.addProperty("size", width);
        cardJson.addProperty("type", 2);
        JsonObject widgetInfo = new JsonObject();
        widgetInfo.addProperty("showClassName", className);
        widgetInfo.addProperty("showPackageName", "com.hihonor.assistant");
        cardJson.add("widgetInfo", widgetInfo);
        return cardJson;
    }
}
