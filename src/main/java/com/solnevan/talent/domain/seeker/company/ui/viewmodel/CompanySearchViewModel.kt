/*
 * Keeps the company search text, results and loading flag as Compose state and debounces lookups:
 * each keyword change cancels the pending search, waits 250 ms, then queries the repository. A
 * blank keyword, or clearKeyword, empties the results at once without querying.
 */
package com.solnevan.talent.domain.seeker.company.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.common.repository.CommonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Search state for companies: keyword, results and loading flag.
 */
@HiltViewModel
class CompanySearchViewModel @Inject constructor(
    private val commonRepo: CommonRepository,
) : ViewModel() {

    var keyword by mutableStateOf("")
        private set
    var results by mutableStateOf<List<CompanySearchItem>>(emptyList())
        private set
    var isLoading by mutableStateOf(false)
        private set

    /**
     * Only the latest search stays active, so a keyword replaced during its 250 ms delay is never
     * queried.
     */
    private var searchJob: Job? = null

    fun updateKeyword(value: String) {
        keyword = value
        // keyword keeps the raw text while only the trimmed form is searched, e.g. " acme "
        // queries "acme" and "   " counts as empty.
        val kw = value.trim()
        if (kw.isEmpty()) {
            searchJob?.cancel()
            results = emptyList()
            isLoading = false
            return
        }
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(250)
            isLoading = true
            // Any failure becomes an empty list, but CancellationException is rethrown so a
            // superseded search stops rather than storing results.
            results = runCatching { commonRepo.searchCompany(kw) }.getOrElse { if (it is CancellationException) throw it; emptyList() }
            isLoading = false
        }
    }

    fun clearKeyword() {
        searchJob?.cancel()
        keyword = ""
        results = emptyList()
        isLoading = false
    }
}
