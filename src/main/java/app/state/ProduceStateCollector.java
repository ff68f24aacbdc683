package app.state;

import X3.j;

import androidx.compose.runtime.ProduceStateScope;

import v3.z;

/**
 * Flow collector for produceState
 */
public final class ProduceStateCollector implements j {
    public final int variant;
    public final ProduceStateScope scope;

    public ProduceStateCollector(ProduceStateScope scope, int variant) {
        this.variant = variant;
        this.scope = scope;
    }

    @Override
    public final Object emit(Object value, z3.e_2 completion) {
        // Both branches set the value and return z.a, so variant does not change what emit does.
        switch (variant) {
            case 0:
                scope.setValue(value);
                return z.a;
            default:
                scope.setValue(value);
                return z.a;
        }
    }
}
