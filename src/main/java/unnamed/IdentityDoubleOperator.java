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
    public FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator after) {
        // The interface default composes, with this operator applied first.
        return FailableDoubleUnaryOperator.super.andThen(after);
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator before) {
        // The interface default composes, with the given operator applied first.
        return FailableDoubleUnaryOperator.super.compose(before);
    }
}
