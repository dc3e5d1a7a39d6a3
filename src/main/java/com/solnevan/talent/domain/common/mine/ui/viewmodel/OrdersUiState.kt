/*
 * Holds a paged list of orders with its loading flags and end-of-list markers.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

import com.solnevan.talent.domain.common.mine.model.OrderItem

/**
 * Starts at page 1 with `hasMore` true, so the first load is always allowed.
 */
data class OrdersUiState(
    val items: List<OrderItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val nextPage: Int = 1,
    val hasMore: Boolean = true,
    val isEmpty: Boolean = false,
)
