/*
 * Draws a stroked shape layer. The constructor passes cap, join, miter, opacity, width and dash
 * settings from StrokeData to the base class, then creates a color animation, listens to it and
 * registers it with the parent layer. addValueCallback sends STROKE_COLOR callbacks to that
 * animation and builds a CallbackAnimation for COLOR_FILTER. draw applies the current color, and
 * any filter, to paint before the base class draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

// CHECKSTYLE:OFF

public class SolidLayer extends SolidLayerBase
{
    public final PropertyAnimation<Integer, Integer> colorAnimation;
    /**
     * {@link android.graphics.ColorFilter} animation.
     */
    @Nullable public PropertyAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public final String layerName;
    public final boolean hidden;
    public final AnimatedLayer parentLayer;

    public SolidLayer(AnimatedDrawable lottieDrawable, AnimatedLayer parentLayer, StrokeData layerData){
        super(lottieDrawable, parentLayer, layerData.getCapType().toPaintCap(), layerData.getJoinType().toPaintJoin(),
                layerData.getMiterLimit(), layerData.getOpacity(), layerData.getWidth(), layerData.getLineDashPattern(), layerData.getDashOffset());

        this.parentLayer = parentLayer;
        layerName = layerData.getName();
        hidden = layerData.isHidden();
        colorAnimation = layerData.getColor().createAnimation();
        // Registering this layer as listener and adding the animation to parentLayer must both
        // happen here; colorAnimation is final and set only once.
        colorAnimation.addUpdateListener(this);
        parentLayer.addAnimation(colorAnimation);
    }

    @Override
    public <T> void addValueCallback(T property,
                                     @Nullable ValueProvider<T> callback){
        super.addValueCallback(property,callback);
        if (property == LayerProperty.STROKE_COLOR){
            // Unchecked cast: for STROKE_COLOR the caller must pass a ValueProvider of Integer.
            colorAnimation.setValueCallback((ValueProvider<Integer>) callback);
        }else if (property == LayerProperty.COLOR_FILTER){
            if (colorFilterAnimation != null){
                // Any earlier filter animation is removed from the parent before it is replaced or
                // cleared.
                parentLayer.removeAnimation(colorFilterAnimation);
            }
            if (callback == null){
                colorFilterAnimation = null;
            }else{
                colorFilterAnimation = new CallbackAnimation<>(
                        callback);
                colorFilterAnimation.addUpdateListener(this);
                parentLayer.addAnimation(colorAnimation);
            }
        }
    }
    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha){
        // A hidden layer skips everything, including the base draw.
        if (hidden){
            return;
        }
        // The cast requires createAnimation to have returned a ColorAnimation; any other type
        // throws ClassCastException on the first draw.
        ColorAnimation colorAnimation = (ColorAnimation) this.colorAnimation;
        this.paint.setColor(colorAnimation.getIntValue());
        // The filter is set on paint only while a filter animation exists.
        if (colorFilterAnimation != null){
            paint.setColorFilter(colorFilterAnimation.getValue());
        }
        super.draw(canvas,parentMatrix, parentAlpha);
    }

    @Override
    public String getName(){
        return layerName;
    }
}
// CHECKSTYLE:ON
