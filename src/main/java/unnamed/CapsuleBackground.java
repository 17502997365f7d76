package unnamed;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * The background shape of one end of a capsule transition: a rounded rectangle with the given
 * corner radius in pixels.
 */
public final class CapsuleBackground {
    private final float cornerRadius;

    private CapsuleBackground(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public static Builder builder() {
        return new Builder();
    }

    ShapeAppearanceModel toShapeAppearance() {
        return ShapeAppearanceModel.builder().setAllCornerSizes(cornerRadius).build();
    }

    public static final class Builder {
        private float cornerRadius;

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public CapsuleBackground build() {
            return new CapsuleBackground(cornerRadius);
        }
    }
}
