/*
 * Converts an ApiResult into a PageState. Success becomes Loaded, or Empty when isEmpty returns
 * true, and both failure kinds become Error with a message.
 */
@file:JvmName("PageStateKt")

package com.solnevan.talent.core.ui

import com.solnevan.talent.core.network.ApiResult

fun <T> ApiResult<T>.toPageState(isEmpty: ((T) -> Boolean)? = null): PageState<T> = when (this) {
    is ApiResult.Success -> if (isEmpty != null && isEmpty(data)) PageState.Empty else PageState.Loaded(data)
    is ApiResult.Error -> PageState.Error(message = message)
    is ApiResult.Exception -> PageState.Error(message = e.message ?: "未知错误")
}
