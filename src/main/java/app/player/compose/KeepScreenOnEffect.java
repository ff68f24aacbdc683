/*
 * A disposable-effect result that clears the view's keep-screen-on flag when the effect is
 * disposed; both kind values do the same thing.
 */
package app.player.compose;

import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;

public final class KeepScreenOnEffect implements DisposableEffectResult {
   public final int kind;
   public final View view;

   public KeepScreenOnEffect(View view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   public void dispose() {
      switch(this.kind) {
      case 0:
         View target = this.view;
         target.setKeepScreenOn(false);
         break;
      default:
         target = this.view;
         target.setKeepScreenOn(false);
      }

   }
}
