/*
 * Applies user actions from the resume registration screen to a shared MutableStateFlow of
 * RegisterUiState. Each method builds a new copy through update and leaves other fields unchanged.
 * Limits are enforced here: six skills, three intention jobs and custom labels of at most 20
 * characters. Over-limit selections report a message through the toast callback instead of
 * changing state.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.JobCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ResumeRegisterActionHandler(
    private val state: MutableStateFlow<RegisterUiState>,
    private val toast: (String) -> Unit
) {
    // Switching identity resets the work-experience steps to their defaults.
    fun selectIdentity(identityType: String) {
        state.update {
            // Re-selecting the current identity returns the same state, so work data already
            // entered is kept.
            if (it.identityType == identityType) it else it.copy(
                identityType = identityType,
                workStartYear = defaultWorkStartYear(),
                workStartMonth = defaultWorkStartMonth(),
                selectedJobParent = 0,
                workJobId = 0,
                workJobName = "",
                companyKeyword = "",
                companyResults = emptyList(),
                companyName = "",
                workStartTimeYear = defaultWorkTimeStartYear(),
                workStartTimeMonth = defaultWorkTimeStartMonth(),
                workEndTimeYear = 0,
                workEndTimeMonth = defaultWorkTimeStartMonth(),
                selectedSkills = emptyList(),
                customSkillInput = "",
                workContent = ""
            )
        }
    }

    fun toggleSkill(name: String) {
        // Removal is always allowed. For example, with six skills selected, tapping a selected
        // skill removes it, but tapping a new one only shows a toast.
        if (state.value.selectedSkills.contains(name)) state.update { s -> s.copy(selectedSkills = s.selectedSkills.minus(name)) }
        else if (state.value.selectedSkills.size < 6) state.update { s -> s.copy(selectedSkills = s.selectedSkills.plus(name)) }
        else toast("最多选择6个")
    }

    fun addCustomSkill(name: String) {
        // An empty name returns silently, while a name made only of spaces passes this check.
        if (name.isEmpty()) return
        if (name.length > 20) {
            toast("标签字数不能超过20个字")
            return
        }
        // A duplicate only clears the input field. A new name is added and the field cleared, but
        // at six skills the input is kept and a toast is shown.
        if (state.value.selectedSkills.contains(name)) state.update { it.copy(customSkillInput = "") }
        else if (state.value.selectedSkills.size < 6) {
            state.update { s -> s.copy(selectedSkills = s.selectedSkills.plus(name)) }
            state.update { it.copy(customSkillInput = "") }
        } else toast("最多添加6个标签哦")
    }

    fun setIntentionCity(city: CityItem) {
        // When cityId is null, areaId is used as the id.
        state.update { s -> s.copy(intentionCityId = city.cityId ?: city.areaId, intentionCityName = city.regionName) }
    }

    fun setLiveCity(city: CityItem) {
        // A missing provinceId is stored as 0.
        state.update { s ->
            s.copy(
                liveCityId = city.cityId ?: city.areaId,
                liveProvinceId = city.provinceId ?: 0,
                liveCityName = city.regionName
            )
        }
    }

    fun setLiveCitySelection(cityId: Int, provinceId: Int, cityName: String) {
        // Non-positive ids or blank names are ignored without a toast, and provinceId is not
        // checked.
        if (cityId <= 0 || cityName.isBlank()) return
        state.update {
            it.copy(
                liveCityId = cityId,
                liveProvinceId = provinceId,
                liveCityName = cityName
            )
        }
    }

    fun toggleIntentionJob(job: JobCategory) {
        val ids = state.value.intentionJobIds
        // Ids and names are kept as parallel lists, and removal drops the first matching entry
        // from each.
        if (ids.contains(job.id)) {
            state.update { it.copy(
                intentionJobIds = it.intentionJobIds - job.id,
                intentionJobNames = it.intentionJobNames - job.categoryName
            ) }
        } else if (ids.size < 3) {
            state.update { it.copy(intentionJobIds = it.intentionJobIds + job.id, intentionJobNames = it.intentionJobNames + job.categoryName) }
        } else {
            toast("最多选择3个职位")
        }
    }

    fun applyIntentionJobSelection(ids: String, names: String) {
        // Example: ids "5, x,7,9,11" and names "A,,B,C,D" give [5,7,9] and [A,B,C]. Unparsable ids
        // and empty names are dropped independently, and names are cut to the number of parsed
        // ids.
        val parsedIds = ids.split(",").mapNotNull { it.trim().toIntOrNull() }.take(3)
        val parsedNames = names.split(",").map { it.trim() }.filter { it.isNotEmpty() }.take(parsedIds.size)
        state.update { it.copy(intentionJobIds = parsedIds, intentionJobNames = parsedNames) }
    }

    fun setIntentionCitySelection(cityId: Int, cityName: String) {
        // Uses the same guard as setLiveCitySelection, so invalid input is ignored silently.
        if (cityId <= 0 || cityName.isBlank()) return
        state.update { it.copy(intentionCityId = cityId, intentionCityName = cityName) }
    }
}
