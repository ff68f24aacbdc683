/*
 * Bundles several small UI pieces and two delimiter searches into one two-argument lambda type,
 * chosen by the variant number and the object captured with it. The composable invoke() picks a
 * content block by variant, casts captured to the type that block needs, and runs it at once. The
 * two-argument invoke() serves variants 4 and 5, which return an (index, length) pair for the next
 * delimiter or null. Each branch casts captured without checking, so captured must match the
 * variant.
 */
package app.player.compose

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.torrvilla.ui.splash.SplashViewModel
import com.welrevex.torrvilla.ui.tv.viewall.TvViewAllViewModel
import com.welrevex.torrvilla.ui.viewall.ViewAllViewModel
import theme.ThemeColors as ColorUtils
import dialog.ActionWrapper
import dialog.ChangelogButtonContent
import home.navigation.BottomNavItem
import java.util.Locale
import kotlin.jvm.internal.Lambda
import navigation.ViewModelAction
import showcase.ConfigFailedHandler
import theme.ColorPalette as AppColors
import app.providers.ProviderLambda
import app.arrays.SplashButtonText

/**
 * Shared lambda class for several small pieces of content; [variant] selects which one runs.
 * Variants 4 and 5 are delimiter finders for string splitting, all others render composable content.
 */
class ComposableContentLambda(val captured: Any?, val variant: Int) :
    Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {

    /**
     * The changed argument is dropped and variant is fixed at 2, so this instance renders the
     * action's TextButton.
     */
    constructor(action: ViewModelAction, changed: Int) : this(action as Any?, 2)

    /**
     * Variants 4 and 5: p1 is the text and p2 the search start index. The other variants draw
     * through the composable invoke().
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The cast runs before the variant check, so every call to this form needs a Number as p2,
        // whatever the variant.
        val flags = (p2 as Number).toInt()
        when (variant) {
            4 -> return findCharDelimiter(p1 as CharSequence, flags)
            5 -> return findStringDelimiter(p1 as CharSequence, flags)
        }
        // Composable variants reach here and return Unit without drawing anything.
        return Unit
    }

    @Composable
    operator fun invoke() {
        // The block is chosen first and invoked once at the end, so each branch only needs to
        // produce a composable.
        val content: @Composable () -> Unit = when (variant) {
            0 -> {
                {
                    SnackbarHost(hostState = captured as SnackbarHostState)
                }
            }

            1 -> {
                {
                    // A null details object or null status shows an empty string.
                    val details = captured as HiAnimeDetails?
                    Text(
                        text = details?.status ?: "",
                        color = ColorUtils.withAlpha(AppColors.muted, 50),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            2 -> {
                {
                    val action = captured as ViewModelAction
                    // remember(action) keeps one ActionWrapper across recompositions until action
                    // changes, so onClick keeps the same identity.
                    TextButton(
                        onClick = remember(action) { ActionWrapper(action, 1) },
                        content = ChangelogButtonContent.label
                    )
                }
            }

            3 -> {
                {
                    Text(text = (captured as BottomNavItem).title)
                }
            }

            6 -> {
                {
                    // Unlike variant 2, the click handler here is not remembered and is created
                    // again on each recomposition.
                    TextButton(
                        onClick = ProviderLambda(captured as SplashViewModel, 8),
                        content = SplashButtonText.retryLabel
                    )
                }
            }

            7 -> {
                {
                    TextButton(
                        onClick = ConfigFailedHandler(captured as Activity, 1),
                        content = SplashButtonText.closeLabel
                    )
                }
            }

            8 -> {
                {
                    // Lowercasing uses Locale.ROOT so the result does not depend on the device
                    // language. Only the first character is title-cased, and underscores are
                    // replaced after that, so "TOP_RATED" becomes "top_rated", then "Top_rated",
                    // then "Top rated".
                    val title = (captured as TvViewAllViewModel).tvShowTypesBundle
                        .lowercase(Locale.ROOT)
                        .replaceFirstChar { it.titlecase(Locale.getDefault()) }
                        .replace("_", " ")
                    Text(
                        text = title,
                        color = ColorUtils.withAlpha(AppColors.muted, 50),
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }

            else -> {
                {
                    // Every variant without its own branch, including 4 and 5, reaches this branch
                    // and reads captured as a ViewAllViewModel.
                    Text(
                        text = (captured as ViewAllViewModel).displayTitle,
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
            }
        }

        content()
    }

    /** Returns the index of the next delimiter char at or after [startIndex] and its length, or null. */
    private fun findCharDelimiter(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        // The match is always one character, so the length is 1. For example, "a,b;c" with [',',
        // ';'] from index 2 gives (3, 1).
        val index = sequence.indexOfAny(captured as CharArray, startIndex, false)
        return if (index < 0) null else index to 1
    }

    /** Returns the index of the next delimiter string at or after [startIndex] and its length, or null. */
    private fun findStringDelimiter(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        @Suppress("UNCHECKED_CAST")
        val delimiters = captured as List<String>
        // With one delimiter, a plain indexOf is enough. With several, each position is tested in
        // order, and at each position the first matching delimiter in list order wins.
        val match: Pair<Int, String>? = if (delimiters.size == 1) {
            val delimiter = delimiters.single()
            val index = sequence.indexOf(delimiter, startIndex, false)
            if (index >= 0) index to delimiter else null
        } else {
            var found: Pair<Int, String>? = null
            // The range runs up to and including length, so an empty delimiter can still match at
            // the very end. A negative start is raised to 0.
            for (index in startIndex.coerceAtLeast(0)..sequence.length) {
                // List order decides ties: at "xab" from 0, ["ab", "a"] gives (1, 2), while ["a",
                // "ab"] gives (1, 1). An empty list never matches, so the result is null.
                val delimiter = delimiters.firstOrNull {
                    // regionMatches returns false when the delimiter would run past the end of the
                    // text.
                    it.regionMatches(0, sequence, index, it.length, false)
                }
                if (delimiter != null) {
                    found = index to delimiter
                    break
                }
            }
            found
        }
        // The matched string is reduced to its length so that callers can skip past it using index
        // plus length.
        return match?.let { it.first to it.second.length }
    }
}
