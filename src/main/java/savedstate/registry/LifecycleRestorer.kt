package savedstate.registry

import activity.ClickHandler
import activity.EpisodeClickHandler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.l0_2
import com.welrevex.player.presentation.TorrentPlayerViewModel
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
                // Must be added before the owner is created; any other first event fails.
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw AssertionError("Next event must be ON_CREATE")
                }
                // Removed first so the recreation runs at most once per owner.
                owner.lifecycle.removeObserver(this)
                val registryOwner = browseItem as AppClassAnchor
                // Null means nothing was saved under this key, and the loop is skipped.
                val bundle = registryOwner.savedStateRegistry.consumeRestoredStateForKey("androidx.savedstate.Restarter")
                if (bundle != null) {
                    val classes = bundle.getStringArrayList("classes_to_restore")
                        ?: throw IllegalStateException(
                            "SavedState with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"",
                        )
                    for (className in classes) {
                        val recreatedClass = try {
                            // The class is loaded without running its static initializers.
                            // asSubclass throws ClassCastException if it does not implement
                            // AutoRecreated.
                            Class.forName(className, false, LifecycleRestorer::class.java.classLoader)
                                .asSubclass(AutoRecreated::class.java)
                        } catch (e: ClassNotFoundException) {
                            throw RuntimeException("Class $className wasn't found", e)
                        }
                        val declaredConstructor = try {
                            recreatedClass.getDeclaredConstructor()
                        } catch (e: NoSuchMethodException) {
                            throw IllegalStateException(
                                "Class ${recreatedClass.simpleName} must have default constructor in order to be automatically recreated",
                                e,
                            )
                        }
                        // Lets a private no-argument constructor be used.
                        declaredConstructor.isAccessible = true
                        try {
                            // The instance itself is discarded; only construction has to succeed.
                            declaredConstructor.newInstance()
                        } catch (e: Exception) {
                            throw RuntimeException("Failed to instantiate $className", e)
                        }
                        // Checked per listed class, after that class has been instantiated.
                        if (registryOwner !is ViewModelStoreOwner) {
                            val s = "Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner. Received owner: $registryOwner"
                            throw IllegalStateException(s.toString())
                        }
                        val viewModelStore = registryOwner.viewModelStore
                        val savedStateRegistry = registryOwner.savedStateRegistry
                        // The keys are copied so that changes to the store during the loop don't
                        // disturb iteration.
                        for (key in HashSet(viewModelStore.keys())) {
                            val viewModel = viewModelStore[key] ?: continue
                            l0_2.c(viewModel, savedStateRegistry, registryOwner.lifecycle)
                        }
                        // A non-empty store schedules this again for the next recreation.
                        if (HashSet(viewModelStore.keys()).isNotEmpty()) {
                            savedStateRegistry.runOnNextRecreation()
                        }
                    }
                }
            }
            1 -> when (event) {
                // Only ON_STOP pauses; every other event is ignored.
                Lifecycle.Event.ON_STOP -> (browseItem as TorrentPlayerViewModel).pause()
                else -> {}
            }
            2 -> when (event) {
                // Nothing happens when there is no current player.
                Lifecycle.Event.ON_STOP -> (browseItem as PlayerState2).currentPlayer()?.pause()
                else -> {}
            }
            else -> {
                val activity = browseItem as ClickHandler
                // The store from the last non-configuration instance is reused so view models
                // survive a configuration change. A new store is created only when none was
                // carried over.
                if (activity.cachedViewModelStore == null) {
                    val lastNonConfigurationInstance = activity.lastNonConfigurationInstance as EpisodeClickHandler?
                    if (lastNonConfigurationInstance != null) {
                        activity.cachedViewModelStore = lastNonConfigurationInstance.viewModelStore
                    }
                    if (activity.cachedViewModelStore == null) {
                        activity.cachedViewModelStore = ViewModelStore()
                    }
                }
                // Removed after the first event, so setup runs once.
                activity.lifecycleRegistry.removeObserver(this)
            }
        }
    }
}
