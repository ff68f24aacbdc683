/*
 * One LifecycleEventObserver dispatches on kind, and each branch treats browseItem as a different
 * kind of owner. Branch 0 pairs with RestoredClassesProvider. It reads the class-name list that
 * the provider saved under the same key and builds a fresh instance of each class. Branches 1 and
 * 2 react to ON_STOP only, and the fallback branch unregisters itself after its first event.
 */
package savedstate.registry

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.welrevex.player.presentation.TorrentPlayerViewModel
import androidx.savedstate.SavedStateRegistry.AutoRecreated
import androidx.savedstate.SavedStateRegistryOwner
import player.PlayerState2

/**
 * Lifecycle observer whose behaviour depends on [kind]:
 * 0 recreates saved components, 1 pauses the player view model on stop,
 * 2 pauses the current player on stop, anything else sets up the activity's view model store.
 */
class LifecycleRestorer(
    private val browseItem: Any,
    private val kind: Int,
) : LifecycleEventObserver {
    override fun onStateChanged(
        owner: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (kind) {
            0 -> {
                // Branch 0 must be added so that the first event it receives is ON_CREATE, and any
                // other event raises an AssertionError.
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw AssertionError("Next event must be ON_CREATE")
                }
                // The observer removes itself before restoring, so the restore runs at most once
                // for each registration.
                owner.lifecycle.removeObserver(this)
                val registryOwner = browseItem as SavedStateRegistryOwner
                // Consuming the key clears it from the registry. A null bundle means nothing was
                // saved under that key, and the branch then does nothing more.
                val bundle = registryOwner.savedStateRegistry.consumeRestoredStateForKey("androidx.savedstate.Restarter")
                if (bundle != null) {
                    // If the bundle exists it must hold the list, otherwise an
                    // IllegalStateException is thrown.
                    val classes = bundle.getStringArrayList("classes_to_restore")
                        ?: throw IllegalStateException(
                            "SavedState with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"",
                        )
                    // Classes are recreated in list order, and a failure on one class throws and
                    // skips all the classes after it.
                    for (className in classes) {
                        val recreatedClass = try {
                            // Passing false loads the class without running its static
                            // initializers, and asSubclass throws ClassCastException if the class
                            // is not an AutoRecreated.
                            Class.forName(className, false, LifecycleRestorer::class.java.classLoader)
                                .asSubclass(AutoRecreated::class.java)
                        } catch (e: ClassNotFoundException) {
                            throw RuntimeException("Class $className wasn't found", e)
                        }
                        val declaredConstructor = try {
                            // Only a no-argument constructor is accepted.
                            recreatedClass.getDeclaredConstructor()
                        } catch (e: NoSuchMethodException) {
                            throw IllegalStateException(
                                "Class ${recreatedClass.simpleName} must have default constructor in order to be automatically recreated",
                                e,
                            )
                        }
                        // This lets the call go through even when the constructor is private.
                        declaredConstructor.isAccessible = true
                        val recreated = try {
                            declaredConstructor.newInstance()
                        } catch (e: Exception) {
                            throw RuntimeException("Failed to instantiate $className", e)
                        }
                        // Each new instance receives the registry owner so it can read its own
                        // restored state.
                        recreated.onRecreated(registryOwner)
                    }
                }
            }
            1 -> when (event) {
                // Only ON_STOP pauses the view model, and nothing in this branch resumes it on a
                // later event.
                Lifecycle.Event.ON_STOP -> (browseItem as TorrentPlayerViewModel).pause()
                else -> {}
            }
            2 -> when (event) {
                // When currentPlayer() returns null, the stop event is ignored.
                Lifecycle.Event.ON_STOP -> (browseItem as PlayerState2).currentPlayer()?.pause()
                else -> {}
            }
            else -> {
                val activity = browseItem as ComponentActivity
                // The property is read only for its side effect on the activity, and the returned
                // store is discarded.
                activity.viewModelStore
                // Removing the observer makes this branch act on the first event it receives only.
                activity.lifecycle.removeObserver(this)
            }
        }
    }
}
