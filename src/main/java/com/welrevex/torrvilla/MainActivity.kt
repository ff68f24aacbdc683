/*
 * Hosts the app's Compose content in one activity, turns notification extras into either a browser
 * launch or intent data, and asks for the notification permission on Android 13 and later.
 * onCreate and onNewIntent both pass the intent through handleNotificationExtras before anything
 * reads its data. onNewIntent then publishes any intent that carries data in
 * pendingDeepLinkIntent. Permission state is exposed through MutableStateFlow fields that the
 * content can collect, and the request result goes to a handler registered when the activity is
 * constructed. onDestroy clears two fields of the shared AppConfigHolder.
 */
package com.welrevex.torrvilla

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import callbacks.ActivityResultHandler
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.config.AppConfigHolder
import compose.DefaultActivityContentLayoutParams
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.MainContentLambda
import timber.log.Timber
import java.lang.reflect.InvocationTargetException

class MainActivity : ComponentActivity() {
    /**
     * Holds the latest intent from onNewIntent that had data. It is not set from onCreate, where
     * the launch intent stays reachable through intent.
     */
    val pendingDeepLinkIntent: MutableStateFlow<Intent?> = MutableStateFlow(null)
    
    // Permission handling
    val showPermissionRationale: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val permissionGranted: MutableStateFlow<Boolean> = MutableStateFlow(false)
    
    // Permission request launcher using Activity Result API
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 1))
    
    /**
     * Handle notification extras and convert them to deep links
     */
    private fun handleNotificationExtras(intent: Intent?) {
        // A null intent, or one without extras, returns at once. Without a click_action string
        // nothing happens, and values other than browser and deep_link are ignored.
        val extras = intent?.extras ?: return
        
        // Check for click_action in extras
        extras.getString("click_action")?.let { clickAction ->
            Timber.d("handleNotificationExtras: clickAction=$clickAction")
            
            when (clickAction) {
                "browser" -> {
                    extras.getString("browser_url")?.let { browserUrl ->
                        val browserUri = Uri.parse(browserUrl)
                        // The scheme is compared in lowercase, so HTTPS or Http also pass.
                        // Anything else, including a URL with no scheme at all, is only logged.
                        val scheme = browserUri.scheme?.lowercase()
                        if (scheme == "http" || scheme == "https") {
                            Timber.d("Opening browser: $browserUrl")
                            // CATEGORY_BROWSABLE limits resolution to activities whose intent
                            // filters accept links opened from a browser.
                            val browserIntent = Intent(Intent.ACTION_VIEW, browserUri)
                                .addCategory(Intent.CATEGORY_BROWSABLE)
                            startActivity(browserIntent)
                        } else {
                            Timber.w("Ignoring browser url with unsupported scheme: $browserUrl")
                        }
                    }
                }
                "deep_link" -> {
                    // The URI is written into the given intent itself, so later readers of
                    // intent.data, such as the check in onNewIntent, see it.
                    extras.getString("deep_link")?.let { deepLink ->
                        Timber.d("Handling deep link from notification extras: $deepLink")
                        // Set the deep link as intent data
                        intent.data = Uri.parse(deepLink)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Initialize Firebase Analytics
        Firebase.analytics
        
        // Handle notification extras and convert to deep links
        handleNotificationExtras(intent)
        
        // Both branches below install this same content lambda.
        val composeContent: @Composable () -> Unit = { MainContentLambda(this, 1)() }
        
            @Suppress("DEPRECATION")
        val rootView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // Reuses a ComposeView already sitting at the first child of the content frame, if there
        // is one, instead of adding a second.
        val existingComposeView = rootView?.getChildAt(0) as? ComposeView

        if (existingComposeView != null) {
            // A null parent context makes the view take its recomposer from the window rather than
            // from an enclosing composition.
            existingComposeView.setParentCompositionContext(null)
            @Suppress("DEPRECATION")
            existingComposeView.setContent(composeContent)
        } else {
            val composeView = ComposeView(this)
            @Suppress("DEPRECATION")
            composeView.setParentCompositionContext(null)
            @Suppress("DEPRECATION")
            composeView.setContent(composeContent)
            
            // Ensure ViewTreeOwners are set on the decor view
            val decorView = window.decorView
            
            // Set lifecycle owner (ComponentActivity implements LifecycleOwner)
            if (decorView.findViewTreeLifecycleOwner() == null) {
                // Each owner is set only when the decor view lacks one. This lets Compose in the
                // new view resolve lifecycle, ViewModels and saved state from this activity
                // without replacing owners already present.
                decorView.setViewTreeLifecycleOwner(this)
            }
            
            // Set view model store owner
            if (decorView.findViewTreeViewModelStoreOwner() == null) {
                decorView.setViewTreeViewModelStoreOwner(this)
            }
            
            // Set saved state registry owner (ComponentActivity implements SavedStateRegistryOwner)
            if (decorView.findViewTreeSavedStateRegistryOwner() == null) {
                decorView.setViewTreeSavedStateRegistryOwner(this)
            }
            // Attaches the new view as the whole activity content, using the shared layout params.
            setContentView(composeView, DefaultActivityContentLayoutParams)
        }

        // Request notification permission if on Android 13+ (API 33+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && 
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            // Check if we should show rationale
            val shouldShowRationale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.POST_NOTIFICATIONS)
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    // True when the user has denied the permission before without choosing not to
                    // be asked again.
                    shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                    try {
                        val method = PackageManager::class.java.getMethod(
                            "shouldShowRequestPermissionRationale",
                            String::class.java
                        )
                        method.invoke(application.packageManager, Manifest.permission.POST_NOTIFICATIONS) as Boolean
                    } catch (e: NoSuchMethodException) {
                        shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
                    } catch (e: InvocationTargetException) {
                        shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
                    } catch (e: IllegalAccessException) {
                        shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
                    }
                } else {
                    shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
                }
            } else {
                false
            }
            
            // When a rationale is due, the flag is raised for the UI and no request is made here.
            // Otherwise the system dialog is launched, and its result reaches the handler
            // registered with the launcher.
            if (shouldShowRationale) {
                // Show rationale
                showPermissionRationale.value = true
            } else {
                // Request the permission
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    override fun onDestroy() {
        // Both cached config fields are reset before super.onDestroy runs.
        AppConfigHolder.cachedState = null
        AppConfigHolder.appConfig = null
        super.onDestroy()
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes intent return this new one from now on. handleNotificationExtras must
        // run before the data check so that a deep_link extra counts as data.
        setIntent(intent)
        
        // Handle notification extras and convert to deep links
        handleNotificationExtras(intent)
        
        // Store the intent that carries deep link data
        if (intent.data != null) {
            // Only intents with data are published, whether they arrived with it or got it from a
            // deep_link extra. The flow keeps only the latest one.
            pendingDeepLinkIntent.value = intent
        }
    }
}
