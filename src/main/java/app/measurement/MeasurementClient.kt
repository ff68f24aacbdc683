/*
 * Turns the repository's suspend calls into Guava ListenableFutures: each method starts the call
 * with async and converts the resulting Deferred, so callers can block on it or attach listeners.
 */
package app.measurement

import android.net.Uri
import android.view.InputEvent

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

/** Exposes the measurement calls as futures, each run on a new default-dispatcher scope. */
class MeasurementClient(val repository: MeasurementRepository) : MeasurementFutures() {

    /**
     * The scope is created for each call and kept nowhere, so the returned future is the only
     * handle, and cancelling it cancels the running job.
     */
    override fun getMeasurementApiStatus(): ListenableFuture<Any?> =
        CoroutineScope(Dispatchers.Default).async {
            repository.getStatus()
        }.asListenableFuture()

    fun registerSource(
        attributionSource: Uri,
        event: InputEvent?
    ): ListenableFuture<Unit> =
        CoroutineScope(Dispatchers.Default).async {
            // A repository exception fails the future instead of being thrown from this method.
            repository.registerSource(attributionSource, event)
        }.asListenableFuture()

    override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> =
        CoroutineScope(Dispatchers.Default).async {
            repository.registerTrigger(trigger)
        }.asListenableFuture()

    fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit>  {
        throw NullPointerException()
    }

    fun registerWebSource(request: WebSourceRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<Unit>  {
        throw NullPointerException()
    }
}
