/*
 * Measures the details content through a FlowLayoutHelper and sizes the layout to the width and
 * height the helper returns. Measurement reads the expanded and loading states, so a change to
 * either triggers a new pass. The variant only chooses which placement block runs afterwards.
 */
package app.moviedetails

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import app.tv.details.PlacementCallback
import constraints.ExpandState
import constraints.FlowLayoutHelper

internal class DetailsMeasurePolicy(
    private val expandedState: MutableState<*>,
    private val layoutHelper: FlowLayoutHelper,
    private val constraintsRef: ExpandState,
    private val loadingState: MutableState<*>,
    private val variant: Int,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        when (variant) {
            0 -> {
                // The bare state reads subscribe this measurement to their changes.
                expandedState.value
                // Measuring has to come first, because the same helper and measurables list are
                // handed to the placement block, which runs after this method returns.
                val measureResult = layoutHelper.measure(constraints, layoutDirection, constraintsRef, measurables)
                loadingState.value
                return layout(measureResult.width, measureResult.height, placementBlock = PlacementLambda(layoutHelper, measurables))
            }

            else -> {
                expandedState.value
                val measureResult2 = layoutHelper.measure(constraints, layoutDirection, constraintsRef, measurables)
                loadingState.value
                // Any non-zero variant places through PlacementCallback instead of
                // PlacementLambda. Measuring, state reads and layout size are the same in both
                // branches.
                return layout(measureResult2.width, measureResult2.height, placementBlock = PlacementCallback(layoutHelper, measurables))
            }
        }
    }
}
