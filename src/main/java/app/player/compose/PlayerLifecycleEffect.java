/*
 * The cleanup result of a disposable effect, with its action chosen by kind. Kinds 0 and other
 * values remove a lifecycle observer from the owner held in first. Kind 1 saves the player's
 * position, releases the player and clears the player state.
 */
package app.player.compose;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import savedstate.registry.LifecycleRestorer;

public final class PlayerLifecycleEffect implements DisposableEffectResult {
   public final int kind;
   public final Object first;
   public final Object second;

   public PlayerLifecycleEffect(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   public void dispose() {
      switch(this.kind) {
      case 0:
         ((LifecycleOwner)this.first).getLifecycle().removeObserver((LifecycleRestorer)this.second);
         break;
      case 1:
         // For kind 1, first holds the player and second receives the saved position.
         MutableState playerState = (MutableState)this.first;
         Player player = (ExoPlayer)playerState.getValue();
         if (player != null) {
            // keep the playback position before releasing the player
            ((MutableState)this.second).setValue(player.getCurrentPosition());
            player.release();
         }

         // Runs even when no player was stored, so after disposal the state never refers to a
         // released player.
         playerState.setValue(null);
         break;
      default:
         ((LifecycleOwner)this.first).getLifecycle().removeObserver((LifecycleRestorer)this.second);
      }

   }
}
