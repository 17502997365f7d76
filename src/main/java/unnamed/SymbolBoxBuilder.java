/*
 * Builds a box for 'T' or 't', chosen by the negative flag, from the mathnormal font, with the
 * "bar" glyph stacked below it. The vertical stack is the symbol, then a strut of minus half the
 * symbol's height that pulls the next row up, then the bar inside a horizontal box as wide as the
 * symbol.
 */
package unnamed;

public class SymbolBoxBuilder extends Expression {
    public boolean negative;

    public SymbolBoxBuilder(boolean negative) {
        this.negative = negative;
    }

    @Override
    public Box createBox(TeXEnvironment env) {
        char character = negative ? 'T' : 't';
        Char barThickness = env.getTeXFont().getChar("bar", env.getStyle());

        float bt = barThickness.getItalic();
        Box symbol = new CharBox(env.getTeXFont().getChar(character, "mathnormal",
                env.getStyle()));
        Box bar = new CharBox(barThickness);
        // When the italic correction isn't negligible, a strut of -bt is put in front of the bar
        // to shift it by that amount.
        if (Math.abs(bt) > 1e-07F) {
            Box adjustedBarBox = new HorizontalBox(new StrutBox(-bt, 0.0F, 0.0F, 0.0F));
            adjustedBarBox.add(bar);
            bar = adjustedBarBox;
        }
        HorizontalBox corner = new HorizontalBox(bar, symbol.getWidth(), 2);
        VerticalBox imaginary = new VerticalBox();
        imaginary.add(symbol);
        imaginary.add(new StrutBox(0.0F, symbol.getHeight() * -0.5F, 0.0F, 0.0F));
        imaginary.add(corner);

        return imaginary;
    }
}
