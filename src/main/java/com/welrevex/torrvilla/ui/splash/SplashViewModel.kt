/*
 * Holds splash state in a MutableStateFlow and, on construction, calls getConfig, which hands this
 * view model to TabRowContent on the IO dispatcher.
 */
package com.welrevex.torrvilla.ui.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welrevex.torrvilla.model.SplashState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import splash.TabRowContent
import app.config.ConfigUseCase

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    
    val state = MutableStateFlow(SplashState())
    val getConfigUseCase: ConfigUseCase = ConfigUseCase()
    
    /**
     * Returns the launched Job; viewModelScope cancels it when the view model is cleared.
     */
    fun getConfig() = viewModelScope.launch(Dispatchers.IO) { TabRowContent(this@SplashViewModel) }
    
    init {
        getConfig()
    }
}
