/*
 * Semantics block that stores a FlowLayoutHelper under the flowLayoutHelper semantics property.
 * Both variant branches assign the same value, so the variant does not change the result.
 */
package app.moviedetails

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import constraints.FlowLayoutHelper
import constraints.flowLayoutHelper

internal class SemanticsSetterLambda(
    private val value: FlowLayoutHelper,
    private val variant: Int,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(
        receiver: SemanticsPropertyReceiver,
    ) {
        when (this.variant) {
            0 -> receiver.flowLayoutHelper = this.value

            else -> receiver.flowLayoutHelper = this.value
        }
    }
}
