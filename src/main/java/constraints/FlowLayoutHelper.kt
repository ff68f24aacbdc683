@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package constraints

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.core.widgets.Optimizer

/*
 * The pieces a hand-expanded ConstraintLayout (the details screens) drives: constraintlayout-compose's
 * measurer, its inline-DSL constraint set and its design-info semantics. The library keeps them
 * internal to its own inline ConstraintLayout, so they are reached here under the app's names.
 */

/** Measures and places the children of a ConstraintLayoutScope (the library's Measurer2). */
class FlowLayoutHelper(density: Density) {
    private val measurer = Measurer2(density)
    private var placeables = mutableMapOf<Measurable, Placeable>()

    fun measure(
        constraints: Constraints,
        layoutDirection: LayoutDirection,
        expandState: ExpandState,
        measurables: List<Measurable>,
    ): IntSize {
        placeables = mutableMapOf()
        return measurer.performMeasure(
            constraints, layoutDirection, expandState.constraintSet, measurables, placeables,
            Optimizer.OPTIMIZATION_STANDARD,
        )
    }

    fun placeChildren(scope: Placeable.PlacementScope, measurables: List<Measurable>) =
        with(measurer) { scope.performLayout(measurables, placeables) }

    fun provideDesignInfo(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}

/** The constraint set of a scope; [changed] marks it dirty so the next measure re-applies it. */
class ExpandState(scope: ConstraintLayoutScope) {
    internal val constraintSet = ConstraintSetForInlineDsl(scope)
    var changed: Boolean
        get() = constraintSet.knownDirty
        set(value) {
            constraintSet.knownDirty = value
        }
}

/** A new, empty scope for the constraint layout content. */
fun newConstraintScope(): ConstraintLayoutScope = ConstraintLayoutScope()

/** Exposes the helper to tooling as the layout's design info. */
var SemanticsPropertyReceiver.flowLayoutHelper: FlowLayoutHelper
    get() = throw UnsupportedOperationException("write only")
    set(value) = value.provideDesignInfo(this)
