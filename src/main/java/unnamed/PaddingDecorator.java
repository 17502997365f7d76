/*
 * Measures through an optional inner expression, marking its style as decorated. With no delegate
 * it returns zero padding.
 */
package unnamed;

public class PaddingDecorator extends Expression
{
    public Expression delegate;
    public PaddingDecorator(Expression delegate){
        this.delegate = delegate;
    }
    @Override
    public Padding measure(MeasureContext spansConstraint){
        Padding padding;
        if (delegate != null){
            // setDecorated is applied to the style returned by copy(), not to the caller's
            // spansConstraint style.
            MeasureContext superSpanConstraint = spansConstraint.withStyle(spansConstraint.getStyle().copy());
            superSpanConstraint.getStyle().setDecorated(true);
            padding = delegate.measure(superSpanConstraint);
        }else {
            padding = new SimplePadding(0.0F, 0.0F, 0.0F, 0.0F);

        }
        return padding;
    }
}
