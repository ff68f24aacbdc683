/*
 * Places measured children by handing the placement scope and the measurables to FlowLayoutHelper,
 * so a layout can pass this object as its placement block.
 */
package app.tv.details

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import constraints.FlowLayoutHelper

internal class PlacementCallback(
	private val measurer: FlowLayoutHelper,
	private val placeables: List<Measurable>
) : (Placeable.PlacementScope) -> Unit {
	override fun invoke(scope: Placeable.PlacementScope) {
		measurer.placeChildren(scope, placeables)
	}
}
