/*
 * Debounces keyword searches for companies, schools and majors, and loads a chosen province's
 * child regions, writing every result into the shared register UI state. Each search stores the
 * raw keyword at once, cancels the previous search job, then queries the repository on the given
 * scope after a 250 ms pause. All three searches share one job, so typing in one field cancels a
 * pending search in another. Search failures become empty result lists.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.repository.CommonRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ResumeRegisterSearchCoordinator(
    private val state: MutableStateFlow<RegisterUiState>,
    private val commonRepo: CommonRepository,
    private val scope: CoroutineScope
) {

    // Shared by all searches, so a new query cancels any pending one.
    private var searchJob: Job? = null

    // A new province selection cancels any pending children lookup.
    private var provinceJob: Job? = null

    fun searchCompany(keyword: String) {
        val k = keyword.trim()
        // The keyword is stored untrimmed so the field keeps what was typed, while results clear
        // only when the trimmed text is empty; for example "  " trims to "" and empties the list.
        state.update {
            it.copy(
                companyKeyword = keyword,
                companyResults = if (k.length < 1) emptyList() else it.companyResults
            )
        }
        searchJob?.cancel()
        if (k.length < 1) return
        searchJob = scope.launch {
            // This pause is the debounce: a new call within 250 ms cancels this job before the
            // repository is queried.
            delay(250L)
            val results = runCatching { commonRepo.searchCompany(k) }.getOrDefault(emptyList())
            // Results from a job cancelled during the request are dropped here, so a stale query
            // cannot overwrite newer results.
            ensureActive()
            state.update { it.copy(companyResults = results) }
        }
    }

    fun searchSchool(keyword: String) {
        val k = keyword.trim()
        searchJob?.cancel()
        if (k.length < 1) {
            state.update { it.copy(schoolResults = emptyList(), schoolKeyword = keyword) }
            return
        }
        state.update { it.copy(schoolKeyword = keyword) }
        searchJob = scope.launch {
            delay(250L)
            val results = runCatching { commonRepo.searchSchool(k) }.getOrDefault(emptyList())
            ensureActive()
            state.update { it.copy(schoolResults = results) }
        }
    }

    fun searchMajor(keyword: String) {
        val k = keyword.trim()
        searchJob?.cancel()
        if (k.length < 1) {
            state.update { it.copy(majorResults = emptyList(), majorKeyword = keyword) }
            return
        }
        state.update { it.copy(majorKeyword = keyword) }
        searchJob = scope.launch {
            delay(250L)
            val results = runCatching { commonRepo.searchMajor(k) }.getOrDefault(emptyList())
            ensureActive()
            state.update { it.copy(majorResults = results) }
        }
    }

    fun selectCityProvince(province: CityItem) {
        provinceJob?.cancel()
        provinceJob = scope.launch {
            val children = commonRepo.getRegionChildren(province.areaId)
            ensureActive()
            // The province id is set together with its children, so the selection and the child
            // list always match.
            state.update { st ->
                st.copy(cityChildren = children, selectedCityProvinceId = province.areaId)
            }
        }
    }
}
