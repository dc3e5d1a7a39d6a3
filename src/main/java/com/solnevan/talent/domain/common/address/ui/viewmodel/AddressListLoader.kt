/*
 * Fills the shared state with the addresses of one fixed owner type. Each load() call launches a
 * separate coroutine, so when two calls overlap, both write back and the one that finishes last
 * wins.
 */
package com.solnevan.talent.domain.common.address.ui.viewmodel

import com.solnevan.talent.domain.common.address.model.AddressOwnerType
import com.solnevan.talent.domain.common.address.repository.AddressRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 地址列表加载：编排加载流程（置 Loading → 拉取 → 写回态），错误统一降级为字符串挂到界面态。
 */
class AddressListLoader(
    private val ownerType: AddressOwnerType,
    private val state: MutableStateFlow<AddressManageUiState>,
    private val repository: AddressRepository,
    private val scope: CoroutineScope,
) {
    fun load() {
        scope.launch {
            state.update { it.copy(isLoading = true, error = "") }
            // On failure only isLoading and error change, so the previous list stays shown. A
            // throwable with no message yields an empty error, the same value as no error.
            runCatching { repository.list(ownerType) }
                .onSuccess { list -> state.update { it.copy(isLoading = false, addresses = list) } }
                .onFailure { e -> state.update { it.copy(isLoading = false, error = e.message.orEmpty()) } }
        }
    }
}
