package unnamed;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

/**
 * Despite its name, this operator yields 0.0 for every input. IDENTITY is a shared instance.
 */
public final class IdentityDoubleOperator implements FailableDoubleUnaryOperator {
    public static final IdentityDoubleOperator IDENTITY = new IdentityDoubleOperator();

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public final double applyAsDouble(double value) {
        // The input is ignored.
        return 0.0;
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        // Composition is delegated to tn, with this operator applied first.
        return tn.a(this, failableDoubleUnaryOperator);
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        // Composition is delegated to tn, with the given operator applied first.
        return tn.b(this, failableDoubleUnaryOperator);
    }
}
