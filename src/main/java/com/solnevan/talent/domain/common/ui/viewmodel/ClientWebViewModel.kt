/*
 * Hilt view model that passes a target and an optional entry straight to
 * ClientRuntimeRepository.prepare and returns its PreparedPage, keeping no state of its own.
 */
package com.solnevan.talent.domain.common.ui.viewmodel

import androidx.lifecycle.ViewModel

import com.solnevan.talent.domain.common.repository.ClientRuntimeRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class ClientWebViewModel @Inject constructor(
    private val repository: ClientRuntimeRepository
) : ViewModel() {
    suspend fun prepare(target: String, entry: String?): ClientRuntimeRepository.PreparedPage = repository.prepare(target, entry)
}
