package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.*

/**
 * The register step pages as ResumeRegisterNavGraph calls them, bound to the shared view model.
 * Back on a step goes to the view model's previous step; the graph then follows that step.
 */
object ResumeRegisterPages {
    private fun back(vm: ResumeRegisterViewModel): () -> Unit = { vm.back {} }

    // The live city is picked on this page: the graph hands in its picker and the picked city's id,
    // name and province id, as ResumeRegisterBasicPage takes them.
    @Composable
    fun IdentityPage(
        vm: ResumeRegisterViewModel,
        onPickLiveCity: () -> Unit,
        liveCityId: String,
        liveCityName: String,
        liveProvinceId: String,
        onLiveCityConsumed: () -> Unit,
    ) = ResumeRegisterIdentityPage(vm, back(vm), onPickLiveCity, liveCityId, liveCityName, liveProvinceId, onLiveCityConsumed)
    @Composable fun WorkStartPage(vm: ResumeRegisterViewModel) = ResumeRegisterWorkStartPage(vm, back(vm))
    @Composable fun CompanyPage(vm: ResumeRegisterViewModel) = ResumeRegisterCompanyPage(vm, back(vm))
    @Composable fun WorkTimePage(vm: ResumeRegisterViewModel) = ResumeRegisterWorkTimePage(vm, back(vm))
    @Composable fun SkillsPage(vm: ResumeRegisterViewModel) = ResumeRegisterSkillsPage(vm, back(vm))
    @Composable fun WorkContentPage(vm: ResumeRegisterViewModel) = ResumeRegisterWorkContentPage(vm, back(vm))
    @Composable fun DegreePage(vm: ResumeRegisterViewModel) = ResumeRegisterEduDegreePage(vm, back(vm))
    @Composable fun SchoolPage(vm: ResumeRegisterViewModel) = ResumeRegisterEduSchoolPage(vm, back(vm))
    @Composable fun MajorPage(vm: ResumeRegisterViewModel) = ResumeRegisterEduMajorPage(vm, back(vm))
    @Composable fun EduTimePage(vm: ResumeRegisterViewModel) = ResumeRegisterEduTimePage(vm, back(vm))
    @Composable fun SalaryPage(vm: ResumeRegisterViewModel) = ResumeRegisterSalaryPage(vm, back(vm))
    @Composable fun AdvantagePage(vm: ResumeRegisterViewModel) = ResumeRegisterAdvantagePage(vm, back(vm)) {}

    @Composable
    fun IntentionPage(
        viewModel: ResumeRegisterViewModel,
        cityId: String?,
        cityName: String?,
        onAddressClick: (String) -> Unit,
        onClearCity: () -> Unit,
        jobCategoryIdsCsv: String?,
        jobCategoryNamesCsv: String?,
        onJobCategoryClick: (String, String) -> Unit,
        onClearJobs: () -> Unit,
    ) = ResumeRegisterIntentionPage(
        viewModel, back(viewModel), cityId, cityName, jobCategoryIdsCsv, jobCategoryNamesCsv,
        onClearCity, onClearJobs, onAddressClick, onJobCategoryClick,
    )

    // The avatar step previews no media; onMediaClick is taken as the graph hands it.
    @Composable
    fun AvatarPage(
        viewModel: ResumeRegisterViewModel,
        onFinished: () -> Unit,
        onMediaClick: (ResumeMediaItem) -> Unit,
    ) = ResumeRegisterAvatarPage(viewModel, back(viewModel), onFinished)
}
