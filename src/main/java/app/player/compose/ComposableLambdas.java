/*
 * Holds four composable lambdas that are created once, when the class initialises, and shared
 * after that. Each wraps a content block obtained from another class. The integer is the key
 * passed to composableLambdaInstance, and false is its tracked flag.
 */
package app.player.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
   public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(918137464, false, PlayerTitleContentKt.getPlayerTitleContent());
   public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(1207484345, false, BackIconContentKt.getBackIconContent());
   public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(-2145902093, false, RetryButtonContentKt.getRetryButtonContent());
   public static final ComposableLambda fourthLambda = ComposableLambdaKt.composableLambdaInstance(-804004034, false, TorrentPlayerScreenKt.getDismissButtonContent());
}
