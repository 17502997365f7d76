/*
 * Computes the text value of an animation between two keyframes. When the inherited value callback
 * e is set, it is given the keyframe's start and end frames, its start and end values and the
 * progress. Otherwise the value steps from the start value to the end value only at progress 1.
 * setTextCallback adapts a string callback so that it replaces only the text of the value while
 * the other fields are kept.
 */
package unnamed;

import java.util.List;

public class TextKeyframeAnimation extends bi5<p82> {

  public TextKeyframeAnimation(List<ai5<p82>> keyframes) {
    super(keyframes);
  }

  @Override
  public p82 i(ai5<p82> keyframe, float keyframeProgress) {
    if (e != null) {
      // A missing end frame is passed as Float.MAX_VALUE, and a missing end value falls back to
      // the start value b.
      float startFrame = keyframe.g;
      Float endFrame = keyframe.h;
      return e.b(
          startFrame,
          endFrame == null ? Float.MAX_VALUE : endFrame,
          keyframe.b,
          keyframe.c == null ? keyframe.b : keyframe.c,
          keyframeProgress,
          d(),
          f());
    } else if (keyframeProgress == 1f && keyframe.c != null) {
      // Without a callback there is no blending: progress 0.99 still returns b, and only exactly 1
      // returns c.
      return keyframe.c;
    } else {
      return keyframe.b;
    }
  }

  public void setTextCallback(final xy5<String> textValueCallback) {
    // Both objects are made once and reused for every frame, so the returned p82 is overwritten on
    // the next frame and must not be kept.
    final iy5<String> stringLottieValueCallback = new iy5<>();
    final p82 next = new p82();
    super.n(
        new xy5<p82>() {
          @Override
          public p82 a(iy5<p82> frameInfo) {
            stringLottieValueCallback.h(
                frameInfo.f(), frameInfo.a(), frameInfo.g().a, frameInfo.b().a, frameInfo.d(), frameInfo.c(), frameInfo.e());
            String value = textValueCallback.a(stringLottieValueCallback);
            // Chooses the end value at progress 1 and the start value otherwise, matching the
            // stepping rule in i. Only the first argument, the callback's string, is new; the
            // other twelve fields are copied from the chosen value.
            p82 d =
                frameInfo.c() == 1.0f
                    ? frameInfo.b()
                    : frameInfo.g();
            next.a(
                value,
                d.b,
                d.c,
                d.d,
                d.e,
                d.f,
                d.g,
                d.h,
                d.i,
                d.j,
                d.k,
                d.l,
                d.m);
            return next;
          }
        });
  }
}
