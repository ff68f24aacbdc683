package app.playback;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.t0_2;
import androidx.core.view.u0_2;
import androidx.core.view.u_2;
import androidx.core.view.v0_2;
import androidx.core.view.w0_2;

import kotlinx.coroutines.CoroutineScope;
import player.PlayerState2;
import ui.controls.ClickHandler;

/**
 * On dispose, always launches ChipCallbacks in $scope. When the context is an Activity, it also
 * resets orientation and window state.
 */
public final class OrientationRestoreEffect implements DisposableEffectResult {
    public final CoroutineScope $scope;
    public final Context $context;
    public final View $view;
    public final PlayerState2 $callbackState;
    public final ClickHandler $insetsController;
    public final PlaybackProgressRepository $restoreBlock;

    public OrientationRestoreEffect(CoroutineScope coroutineScope, Context context, View view, PlayerState2 playerState2, ClickHandler clickHandler, PlaybackProgressRepository playbackProgressRepository) {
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
        ChipCallbacks chipCallbacks = new ChipCallbacks(this.$callbackState, this.$insetsController, this.$restoreBlock, null);
        U3.D_2.y(this.$scope, null, null, chipCallbacks, 3);
        Context context = this.$context;
        // For a non-Activity context only the launch runs. Orientation and window are left
        // unchanged.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }
        // Release the orientation lock
        activity.setRequestedOrientation(-1);
        Window window = activity.getWindow();
        u_2 viewCompat = new u_2(this.$view);
        // Chooses the window controller by API level: 35 and up, 30 and up, 26 and up, then the
        // fallback for older releases.
        int i = Build.VERSION.SDK_INT;
        (i >= 35 ? new w0_2(window, viewCompat)
                : i >= 30 ? new v0_2(window, viewCompat) : i >= 26 ? new u0_2(window, viewCompat) : new t0_2(window, viewCompat)).N(7);
    }
}
