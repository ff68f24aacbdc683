/*
 * Placement block that passes the placement scope and the measurable list to
 * FlowLayoutHelper.placeChildren. DetailsMeasurePolicy builds it with the same list it has just
 * measured.
 */
package app.moviedetails

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import constraints.FlowLayoutHelper

internal class PlacementLambda(
    private val layoutHelper: FlowLayoutHelper,
    private val placeables: List<Measurable>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(
        placementScope: Placeable.PlacementScope,
    ) {
        this.layoutHelper.placeChildren(placementScope, this.placeables)
    }
}
