/*
 * Implements Function1 with one class whose behaviour is fixed by the integer kind given at
 * construction. invoke switches on kind and forwards the captured arg1 and arg2, and usually the
 * call argument p1, to a static helper or a direct call. Each kind must be built with arguments of
 * the types its case casts to, or invoke throws ClassCastException on first use.
 */
package app.lambdas;

import runnable.ViewRunnable;
import functions.Function1;
import saveable.SaveableRegistry;
import handler.HandlerHolder;
import sync.SyncLock;
import serializer.SaverSpec;
import collection.ContentBlock;

import android.os.Bundle;
import android.os.Parcel;

import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.changelist.Operations;
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt;
import androidx.compose.runtime.snapshots.SnapshotStateList$Companion$CREATOR$1;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceRequestCache;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditProcessor;

import com.fleeksoft.ksoup.nodes.Element;
import com.fleeksoft.ksoup.select.Evaluator;

import core.Unit;

public final class DispatchingFunction1 implements Function1 {
   public final Object arg1;
   public final int kind;
   public final Object arg2;

   /**
    * kind is not checked here: any value outside 0 to 9, such as 10 or -1, reaches the default
    * branch of invoke.
    */
   public DispatchingFunction1(int k, Object a1, Object a2) {
      this.kind = k;
      this.arg1 = a1;
      this.arg2 = a2;
   }

   /**
    * Every case except 1 and the default reads p1, and each of those casts it to the type that its
    * helper expects.
    */
   public final Object invoke(Object p1) {
      switch (this.kind) {
         case 0: {
            Bundle savedState = (Bundle) p1;
            return SerializableSaverKt.a((SaverSpec) this.arg1, (SaveableRegistry) this.arg2, savedState);
         }
         case 1: {
            HandlerHolder $this$OnDisposableEffect = (HandlerHolder) this.arg1;
            // arg1 supplies the handler and arg2 is the runnable to drop from its queue; p1 is
            // ignored and Unit is returned because nothing reads a result.
            $this$OnDisposableEffect.handler.removeCallbacks((ViewRunnable) this.arg2);
            return Unit.INSTANCE;
         }
         case 2: {
            Throwable error = (Throwable) p1;
            return Recomposer.g((Recomposer) this.arg1, (Throwable) this.arg2, error);
         }
         case 3:
            return Recomposer.b((ControlledComposition) this.arg1, (ContentBlock) this.arg2, p1);
         case 4:
            return Operations.a((Operations) this.arg1, (String) this.arg2, p1);
         case 5: {
            // The cast unboxes p1, so a null size throws NullPointerException before the helper
            // runs.
            int size = (Integer) p1;
            return SnapshotStateList$Companion$CREATOR$1.a((Parcel) this.arg1, (ClassLoader) this.arg2, size);
         }
         case 6: {
            Function1 callback = (Function1) p1;
            return FontFamilyResolverImpl.a((FontFamilyResolverImpl) this.arg1, (TypefaceRequest) this.arg2, callback);
         }
         case 7: {
            TypefaceResult result = (TypefaceResult) p1;
            return TypefaceRequestCache.a((TypefaceRequestCache) this.arg1, (TypefaceRequest) this.arg2, result);
         }
         case 8: {
            // The helper takes arg1 first and arg2 second, even though arg2 is cast first here.
            EditProcessor processor = (EditProcessor) this.arg2;
            EditCommand mutation = (EditCommand) p1;
            return EditProcessor.a((EditCommand) this.arg1, processor, mutation);
         }
         case 9: {
            Element root = (Element) this.arg2;
            Element parent = (Element) p1;
            return Evaluator.a((Evaluator) this.arg1, root, parent);
         }
         // Covers every kind except 0 to 9: it casts arg1 to SyncLock, calls unlock(null), ignores
         // p1 and returns Unit.
         default: {
            SyncLock lock = (SyncLock) this.arg1;
            lock.unlock(null);
            return Unit.INSTANCE;
         }
      }
   }
}
