/*
 * Holds the unchanging description of a named rectangle: position and size as kk values of PointF,
 * a wj corner radius, and a boolean flag returned by f(). a() builds the drawing content by
 * passing the drawable, the layer and this shape to gb8.
 */
package unnamed;

import android.graphics.PointF;

public class RectangleShape implements zb1 {
    public final kk<PointF, PointF> position;
    public final kk<PointF, PointF> size;
    public final wj cornerRadius;
    public final String name;
    public final boolean e;

    public RectangleShape(String name, kk<PointF, PointF> position, kk<PointF, PointF> size, wj cornerRadius, boolean e) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.e = e;
    }

    public String getName() {
        return this.name;
    }

    public wj getCornerRadius() {
        return this.cornerRadius;
    }

    public kk<PointF, PointF> getPosition() {
        return this.position;
    }

    public kk<PointF, PointF> getSize() {
        return this.size;
    }

    @Override
    public String toString() {
        // Only position and size are printed; name, radius and flag are left out.
        return "RectangleShape{position=" + this.position + ", size=" + this.size + '}';
    }

    public boolean f() {
        return this.e;
    }

    @Override
    public jb1 a(gy5 drawable, ex5 f, v10 layer) {
        return new gb8(drawable, layer, this);
    }
}
