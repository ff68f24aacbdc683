/*
 * Turns an action id into a click handler. Ids 0 and 1 launch a progress save on the given scope,
 * reset the activity's requested orientation and pop the navigation back stack. Any other id
 * checks the typed text and writes a feature request document to Firestore. The form path reports
 * its outcome only by setting the errorMessage, submitting and successState holders it is given,
 * so the caller must observe those values.
 */
package app.playback

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.stream.PlaybackProgressRepository
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import player.PlayerState2 as PlayerState
import java.util.Locale

/**
 * Ids 0 and 1 save progress and leave the player; any other id submits the feedback form, for
 * which the feature request sheet passes null as the player's arguments.
 */
fun feedbackActionLambda(
    actionId: Int,
    scope: CoroutineScope,
    context: Context,
    navController: NavHostController?,
    playerState: PlayerState?,
    repository: PlaybackProgressRepository?,
    params: SaveProgressParams?,
    inputText: MutableState<String>,
    errorMessage: MutableState<String?>,
    submitting: MutableState<Boolean>,
    category: MutableState<String>,
    email: MutableState<String>,
    successState: MutableState<Boolean>,
): () -> Unit = {
    when (actionId) {
        0 -> {
            // The save runs in a launched coroutine, so popping the back stack below does not wait
            // for it. The non-null assertions throw if this id is used with the null player
            // arguments the feedback form passes.
            scope.launch { resumeProgressJob(playerState!!, repository!!, params!!) }
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            navController!!.popBackStack()
        }

        1 -> {
            // Same exit path as id 0, but the save goes through saveProgressJob.
            scope.launch { saveProgressJob(playerState!!, repository!!, params!!) }
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            navController!!.popBackStack()
        }

        else -> {
            // The check counts raw characters, including whitespace, so ten spaces pass it.
            if (inputText.value.length < 10) {
                errorMessage.value = "Please provide at least 10 characters"
            } else {
                // Clears any error left by an earlier short input before the upload starts.
                errorMessage.value = null
                // submitting stays true until one of the Firestore listeners below resets it.
                submitting.value = true
                // A blank email becomes null, so the apply block leaves the email field out of the
                // document.
                val value = email.value.takeIf { it.isNotBlank() }
                // add() stores the map as a new document with a generated id, and the server fills
                // in timestamp when it writes.
                Firebase.firestore.collection("feature_requests").add(
                    hashMapOf<String, Any?>(
                        "category" to category.value,
                        "description" to inputText.value,
                        "appVersion" to "0.9",
                        "versionCode" to 12,
                        "androidVersion" to Build.VERSION.RELEASE,
                        "sdkInt" to Build.VERSION.SDK_INT,
                        "manufacturer" to Build.MANUFACTURER,
                        "model" to Build.MODEL,
                        "device" to Build.DEVICE,
                        "product" to Build.PRODUCT,
                        "brand" to Build.BRAND,
                        "hardware" to Build.HARDWARE,
                        "board" to Build.BOARD,
                        "display" to Build.DISPLAY,
                        "fingerprint" to Build.FINGERPRINT,
                        "supportedAbis" to Build.SUPPORTED_ABIS.toList(),
                        "locale" to Locale.getDefault().toString(),
                        "timestamp" to FieldValue.serverTimestamp(),
                    ).apply { if (value != null && value.isNotBlank()) put("email", value) },
                )
                    .addOnSuccessListener { submitting.value = false; successState.value = true }
                    .addOnFailureListener { submitting.value = false; errorMessage.value = "Failed to submit. Please try again." }
            }
        }
    }
}
