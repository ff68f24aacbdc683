/*
 * A coroutine body that applies the fullscreen setting from the UI state to the window that hosts
 * the view. When fullscreen, it hides the system bars, lets a swipe show them for a moment and
 * requests landscape. Otherwise it shows the bars and removes the orientation request. It does
 * this only when the context is an Activity, and the body never suspends.
 */
package app.player.compose;


import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.State;
import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SystemBarsEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;
   public final View view;
   public final State uiState;

   public SystemBarsEffect(Context context, View view, State uiState, Continuation completion) {
      super(2, completion);
      this.context = context;
      this.view = view;
      this.uiState = uiState;
   }

   /**
    * Copies the captured context, view and state into a new instance; value is not used.
    */
   public final Continuation create(Object value, Continuation completion) {
      Context context = this.context;
      View view = this.view;
      State uiState = this.uiState;
      return new SystemBarsEffect(context, view, uiState, completion);
   }

   /**
    * Runs the body at once and returns Unit, since no step suspends.
    */
   public final Object invoke(Object scope, Object completion) {
      SystemBarsEffect systemBarsEffect = (SystemBarsEffect) create((CoroutineScope) scope, (Continuation) completion);
      Unit streamCollector = Unit.INSTANCE;
      systemBarsEffect.invokeSuspend(streamCollector);
      return streamCollector;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      Context context = this.context;
      Activity activity;
      // A context that is not an Activity instance, such as a wrapper around one, leaves the bars
      // and orientation unchanged.
      if (context instanceof Activity) {
         activity = (Activity) context;
      } else {
         activity = null;
      }

      if (activity != null) {
         Window window = activity.getWindow();
         View view = this.view;
         // The compat controller picks its implementation by SDK level.
         WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);

         // 7: system bar types; 6: sensor landscape, -1: unspecified orientation
         Object state = this.uiState.getValue();
         // The state is read on each run, so the window follows the current fullscreen value
         // rather than the one at construction.
         if (((TorrentPlayerUiState) state).isFullscreen) {
            controller.hide(7);
            // With this behaviour a swipe brings the hidden bars back for a moment, and they hide
            // again without changing the fullscreen state.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            activity.setRequestedOrientation(6);
         } else {
            controller.show(7);
            // Leaving fullscreen removes the landscape request instead of forcing portrait.
            activity.setRequestedOrientation(-1);
         }
      }

      return Unit.INSTANCE;
   }
}
