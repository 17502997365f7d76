package unnamed;

/**
 * Evaluates the wrapped expression while the context's override value is
 * temporarily replaced by the given string, restoring it afterwards.
 */
public class ValueOverrideExpression extends Expression {
    public String overrideValue;
    public Expression delegate;

    public ValueOverrideExpression(Expression delegate, String stringValue) {
        this.overrideValue = stringValue;
        this.delegate = delegate;
    }
    @Override
    public ExpressionValue evaluate(EvaluationContext ec) {
        String oldOverride = ec.getOverride();
        ec.setOverride(overrideValue);
        try {
            return delegate.evaluate(ec);
        } finally {
            // Nested overrides each restore the value that was in place before them.
            ec.setOverride(oldOverride);
        }
    }
}
