/*
 * Shows a load's results in an ImageView. Placeholders and error drawables go straight to the
 * view, while a loaded resource goes through the subclass's setResource. The animatable field
 * keeps the current resource when it is Animatable, so it is started when shown, restarted on
 * onStart and stopped on onStop.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A base target that shows resources in an {@link ImageView} and starts them when they are
 * {@link Animatable}.
 *
 * @param <Z> The type of resource.
 */
public abstract class ImageTarget<Z> extends ViewTarget<ImageView, Z>
    implements ResourceReadyListener.DrawableTarget {
  /**
   * Null whenever the current resource is not Animatable or has been cleared by
   * updateResource(null).
   */
  @Nullable public Animatable animatable;

  public ImageTarget(ImageView view) {
    super(view);
  }

  @Override
  public void setDrawable(Drawable drawable) {
    ((ImageView) view).setImageDrawable(drawable);
  }

  @Nullable
  @Override
  public Drawable getDrawable2() {
    return ((ImageView) view).getDrawable();
  }

  /**
   * Shows the given resource on the view.
   *
   * @param resource The resource to display.
   */
  public abstract void setResource(@Nullable Z resource);

  public final void maybeStartAnimation(@Nullable Z resource) {
    if (resource instanceof Animatable) {
      animatable = (Animatable) resource;
      animatable.start();
    } else {
      animatable = null;
    }
  }

  @Override
  public void onStart() {
    if (animatable != null) {
      animatable.start();
    }
  }

  @Override
  public void onStop() {
    if (animatable != null) {
      animatable.stop();
    }
  }

  @Override
  public void onResourceReady(
      @NonNull Z resource, @Nullable ResourceReadyListener<? super Z> glideAnimation) {
    // A listener that returns true has handled the resource itself, so only the animation state is
    // updated; a null or false-returning listener leaves display to updateResource.
    if (glideAnimation == null || !glideAnimation.onResourceReady(resource, this)) {
      updateResource(resource);
    } else {
      maybeStartAnimation(resource);
    }
  }

  @Override
  public void onLoadStarted(@Nullable Drawable placeholder) {
    super.onLoadStarted(placeholder);
    updateResource(null);
    // Set after updateResource(null), so the placeholder is what the view ends up showing.
    setDrawable(placeholder);
  }

  @Override
  public void onLoadCleared(@Nullable Drawable errorDrawable) {
    super.onLoadCleared(errorDrawable);
    // The running animation is stopped before updateResource(null) below drops its reference.
    if (animatable != null) {
      animatable.stop();
    }
    updateResource(null);
    setDrawable(errorDrawable);
  }

  @Override
  public void onLoadFailed(@Nullable Drawable placeholder) {
    super.onLoadFailed(placeholder);
    updateResource(null);
    setDrawable(placeholder);
  }

  public final void updateResource(@Nullable Z resource) {
    setResource(resource);
    maybeStartAnimation(resource);
  }
}
