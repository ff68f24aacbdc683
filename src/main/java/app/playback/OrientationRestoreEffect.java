/*
 * Cleanup run when the owning disposable effect leaves composition. It launches a coroutine in the
 * given scope, built from the player state, repository and save parameters. Then, only when the
 * context is an Activity, it unlocks screen orientation and shows the system bars again.
 */
package app.playback;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.stream.PlaybackProgressRepository;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import player.PlayerState2;

public final class OrientationRestoreEffect implements DisposableEffectResult {
    public final CoroutineScope $scope;
    public final Context $context;
    public final View $view;
    public final PlayerState2 $callbackState;
    public final PlaybackProgressRepository $insetsController;
    public final SaveProgressParams $restoreBlock;

    public OrientationRestoreEffect(CoroutineScope coroutineScope, Context context, View view, PlayerState2 playerState2, PlaybackProgressRepository clickHandler, SaveProgressParams playbackProgressRepository) {
        this.$scope = coroutineScope;
        this.$context = context;
        this.$view = view;
        this.$callbackState = playerState2;
        this.$insetsController = clickHandler;
        this.$restoreBlock = playbackProgressRepository;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        Activity activity = null;
        // The launch happens before the Activity check, so this work runs even for a non-Activity
        // context. launch returns at once, so the window restore below does not wait for it.
        ChipCallbacks chipCallbacks = new ChipCallbacks(this.$callbackState, this.$insetsController, this.$restoreBlock, null);
        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, chipCallbacks);
        Context context = this.$context;
        // A context that merely wraps an Activity fails this check, and then orientation and bars
        // are left as they are.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }
        // Release the orientation lock
        activity.setRequestedOrientation(-1);
        Window window = activity.getWindow();
        // Show the system bars again
        new WindowInsetsControllerCompat(window, this.$view).show(WindowInsetsCompat.Type.systemBars());
    }
}
