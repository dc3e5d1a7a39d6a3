/*
 * Loads the user's order records from MineRepository into one StateFlow, 50 per page. refresh
 * starts again at page 1 and raises a generation counter. loadMore asks for the stored nextPage.
 * Each result is merged into the list by order key, and a failure only clears the loading flags.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.mine.repository.MineRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 订单记录 ViewModel：refresh / loadMore 两种模式。 */
class OrdersViewModel @Inject constructor(
    private val repo: MineRepository
) : ViewModel() {

    private val _state = MutableStateFlow(OrdersUiState())
    val state: StateFlow<OrdersUiState> = _state.asStateFlow()

    /**
     * Raised only by reset loads. Each request captures it and drops its result if a newer refresh
     * has started since.
     */
    private var generation = 0

    init { refresh() }

    fun refresh() {
        // Only a running reset blocks this. A pending loadMore is overtaken instead, because its
        // generation goes stale.
        if (_state.value.isLoading) return
        load(reset = true)
    }

    fun loadMore() {
        val s = _state.value
        if (s.isLoading || s.isLoadingMore || !s.hasMore) return
        load(reset = false)
    }

    private fun load(reset: Boolean) {
        val page = if (reset) 1 else _state.value.nextPage
        // Must change before launch so responses still in flight see the mismatch.
        if (reset) generation++
        val gen = generation
        _state.update {
            if (reset) it.copy(isLoading = true, isLoadingMore = false)
            else it.copy(isLoadingMore = true)
        }
        viewModelScope.launch {
            val r = repo.getOrders(page = page, pageSize = 50)
            // Example: loadMore for page 3 captured gen 1, then refresh raised it to 2, so the
            // page 3 result is discarded.
            if (gen != generation) return@launch
            when (r) {
                is ApiResult.Success -> {
                    val pageResult = r.data
                    // Items are keyed by orderId, then orderNo, then an empty string. The reset
                    // flag is passed through to mergeByKey.
                    _state.update { s ->
                        val merged =
                            mergeByKey(
                                current = s.items,
                                incoming = pageResult.list,
                                key = { it.orderId ?: it.orderNo ?: "" },
                                reset = reset
                            )
                        // nextPage follows the page number the server returned, so page 2 gives 3.
                        s.copy(
                            items = merged.items,
                            isLoading = false,
                            isLoadingMore = false,
                            nextPage = pageResult.page + 1,
                            hasMore = pageResult.hasMore,
                            isEmpty = merged.items.isEmpty()
                        )
                    }
                }
                else -> _state.update {
                    // Items already loaded stay shown. isEmpty turns true only when a reset fails
                    // with no items held.
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        isEmpty = reset && it.items.isEmpty()
                    )
                }
            }
        }
    }

}
