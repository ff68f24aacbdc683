package app.tv.details

import androidx.compose.ui.layout.Placeable

/**
 * Placement lambda that passes the scope and the measured placeables to the measurer.
 */
internal class PlacementCallback(
	private val measurer: H.o_2,
	private val placeables: List<Placeable>
) : (Placeable.PlacementScope) -> Unit {
	override fun invoke(scope: Placeable.PlacementScope) {
		measurer.d(scope, placeables)
	}
}
