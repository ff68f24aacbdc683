package select

import dispatch.ActiveChecks
import timeout.TimeoutAction

/**
 * Registration function of a [SelectClause]: a clause without a positive timeout completes
 * the select right away, otherwise a [TimeoutAction] is scheduled and its handle is kept.
 */
val RegisterFunction: (clauseObject: Any, select: SelectInstance, param: Any?) -> Unit =
    { clauseObject, select, _ ->
        clauseObject as SelectClause
        if (clauseObject.timeout <= 0L) {
            (select as SelectImplementation<*>).result = Unit
        } else {
            val action = TimeoutAction(8, select, clauseObject)
            val selectImplementation = select as SelectImplementation<*>
            // The delay comes from the select's own context, and the returned handle is kept on
            // the select with the scheduled timeout.
            selectImplementation.handle = ActiveChecks.delayOf(selectImplementation.context).scheduleTimeout(
                clauseObject.timeout, action, selectImplementation.context
            )
        }
    }
