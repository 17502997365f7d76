package unnamed;

/**
 * Builds a horizontal box of the character 't' in the "mathnormal" style,
 * followed by a spacing element and the "textapos" symbol.
 */
public class MathTextRenderer extends Expression {

    /**
     * @param formula the environment supplying font and style
     * @return the resulting box
     */
    @Override
    public RenderBox buildFormula(RenderEnvironment formula) {
        // xText is created first but appended last; add order fixes the left-to-right layout.
        GlyphBox xText = new GlyphBox(formula.getFont().getSymbol("textapos", formula.getStyle()));
        GlyphBox xRoman = new GlyphBox(formula.getFont().getChar('t', "mathnormal", formula.getStyle()));
        RowBox hbox = new RowBox(xRoman);
        // Negative spacing between the 't' and the apostrophe.
        hbox.add(new SpacingAtom(0, -0.3f, 0.0f, 0.0f).buildFormula(formula));
        hbox.add(xText);
        return hbox;
    }
}
