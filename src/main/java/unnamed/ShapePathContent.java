/*
 * Supplies a cached Path for one animated shape. The constructor registers the shape's keyframe
 * animation with the layer and listens to it, so any update clears the cache and invalidates the
 * drawable. setContents wires in the simultaneous trim paths and the shape modifiers that come
 * before this shape. getPath rebuilds the path lazily from the animation's current value, sets
 * even-odd fill, applies the trims and caches the result until the next change.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapePathContent implements PathSource, BaseAnimation.UpdateListener {
  public final Path path;
  public final String name;
  public final boolean hidden;
  public final AnimatedDrawable drawable;
  public final PathModifierChain pathTrimmer;
  public final ShapeKeyframeAnimation contentGroup;

  public boolean pathValid;

  public ShapePathContent(AnimatedDrawable drawable, LayerBase layer, ShapeModel shape) {
    this.path = new Path();
    pathTrimmer = new PathModifierChain();
    name = shape.getName();
    hidden = shape.isHidden();
    this.drawable = drawable;
    this.contentGroup = shape.getShapePath().createAnimation();
    layer.addAnimation(contentGroup);
    contentGroup.addUpdateListener(this);
  }

  @Override
  public void onValueChanged() {
    invalidatePath();
  }

  @Override
  public void setContents(List<ContentItem> contentsBefore, List<ContentItem> contentsAfter) {
    List<ShapeModifierContent> pathContents = null;
    for (int i = 0; i < contentsBefore.size(); i++) {
      ContentItem content = contentsBefore.get(i);
      // Only simultaneous trim paths are applied to this path.
      if (content instanceof TrimPathContent
          && ((TrimPathContent) content).getType() == TrimPathModel.Type.SIMULTANEOUSLY) {
        TrimPathContent trimPath = (TrimPathContent) content;
        pathTrimmer.add(trimPath);
        trimPath.addListener(this);
      } else if (content instanceof ShapeModifierContent) {
        if (pathContents == null) {
          pathContents = new ArrayList<>();
        }
        pathContents.add((ShapeModifierContent) content);
      }
    }
    // pathContents stays null when no modifier comes before this shape, and that null is passed on
    // as is.
    contentGroup.setShapeModifiers(pathContents);
  }

  public final void invalidatePath() {
    pathValid = false;
    drawable.invalidateSelf();
  }

  @Override
  public Path getPath() {
    if (pathValid) {
      return path;
    }
    path.reset();

    // A hidden shape caches an empty path, so it is not rebuilt until invalidated.
    if (hidden) {
      pathValid = true;
      return path;
    }

    Path path = contentGroup.getValue();
    // A null animation value returns the reset, empty path while leaving pathValid false, so the
    // next call tries again.
    if (path == null) {
      return this.path;
    }
    this.path.set(path);
    this.path.setFillType(Path.FillType.EVEN_ODD);
    pathTrimmer.applyTo(this.path);

    pathValid = true;
    return this.path;
  }
}
