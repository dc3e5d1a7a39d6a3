/*
 * Paging state for one item list: items, loading flags, a more-pages flag, and the next page,
 * starting at 1.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import com.solnevan.talent.domain.common.discover.model.TransferItem

data class MyTransferPageState(
    val items: List<TransferItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val nextPage: Int = 1
)
