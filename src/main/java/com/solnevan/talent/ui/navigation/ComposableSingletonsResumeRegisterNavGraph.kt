/*
 * Holds fourteen composable entry lambdas for the steps of seeker resume entry. Each takes the
 * shared ResumeRegisterViewModel, the current NavBackStackEntry and a ResumeRegisterCommonActions
 * bundle. Most entries ignore the back-stack entry and pass only the view model and actions.onBack
 * to their page. The advantage page also gets actions.onPreviewMedia, and the avatar page also
 * gets actions.onDone. Only the identity and intention entries use the entry: they read picker
 * results through rememberRegisterSelectionResults and give the page consumed callbacks that clear
 * the stored result on that same entry.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterCompanyPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterAdvantagePage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterAvatarPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterEduDegreePage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterEduMajorPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterEduSchoolPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterEduTimePage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterIdentityPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterIntentionPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterSalaryPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterSkillsPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterWorkContentPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterWorkStartPage
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterWorkTimePage

/**
 * In the identity entry, actions.onPickLiveCity is called inside the composable body with the
 * current live-city id (an empty string when none is stored), and its return value becomes the
 * page's pick handler. Because it runs on every recomposition, it is re-evaluated whenever the
 * stored id changes. The other entries pass members of actions through without calling them. The
 * identity and intention entries pass values to their pages by name, so reordering those pages'
 * parameters does not break them. The other entries pass by position and would need updating.
 */
internal object ComposableSingletonsResumeRegisterNavGraph {

    /**
     * 简历填写：身份基础信息页入口。
     */
    internal val lambda_1: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, entry, actions ->
            val selectionResults =
                rememberRegisterSelectionResults(entry = entry)
            ResumeRegisterIdentityPage(
                viewModel = vm,
                onBack = actions.onBack,
                onPickLiveCity = actions.onPickLiveCity(selectionResults.liveCityId.orEmpty()),
                liveProvince = selectionResults.liveCityId.orEmpty(),
                liveCity = selectionResults.liveCityName.orEmpty(),
                liveDistrict = selectionResults.liveProvinceId.orEmpty(),
                onLiveCityConsumed = { clearLiveCityResult(entry = entry) }
            )
        }

    /**
     * 简历填写：开始工作信息页入口。
     */
    internal val lambda_2: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterWorkStartPage(vm, actions.onBack)
        }

    /**
     * 简历填写：公司信息页入口。
     */
    internal val lambda_3: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterCompanyPage(vm, actions.onBack)
        }

    /**
     * 简历填写：工作时间页入口。
     */
    internal val lambda_4: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterWorkTimePage(vm, actions.onBack)
        }

    /**
     * 简历填写：工作技能页入口。
     */
    internal val lambda_5: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterSkillsPage(vm, actions.onBack)
        }

    /**
     * 简历填写：工作内容页入口。
     */
    internal val lambda_6: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterWorkContentPage(vm, actions.onBack)
        }

    /**
     * 简历填写：学历页入口。
     */
    internal val lambda_7: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterEduDegreePage(vm, actions.onBack)
        }

    /**
     * 简历填写：学校页入口。
     */
    internal val lambda_8: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterEduSchoolPage(vm, actions.onBack)
        }

    /**
     * 简历填写：专业页入口。
     */
    internal val lambda_9: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterEduMajorPage(vm, actions.onBack)
        }

    /**
     * 简历填写：求学时间页入口。
     */
    internal val lambda_10: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterEduTimePage(vm, actions.onBack)
        }

    /**
     * 简历填写：求职意向页入口。
     */
    internal val lambda_11: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, entry, actions ->
            val selectionResults =
                rememberRegisterSelectionResults(entry = entry)
            ResumeRegisterIntentionPage(
                viewModel = vm,
                onBack = actions.onBack,
                intentionCityId = selectionResults.intentionCityId,
                intentionCityName = selectionResults.intentionCityName,
                intentionJobIds = selectionResults.intentionJobIds,
                intentionJobNames = selectionResults.intentionJobNames,
                onIntentionCityConsumed = { clearIntentionCityResult(entry = entry) },
                onIntentionJobConsumed = { clearIntentionJobResult(entry = entry) },
                onPickIntentionCity = actions.onPickIntentionCity,
                onPickIntentionJob = actions.onPickIntentionJob
            )
        }

    /**
     * 简历填写：期望薪资页入口。
     */
    internal val lambda_12: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterSalaryPage(vm, actions.onBack)
        }

    /**
     * 简历填写：个人优势页入口。
     */
    internal val lambda_13: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterAdvantagePage(vm, actions.onBack, actions.onPreviewMedia)
        }

    /**
     * 简历填写：头像页入口。
     */
    internal val lambda_14: @Composable (
        ResumeRegisterViewModel,
        NavBackStackEntry,
        ResumeRegisterCommonActions
    ) -> Unit =
        { vm, _, actions ->
            ResumeRegisterAvatarPage(vm, actions.onBack, actions.onDone)
        }
}
