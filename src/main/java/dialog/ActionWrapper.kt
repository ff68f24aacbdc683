/*
 * Adapts a ViewModelAction into a plain no-argument callback; every kind value runs the action the
 * same way.
 */
package dialog

import navigation.ViewModelAction

class ActionWrapper(val action: ViewModelAction, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> action.invoke()
            else -> action.invoke()
        }
    }
}
