/*
 * Combines several transformations into one that applies them in the given order, each taking the
 * previous result as input. Intermediate results are recycled once used, while the caller's input
 * stays untouched. Equality, hash code and the disk cache key all depend on the same ordered list.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation<T> {
  public final Collection<? extends Transformation<T>> transformations;

  /**
   * Applies the given transformations in order.
   *
   * @param transformations The transformations to apply.
   */
  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformations) {
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    // Arrays.asList wraps the varargs array without copying it and keeps the order.
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) o;
      // List equality requires the same transformations in the same order, which matches hashCode
      // below.
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @NonNull
  @Override
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> previous = resource;
    for (Transformation<T> transformation : transformations) {
      Resource<T> transformed =
          transformation.transform(context, previous, outWidth, outHeight);
      // With steps A and B on input r: A gives r1 and r is kept. B gives r2, so r1 is recycled. If
      // B returns r1 unchanged, r1 is not recycled.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    // The last step's output is returned. It can be the input itself if no step changed it.
    return previous;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Each transformation adds to the digest in turn, so reordering them changes the key.
    for (Transformation<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
