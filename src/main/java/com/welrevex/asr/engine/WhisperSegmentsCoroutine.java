/*
 * Runs a speech transcription over a float sample buffer as a Kotlin suspend lambda and yields the
 * resulting segments as a list. The released flag is checked once before taking the context's lock
 * and again inside it, so a release between the two checks still yields an empty list rather than
 * calling transcribe with ctxPtr. create copies the captured fields into a fresh instance bound to
 * a new completion, and invoke runs that instance straight through with Unit.
 */
package com.welrevex.asr.engine;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Suspend lambda that transcribes the samples under the context lock and returns the segments as a list. */
public final class WhisperSegmentsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WhisperContext context;
   public final float[] samples;
   public final String language;
   public final int threads;

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows any failure handed in by the coroutine machinery before any work starts.
      ResultKt.throwOnFailure(result);
      if (this.context.released) {
         return EmptyList.INSTANCE;
      }

      final WhisperContext ctx = this.context;
      final Object monitor = ctx.lock;
      WhisperContext.Segment[] segments;
      synchronized(monitor) {
         // The context may have been released while waiting for the lock.
         if (ctx.released) {
            segments = null;
         } else {
            // The call runs inside the synchronized block, so the released check and the call see
            // the same state of the context.
            segments = WhisperContext.transcribe(ctx.ctxPtr, samples, language, threads);
         }
      }

      // A null array comes only from the released branch and maps to the shared empty list, as
      // does the early return above.
      if (segments != null) {
         return ArraysKt.toList(segments);
      }

      return EmptyList.INSTANCE;
   }

   public WhisperSegmentsCoroutine(WhisperContext context, float[] samples, String language, int threads, Continuation completion) {
      // Arity 2 matches the two arguments that invoke receives, the scope and the completion.
      super(2, completion);
      this.context = context;
      this.samples = samples;
      this.language = language;
      this.threads = threads;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      float[] samples = this.samples;
      String language = this.language;
      Continuation created = new WhisperSegmentsCoroutine(this.context, samples, language, threads, completion);
      return created;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The scope is only cast and never stored, and the body has no suspension point, so
      // invokeSuspend returns the list directly.
      return ((WhisperSegmentsCoroutine)this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

}
