/*
 * Closed set of error kinds; extending Throwable lets each be thrown or passed as a failure.
 */
package com.welrevex.core.data.model.common

sealed class ErrorState: Throwable() {
    data class CallError(val error: Throwable): ErrorState()
    data object NoInternetException: ErrorState()
    data object Undefined: ErrorState()
    data object ServerDownError: ErrorState()
    data class GenericApiError(val errorCode: Int): ErrorState()
}
