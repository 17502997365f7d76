/*
 * Draws a string laid out by x9a, with measurements taken at a base size of 10 and scaled by size
 * / 10.
 */
package unnamed;

public class TextDrawable extends nb0 {
    public static xg3 defaultFont = new xg3("Serif", 0, 10);
    public float fontSize;
    public x9a textLayout;

    public TextDrawable(String str, int style, float size) {
        this(str, style, size, defaultFont, true);
    }

    public TextDrawable(String str, int style, float size, xg3 font, boolean ignored) {
        this.fontSize = size;
        this.textLayout = new x9a(str, font.d(style), null);
        fb8 bounds = this.textLayout.b();
        // Bounds are measured once here; for size 20 each value is multiplied by 2.
        this.e = (-bounds.d()) * size / 10.0f;
        this.f = ((bounds.a() * size) / 10.0f) - this.e;
        this.d = ((bounds.b() + bounds.c()) + 0.4f) * size / 10.0f;
    }

    @Override
    public void c(fp3 canvas, float x, float y) {
        d(canvas, x, y);
        canvas.i(x, y);
        // The scale and translation are undone in reverse order to restore the canvas: size 20
        // scales by 2.0, then by 0.5, then translates back.
        canvas.e(((double) this.fontSize) * 0.1d, ((double) this.fontSize) * 0.1d);
        this.textLayout.a(canvas, 0, 0);
        canvas.e((double) (10.0f / this.fontSize), (double) (10.0f / this.fontSize));
        canvas.i(-x, -y);
    }

    public static void setDefaultFontFamily(String str) {
        // Only instances built afterwards with the three-argument constructor use the new family.
        defaultFont = new xg3(str, 0, 10);
    }

    @Override
    public int i() {
        return 0;
    }
}
