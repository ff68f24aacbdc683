/*
 * Watches one press in the Initial pass, before child handlers see it, and fires onStart only for
 * a short tap.
 */
package app.player.controls

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Invokes onStart only when the first press is released within 250 ms.
internal suspend fun AwaitPointerEventScope.handleTapTimeout(
    onStart: () -> Unit
) {

    awaitFirstDown(
        pass = PointerEventPass.Initial
    )

    val up = withTimeoutOrNull(250) {
        waitForUpOrCancellation()
    }

    // Null means either the timeout elapsed or the gesture was cancelled, so only a real release
    // reaches onStart.
    if (up != null) {
        onStart()
    }
}
