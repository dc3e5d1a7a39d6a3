/*
 * Drives a multi-step resume registration flow by holding one RegisterUiState in a
 * MutableStateFlow and handing that same flow to every helper, which each read and rewrite it
 * directly. Public methods are thin entry points: most step and save actions run through
 * submitActions.launch, a few selection calls launch on viewModelScope directly, and the rest
 * update state synchronously. On creation the loader restores saved progress and fetches option
 * lists. Messages for the UI go into the state's message field via toast and stay there until
 * consumeMessage clears them.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.repository.ResumeEducationRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ResumeRegisterViewModel @Inject constructor(
    private val homeRepo: ResumeHomeRepository,
    private val intentionRepo: ResumeIntentionRepository,
    private val workRepo: ResumeWorkRepository,
    private val educationRepo: ResumeEducationRepository,
    private val mediaRepo: ResumeMediaRepository,
    private val commonRepo: CommonRepository,
    private val communityRepo: CommunityRepository,
    private val mediaUploader: ManagedMediaUploader
) : ViewModel() {
    /**
     * Written by the callback given to the step navigator when it moves back; it is a plain public
     * var, so the screen can also read or reset it.
     */
    var skipEntryAnimation = false

    /**
     * Only this private flow is writable here; helpers get the mutable reference, so any of them
     * can change what the screen sees.
     */
    private val _state = MutableStateFlow(RegisterUiState())
    val state: StateFlow<RegisterUiState> = _state
    /**
     * Property initializers run in declaration order, so loader and submitter must stay above the
     * helpers that take them, or those helpers would receive null.
     */
    private val loader = ResumeRegisterLoader(_state, homeRepo, commonRepo, mediaRepo, ::toast)
    private val submitter = ResumeRegisterSubmitter(
        homeRepo,
        intentionRepo,
        workRepo,
        educationRepo,
        communityRepo,
        mediaUploader
    )
    /**
     * Holds the scope and toast callback, so actions wrapped by it run in the ViewModel's lifetime
     * and can report messages.
     */
    private val submitActions = ResumeRegisterSubmitActions(_state, viewModelScope, ::toast)
    private val stepActions = ResumeRegisterStepActions(_state, submitter, loader, ::toast)
    private val actionHandler = ResumeRegisterActionHandler(_state, ::toast)
    private val searchCoordinator = ResumeRegisterSearchCoordinator(_state, commonRepo, viewModelScope)
    private val mediaHandler = ResumeRegisterMediaHandler(_state, mediaRepo, communityRepo, mediaUploader)
    /**
     * The lambda lets the navigator set skipEntryAnimation without holding a reference to this
     * ViewModel.
     */
    private val stepNavigator = ResumeRegisterStepNavigator(_state, loader) { skipEntryAnimation = it }
    private val workCoordinator = ResumeRegisterWorkCoordinator(_state, commonRepo, submitter, loader, ::toast)
    private val educationCoordinator = ResumeRegisterEducationCoordinator(_state, submitter, loader, ::toast)
    private val intentionCoordinator =
        ResumeRegisterIntentionCoordinator(_state, submitter, loader, ::toast)
    private val avatarCoordinator = ResumeRegisterAvatarCoordinator(_state, submitter)

    /**
     * Steps run in sequence in one coroutine: progress is restored before city options load. Only
     * the job-status load is wrapped in runCatching, so its failure is ignored, while an exception
     * from either earlier call ends the coroutine and skips the loads after it.
     */
    init {
        viewModelScope.launch {
            loader.restoreRegistrationProgress()
            loader.ensureCityOptions()
            runCatching { loader.ensureJobStatusOptions() }
        }
    }

    /**
     * A null previous step means the user is on the first step, so the exit callback runs instead
     * of a navigation.
     */
    fun back(onExit: () -> Unit) { stepNavigator.previousStep()?.let { step -> viewModelScope.launch { stepNavigator.goBackTo(step) } } ?: onExit() }
    /**
     * Lets the screen apply any state change directly, bypassing the helpers and their checks.
     */
    fun update(block: (RegisterUiState) -> RegisterUiState) = _state.update(block)
    /**
     * A new message overwrites one the UI has not consumed yet.
     */
    private fun toast(text: String) = _state.update { it.copy(message = text) }
    /**
     * The screen should call this after showing a message, so the same text is not shown again.
     */
    fun consumeMessage() = _state.update { it.copy(message = null) }

    fun selectIdentity(identityType: String) { actionHandler.selectIdentity(identityType) }

    fun saveFullname() { submitActions.launch { stepActions.saveFullname() } }
    fun nextBasic() { submitActions.launch { stepActions.nextBasic() } }
    fun nextIdentity() { submitActions.launch { stepActions.nextIdentity() } }
    fun nextWorkStart() { submitActions.launch { stepActions.nextWorkStart() } }
    /**
     * Unlike most step actions, these two launch on viewModelScope directly rather than through
     * submitActions.
     */
    fun selectJobType(type: Int) { viewModelScope.launch { workCoordinator.selectJobType(type) } }
    fun selectJobParent(index: Int, forIntention: Boolean) { viewModelScope.launch { workCoordinator.selectJobParent(index, forIntention) } }
    fun selectCustomWorkJob(name: String) { submitActions.launch { workCoordinator.selectCustomWorkJob(name) } }
    fun selectWorkJob(job: JobCategory) { submitActions.launch { workCoordinator.selectWorkJob(job) } }
    fun nextWorkJob() { submitActions.launch { workCoordinator.nextWorkJob() } }
    fun searchCompany(keyword: String) { searchCoordinator.searchCompany(keyword) }
    fun selectCompany(name: String, companyId: Int) { submitActions.launch { workCoordinator.selectCompany(name, companyId) } }
    fun nextWorkTime() { submitActions.launch { workCoordinator.nextWorkTime() } }
    fun toggleSkill(name: String) { actionHandler.toggleSkill(name) }
    /**
     * Trims the typed input from state before delegating, so for example "  Kotlin " is added as
     * "Kotlin".
     */
    fun addCustomSkill() { addCustomSkill(_state.value.customSkillInput.trim()) }
    fun addCustomSkill(name: String) { actionHandler.addCustomSkill(name) }
    fun nextSkills() { submitActions.launch { workCoordinator.nextSkills() } }
    fun nextWorkContent() { submitActions.launch { workCoordinator.nextWorkContent() } }
    fun selectEducation(item: DictItem) { submitActions.launch { educationCoordinator.selectEducation(item) } }
    fun nextEducationDegree() { submitActions.launch { educationCoordinator.nextEducationDegree() } }
    fun searchSchool(keyword: String) { searchCoordinator.searchSchool(keyword) }
    /**
     * Callers that have no school id get 0.
     */
    fun selectSchool(name: String, schoolId: Int = 0) { submitActions.launch { educationCoordinator.selectSchool(name, schoolId) } }
    fun searchMajor(keyword: String) { searchCoordinator.searchMajor(keyword) }
    fun selectMajor(name: String) { submitActions.launch { educationCoordinator.selectMajor(name) } }
    fun nextEduTime() { submitActions.launch { educationCoordinator.nextEduTime() } }
    fun setIntentionCity(city: CityItem) { actionHandler.setIntentionCity(city) }
    fun selectCityProvince(province: CityItem) { searchCoordinator.selectCityProvince(province) }
    fun setLiveCity(city: CityItem) { actionHandler.setLiveCity(city) }
    fun setLiveCitySelection(cityId: Int, provinceId: Int, cityName: String) {
        actionHandler.setLiveCitySelection(cityId, provinceId, cityName)
    }
    fun toggleIntentionJob(job: JobCategory) { actionHandler.toggleIntentionJob(job) }
    fun applyIntentionJobSelection(ids: String, names: String) {
        actionHandler.applyIntentionJobSelection(ids, names)
    }

    fun setIntentionCitySelection(cityId: Int, cityName: String) {
        actionHandler.setIntentionCitySelection(cityId, cityName)
    }
    fun nextIntention() { submitActions.launch { intentionCoordinator.nextIntention() } }
    fun nextSalary() { submitActions.launch { intentionCoordinator.nextSalary() } }
    fun nextAdvantage() { submitActions.launch { intentionCoordinator.nextAdvantage() } }
    /**
     * Runs in the caller's coroutine, and any repository exception reaches the caller, since
     * nothing here catches it.
     */
    suspend fun loadSpecialtyExamples(): List<String> = homeRepo.getSpecialtyExample()
    /**
     * Returns the Job so the caller can wait for the refresh or cancel it.
     */
    fun loadMedia(): Job = viewModelScope.launch { loader.refreshMedia() }
    fun uploadMedia(uri: Uri, context: Context, type: String) { submitActions.launch { mediaHandler.uploadMedia(uri, context, type) } }
    fun deleteMedia(item: ResumeMediaItem) { submitActions.launch { mediaHandler.deleteMedia(item) } }
    fun uploadAvatar(uri: Uri, context: Context) { submitActions.launch { avatarCoordinator.uploadAvatar(uri, context) } }
    /**
     * Not launched in a coroutine, so it runs synchronously on the calling thread.
     */
    fun chooseVirtualAvatar(url: String) { avatarCoordinator.chooseVirtualAvatar(url) }
    /**
     * The completion callback is passed to the avatar coordinator, which decides when to call it.
     */
    fun finish(onDone: () -> Unit) { submitActions.launch { avatarCoordinator.finish(onDone) } }

}
