/*
 * Shows a title Text whose content comes from a State holding one of several model types, with i
 * choosing both the cast and the field read. Branches 0, 1 and the fallback share the title color
 * at reduced alpha and the titleMedium style. The two splash-error branches use default Text
 * styling.
 */
package app.anime.viewall

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.welrevex.torrvilla.model.SplashState
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import theme.withAlpha
import theme.ColorPalette

/**
 * [i] 决定显示哪个标题：
 * - **0**: 纯字符串标题
 * - **1**: 电影（[MovieDetailsModel.originalTitle]）
 * - **2**: 启动页错误标题，为空时显示 "Error"
 * - **3**: 启动页错误信息，为空时显示 "An error occurred"
 * - 其他: 电视剧（[TvShowDetailsModel.name]）
 */
@Composable
fun TitleText(
    i: Int,
    title: State<*>,
) = when (i) {
    0 -> {
        // The caller must pass a State whose value matches i. A value of another type fails the
        // cast with ClassCastException during composition.
        val mediaTitle = (title.value as String)
        Text(
            text = mediaTitle,
            color = ColorPalette.titleColor.withAlpha(50),
            style = MaterialTheme.typography.titleMedium,
        )
    }

    1 -> {
        val mediaTitle = (title.value as MovieDetailsModel).originalTitle
        Text(
            text = mediaTitle,
            color = ColorPalette.titleColor.withAlpha(50),
            style = MaterialTheme.typography.titleMedium,
        )
    }

    2 -> {
        // A null error or a null msgTitle falls back to "Error", so a SplashState with no error
        // still renders "Error".
        val mediaTitle = (title.value as SplashState).error?.msgTitle ?: "Error"
        Text(
            text = mediaTitle,
        )
    }

    3 -> {
        // Here the field is message, with the fallback "An error occurred" when the error or its
        // message is null.
        val mediaTitle = (title.value as SplashState).error?.message ?: "An error occurred"
        Text(
            text = mediaTitle,
        )
    }

    else -> {
        // Every i outside 0 to 3, including negatives, treats the value as TvShowDetailsModel.
        val mediaTitle = (title.value as TvShowDetailsModel).name
        Text(
            text = mediaTitle,
            color = ColorPalette.titleColor.withAlpha(50),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
