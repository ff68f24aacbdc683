/*
 * Builds a table indexed by Lifecycle.Event ordinal that maps ON_STOP to 1 and every other event
 * to 0.
 */
package app.player.compose;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMapping {
   // switch table over Lifecycle.Event ordinals
   public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

   static {
      int[] table = new int[Lifecycle.Event.values().length];
      try {
         // If ON_STOP is missing from the runtime enum, the NoSuchFieldError is swallowed and the
         // whole table stays 0.
         table[Lifecycle.Event.ON_STOP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$androidx$lifecycle$Lifecycle$Event = table;
   }
}
