package app.state;

import kotlinx.coroutines.flow.FlowCollector;

import androidx.compose.runtime.ProduceStateScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Flow collector for produceState
 */
public final class ProduceStateCollector implements FlowCollector {
    public final int variant;
    public final ProduceStateScope scope;

    public ProduceStateCollector(ProduceStateScope scope, int variant) {
        this.variant = variant;
        this.scope = scope;
    }

    @Override
    public final Object emit(Object value, Continuation completion) {
        // Both branches set the value and return Unit, so variant does not change what emit does.
        switch (variant) {
            case 0:
                scope.setValue(value);
                return Unit.INSTANCE;
            default:
                scope.setValue(value);
                return Unit.INSTANCE;
        }
    }
}
