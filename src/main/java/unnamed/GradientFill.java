/*
 * Immutable model of a gradient fill that keeps the values describing the gradient's geometry,
 * colours, opacity and fill rule, plus a hidden flag. The constructor only stores its arguments
 * and the getters return them as given. toContent turns this model into drawable content by
 * building a GradientFillContent around the drawable, layer and base layer it receives.
 */
package unnamed;

import android.graphics.Path;

import androidx.annotation.Nullable;

public class GradientFill implements ContentModel {

    public final String name;
    /**
     * May be null, and neither this field nor highlightAngle has a getter, so callers read both
     * fields directly.
     */
    @Nullable
    public final FloatValue highlightLength;
    @Nullable
    public final FloatValue highlightAngle;
    public final GradientType gradientType;
    public final Path.FillType fillType;
    public final GradientColorValue gradientColor;
    public final OpacityValue opacity;
    public final PointValue startPoint;
    public final PointValue endPoint;
    public final boolean hidden;

    /**
     * Argument order differs from field order: the two highlight values come after endPoint, so
     * positional callers must follow this list.
     */
    public GradientFill(
            String name,
            GradientType gradientType,
            Path.FillType fillType,
            GradientColorValue gradientColor,
            OpacityValue opacity,
            PointValue startPoint,
            PointValue endPoint,
            FloatValue highlightLength,
            FloatValue highlightAngle,
            boolean hidden) {
        this.gradientType = gradientType;
        this.fillType = fillType;
        this.gradientColor = gradientColor;
        this.opacity = opacity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.name = name;
        this.highlightLength = highlightLength;
        this.highlightAngle = highlightAngle;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public GradientType getGradientType() {
        return gradientType;
    }

    public Path.FillType getFillType() {
        return fillType;
    }

    public GradientColorValue getGradientColor() {
        return gradientColor;
    }

    public OpacityValue getOpacity() {
        return opacity;
    }

    public PointValue getStartPoint() {
        return startPoint;
    }

    public PointValue getEndPoint() {
        return endPoint;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public Content toContent(AnimatedDrawable drawable, LayerModel layer, BaseLayer baseLayer) {
        // A new content object is built on each call; nothing is cached here.
        return new GradientFillContent(drawable, layer, baseLayer, this);
    }
}
