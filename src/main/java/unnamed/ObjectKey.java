/*
 * Wraps one object as a key: equality and hash code come from that object, and the disk cache key
 * is its toString() encoded with CHARSET.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class ObjectKey implements BlurTransformation2 {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        this.object = Preconditions5.checkNotNull(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) o).object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Two keys whose objects print the same string add identical bytes to the digest.
        messageDigest.update(this.object.toString().getBytes(CHARSET));
    }
}
