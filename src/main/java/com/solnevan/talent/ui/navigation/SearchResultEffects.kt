/*
 * Extension functions on a search results entry's SavedStateHandle, three for the seeker
 * SearchViewModel and three for the recruiter TalentSearchViewModel, covering keyword, city and
 * job category. Each is a gate: only a non-null signal lets it read the handle, and only a
 * non-null read result reaches the view model.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.State
import androidx.lifecycle.SavedStateHandle
import com.solnevan.talent.domain.common.search.model.SearchCategoryPickResult
import com.solnevan.talent.domain.common.search.model.SearchCityPickResult
import com.solnevan.talent.domain.common.search.model.SearchKeywordResult
import com.solnevan.talent.domain.recruiter.search.ui.viewmodel.TalentSearchViewModel
import com.solnevan.talent.domain.seeker.search.ui.viewmodel.SearchViewModel

// A result handed to a search results entry, once its signal is set, is consumed from that entry's
// handle (read once) and applied to the screen's view model. A null signal (nothing handed) does nothing.

internal fun SavedStateHandle.observeKeywordSubmission(vm: SearchViewModel, signal: State<String?>) {
    // The keyword read takes no key argument, so the seeker and recruiter keyword functions differ
    // only in the handle they are called on and the view model they feed.
    if (signal.value != null) SearchKeywordResult.consume(this)?.let(vm::applyKeywordResult)
}

internal fun SavedStateHandle.observeSearchCity(vm: SearchViewModel, signal: State<String?>) {
    // City and category go through from with a role-specific key, SEEKER_ constants here and
    // RECRUITER_ ones below, so each role reads only its own picks.
    if (signal.value != null) SearchCityPickResult.from(this, SearchCityPickResult.SEEKER_BASE_KEY)?.let(vm::applyCityPickResult)
}

internal fun SavedStateHandle.observeSearchJobCategory(vm: SearchViewModel, signal: State<String?>) {
    if (signal.value != null) SearchCategoryPickResult.from(this, SearchCategoryPickResult.SEEKER_RESULT_KEY_PREFIX)?.let(vm::applyCategoryPickResult)
}

internal fun SavedStateHandle.observeTalentKeywordSubmission(vm: TalentSearchViewModel, signal: State<String?>) {
    if (signal.value != null) SearchKeywordResult.consume(this)?.let(vm::applyKeywordResult)
}

internal fun SavedStateHandle.observeTalentCity(vm: TalentSearchViewModel, signal: State<String?>) {
    if (signal.value != null) SearchCityPickResult.from(this, SearchCityPickResult.RECRUITER_BASE_KEY)?.let(vm::applyCityPickResult)
}

internal fun SavedStateHandle.observeTalentJobCategory(vm: TalentSearchViewModel, signal: State<String?>) {
    if (signal.value != null) SearchCategoryPickResult.from(this, SearchCategoryPickResult.RECRUITER_RESULT_KEY_PREFIX)?.let(vm::applyCategoryPickResult)
}
