/*
 * Models a screen's load status as one of four cases. The covariant T lets the Nothing-typed
 * Loading, Empty and Error fit any PageState<T>.
 */
package com.solnevan.talent.core.ui

sealed class PageState<out T> {
    data object Loading : PageState<Nothing>()
    data object Empty : PageState<Nothing>()
    data class Loaded<T>(val data: T) : PageState<T>()
    data class Error(
        val message: String,
        val endpoint: String = "",
        val requestId: String? = null,
    ) : PageState<Nothing>()

    val isLoading: Boolean get() = this is Loading
    val isError: Boolean get() = this is Error
    val isLoaded: Boolean get() = this is Loaded
}
