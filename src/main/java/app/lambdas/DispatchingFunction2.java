/*
 * Implements two-argument functions with one class that picks its behaviour from the integer kind
 * fixed at construction. invoke casts the captured arg1 and arg2 and the two call arguments to the
 * types each case needs, then calls a static helper.
 */
package app.lambdas;

import functions.ComposableFunction2;
import saveable.SaveableRegistry;
import serializer.SaverSpec;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material.navigation.SheetContentHostKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ComposerImplKt;
import androidx.compose.runtime.MovableContent;
import androidx.compose.runtime.RememberManager;
import androidx.compose.runtime.SlotWriter;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt;
import androidx.navigation.NavBackStackEntry;

public final class DispatchingFunction2 implements ComposableFunction2 {
   public final Object arg1;
   public final int kind;
   public final Object arg2;

   public DispatchingFunction2(int k, Object a1, Object a2) {
      this.kind = k;
      this.arg1 = a1;
      this.arg2 = a2;
   }

   /**
    * What p1 and p2 mean depends on kind: a saver scope and a value, a composer and a change mask,
    * or an index and a value.
    */
   public final Object invoke(Object p1, Object p2) {
      switch (this.kind) {
         case 0: {
            SaverScope $this$Saver = (SaverScope) p1;
            return SerializableSaverKt.b((SaverSpec) this.arg1, (SaveableRegistry) this.arg2, $this$Saver, p2);
         }
         case 1: {
            Composer $composer = (Composer) p1;
            // Unboxing p2 throws NullPointerException if it is null; the same holds for p1 in the
            // default case.
            int $changed = (Integer) p2;
            NavBackStackEntry entry = (NavBackStackEntry) this.arg1;
            return SheetContentHostKt.b((ColumnScope) this.arg2, entry, $composer, $changed);
         }
         case 2: {
            Composer $this$invoke = (Composer) p1;
            int it = (Integer) p2;
            return ComposerImpl.c((MovableContent) this.arg1, this.arg2, $this$invoke, it);
         }
         // Takes every kind other than 0, 1 and 2, so a mistyped kind here causes a
         // ClassCastException rather than being ignored.
         default: {
            int index = (Integer) p1;
            SlotWriter $this$withChanges = (SlotWriter) this.arg2;
            return ComposerImplKt.b((RememberManager) this.arg1, $this$withChanges, index, p2);
         }
      }
   }
}
