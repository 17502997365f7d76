/*
 * Holds a stroke's width and miter limit as immutable fields and exposes the width through
 * Stroke.getWidth.
 */
package unnamed;

public class BasicStroke implements Stroke {

    public final float miterLimit;
    public final float width;

    public BasicStroke(float width, int cap, int join) {
        // Uses a miter limit of 10 when the caller gives none.
        this(width, cap, join, 10);
    }

    public BasicStroke(float widen, int noCap, int bevelJoin, float miterlimit) {
        this.width = widen;

        this.miterLimit = miterlimit;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "BasicStroke{" + "width=" + width +
                ", miterLimit=" + miterLimit + '}';
    }
}
