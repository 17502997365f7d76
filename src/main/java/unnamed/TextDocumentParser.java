/*
 * Reads one JSON object into a TextDocument. Each key is matched by its position in a fixed option
 * list, and each recognised key overwrites a local that starts with a default value. When the loop
 * ends, all locals go to the TextDocument constructor. Only the box position and size are
 * multiplied by the scale argument; font size, line height, baseline shift and stroke width are
 * kept as read.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

public class TextDocumentParser implements ValueParser<TextDocument> {
    public static final TextDocumentParser INSTANCE = new TextDocumentParser();

    /**
     * Order matters: selectName's result is the position in this list, so "t" is case 0 and "sz"
     * is case 12, and inserting a key shifts every later case.
     */
    public static final JsonReader2.Options KEYS = JsonReader2.Options.of(
            "t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of", "ps", "sz");

    @Override
    public TextDocument parse(JsonReader2 reader, float scale) throws IOException {

        String text = null;
        String fontName = null;
        // Each local keeps its default when its key is absent, e.g. a missing "j" leaves CENTER
        // and a missing "of" leaves strokeOverFill true.
        TextDocument.Alignment justification = TextDocument.Alignment.CENTER;
        PointF boxPosition = null;
        PointF boxSize = null;
        boolean strokeOverFill = true;

        float fontSize = 0;
        float lineHeight = 0;
        float baselineShift = 0;
        float strokeWidth = 0;
        int fillColor = 0;
        int strokeColor = 0;
        int tracking = 0;

        reader.c();
        while (reader.j()) {
            switch (reader.selectName(KEYS)) {
                case 0:
                    text = reader.r();
                    break;
                case 1:
                    fontName = reader.r();
                    break;
                case 2:
                    fontSize = (float) reader.o();
                    break;
                case 3:
                    int justificationInt = reader.p();
                    // Values below 0 or above CENTER's ordinal fall back to CENTER; others index
                    // values() directly, so -1 gives CENTER and 0 gives the first constant.
                    if (justificationInt > TextDocument.Alignment.CENTER.ordinal() || justificationInt < 0) {
                        justification = TextDocument.Alignment.CENTER;
                    } else {
                        justification = TextDocument.Alignment.values()[justificationInt];
                    }
                    break;
                case 4:
                    tracking = reader.p();
                    break;
                case 5:
                    lineHeight = (float) reader.o();
                    break;
                case 6:
                    baselineShift = (float) reader.o();
                    break;
                case 7:
                    fillColor = JsonUtils.d(reader);
                    break;
                case 8:
                    strokeColor = JsonUtils.d(reader);
                    break;
                case 9:
                    strokeWidth = (float) reader.o();
                    break;
                case 10:
                    strokeOverFill = reader.m();
                    break;
                case 11:
                    reader.b();
                    // Java evaluates the arguments left to right, so the first number is x and the
                    // second y; with scale 2, the pair 10, 5 gives PointF(20, 10).
                    boxPosition = new PointF((float) reader.o() * scale, (float) reader.o() * scale);
                    reader.g();
                    break;
                case 12:
                    reader.b();
                    boxSize = new PointF((float) reader.o() * scale, (float) reader.o() * scale);
                    reader.g();
                    break;
                default:
                    // Runs for any name that selectName does not match to one of the thirteen
                    // listed keys.
                    reader.x();
                    reader.z();
                    break;
            }
        }
        reader.h();

        // text, fontName, boxPosition and boxSize are still null here when their keys were
        // missing.
        return new TextDocument(
                text, fontName, fontSize, justification, tracking, lineHeight, baselineShift, fillColor, strokeColor,
                strokeWidth, strokeOverFill, boxPosition, boxSize);
    }
}
