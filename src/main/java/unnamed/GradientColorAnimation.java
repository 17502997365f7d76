/*
 * Animates a gradient between keyframes by interpolating into one GradientColor, sized from the
 * first keyframe's start value.
 */
package unnamed;

import java.util.List;

public class GradientColorAnimation extends KeyframeAnimationBase<GradientColor> {


    /**
     * A shared output object: every interpolate call overwrites it and returns it, so a caller
     * that keeps an earlier result sees it change.
     */
    public final GradientColor result;


    public GradientColorAnimation(List<Keyframe<GradientColor>> keyframes) {
        super(keyframes);

        int length = 0;
        if (keyframes.get(0).startValue != null) {
            length = keyframes.get(0).startValue.size();
        }
        result = new GradientColor(new float[length], new int[length]);
    }


    @Override
    public GradientColor interpolate(Keyframe<GradientColor> keyframe, float keyframeProgress) {
        result.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
        return result;
    }
}
