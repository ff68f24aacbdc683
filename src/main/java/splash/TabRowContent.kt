package splash

import com.welrevex.torrvilla.ui.splash.SplashViewModel
import kotlinx.coroutines.flow.update

/**
 * Loads the remote config into the splash state: its data and the error the server put in it, or
 * onConfigFailure when it could not be loaded (or came without data).
 */
suspend fun TabRowContent(viewModel: SplashViewModel) {
    viewModel.getConfigUseCase(12)
        .onSuccess { config ->
            val data = config.data
            viewModel.state.update { it.copy(error = data?.error, decodedConfigData = data, onConfigFailure = data == null) }
        }
        .onFailure { viewModel.state.update { it.copy(onConfigFailure = true) } }
}
