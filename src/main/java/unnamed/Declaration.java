/*
 * A named, annotated declaration with nullability variants and visitor dispatch.
 */
package unnamed;

public interface Declaration extends Named, Annotated {
    @NonNull2
    Declaration toNonNull();

    @Nullable2
    Declaration toNullable();

    <R, D> R accept(DeclarationVisitor<R, D> visitor, D data);
}
