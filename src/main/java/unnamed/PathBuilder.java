/*
 * Builds a clip path for a shape transition. updateShape interpolates a shape model between the
 * start and end shapes by progress and thresholds, draws it into two paths at endBounds and
 * shapeBounds, and stores their union. clip and getPath use that union, and each call to
 * updateShape replaces it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class PathBuilder {
    /**
     * Null until the first call to updateShape.
     */
    public ShapeModel shape;
    public final Path unionPath = new Path();
    public final Path firstPath = new Path();
    public final Path secondPath = new Path();
    public final ShapeHelper shapeHelper = ShapeHelper.getInstance();

    public void updateShape(float progress, ShapeModel startShape, ShapeModel endShape, RectF startBounds, RectF endBounds, RectF shapeBounds, ShapeTransition.Thresholds shapeProvider) {
        shape = ShapeBuilder.interpolate(startShape, endShape, startBounds, shapeBounds, shapeProvider.getStart(), shapeProvider.getEnd(), progress);
        shapeHelper.buildPath(shape, 1.0f, endBounds, firstPath);
        shapeHelper.buildPath(shape, 1.0f, shapeBounds, secondPath);
        unionPath.op(firstPath, secondPath, Path.Op.UNION);
    }

    public void clip(Canvas canvas) {
        canvas.clipPath(unionPath);
    }

    public ShapeModel getShape() {
        return shape;
    }

    public Path getPath() {
        return unionPath;
    }
}
