package com.solnevan.talent.ui.navigation

import android.net.Uri
import com.solnevan.talent.core.navigation.RegionCitySelectRouteArgs
import com.solnevan.talent.core.navigation.ReportRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterEntryMode
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.recruiterRegisterRouteFor

sealed class Screen(val route: String) {
    data object RecruiterRegister : Screen("recruiter_register")

    /**
     * The pattern declares entry_mode as a query argument, and createRoute fills it from
     * mode.routeValue.
     */
    data object RecruiterRegisterEntry : Screen("recruiter_register/entry?entry_mode={entry_mode}") {
        fun createRoute(mode: RecruiterRegisterEntryMode) = "recruiter_register/entry?entry_mode=${mode.routeValue}"
    }
    data object RecruiterRegisterProfile : Screen("recruiter_register/profile")
    data object RecruiterRegisterPersonIdentity : Screen("recruiter_register/person_identity")
    data object RecruiterRegisterCompanyBasic : Screen("recruiter_register/company_basic")
    data object RecruiterRegisterLicenseUpload : Screen("recruiter_register/license_upload")
    data object RecruiterRegisterEmploymentCert : Screen("recruiter_register/employment_cert")
    data object RecruiterRegisterIdentity : Screen("recruiter_register/identity")
    data object RecruiterRegisterColleagueAssist : Screen("recruiter_register/colleague_assist")
    data object RecruiterRegisterColleagueConfirm : Screen("recruiter_register/colleague_confirm")
    data object RecruiterRegisterStep : Screen("recruiter_register/step/{step_code}") {
        fun createRoute(stepCode: String) = recruiterRegisterRouteFor(stepCode)
    }
    data object RecruiterRegisterCompanySelect : Screen("recruiter_register/company_select")
    data object RecruiterRegisterVerifyOptions : Screen("recruiter_register/company_verify")
    data object RecruiterRegisterVerifyResult : Screen("recruiter_register/verify_result")
    data object RecruiterRegisterCompanyIntro : Screen("recruiter_register/company_intro")
    data object RecruiterRegisterCompanyManage : Screen("recruiter_register/company_manage")

    data object RecruiterUnsuitableList : Screen("recruiter_unsuitable_list")

    /**
     * All picker options travel as one JSON query argument, so adding a field to
     * RegionCitySelectRouteArgs needs no change to this route pattern.
     */
    data object RegionCitySelect : Screen("region_city_select?args={args}") {
        fun createRoute(
            mode: String,
            resultKey: String,
            selectedIds: String = "",
            max: Int = 9,
            includeProvince: Boolean = false,
            includeAll: Boolean = false,
            includeSelectableLevel: Boolean = true,
            showProvinceTitle: Boolean = false,
            title: String = "城市选择",
        ): String {
            val args = RegionCitySelectRouteArgs(
                modeRaw = mode,
                resultKey = resultKey,
                selectedIds = selectedIds,
                maxSelectable = max,
                includeProvinceLevel = includeProvince,
                includeAllOption = includeAll,
                includeSelectableLevel = includeSelectableLevel,
                showProvinceTitle = showProvinceTitle,
                customTitle = title,
            )
            // Percent-encode the JSON because its quotes, braces, commas, slashes and any "&" or
            // "=" in titles or IDs would otherwise be read as route or query syntax and break
            // argument matching.
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(RegionCitySelectRouteArgs.serializer(), args))
            return "region_city_select?args=$encoded"
        }

        /**
         * Preset for filter screens: an "all" option, province titles shown, no selectable-level
         * entries, and the limit fixed at 9, ignoring any caller choice.
         */
        fun filterRoute(
            mode: String,
            resultKey: String,
            selectedIds: String = "",
            title: String = "选择城市",
        ): String = createRoute(
            mode = mode,
            resultKey = resultKey,
            selectedIds = selectedIds,
            max = 9,
            includeProvince = false,
            includeAll = true,
            includeSelectableLevel = false,
            showProvinceTitle = true,
            title = title,
        )

        /**
         * Preset for form input: no "all" option and no province titles, with selectable-level
         * entries kept and the caller's limit passed on.
         */
        fun fillInRoute(
            mode: String,
            resultKey: String,
            selectedIds: String = "",
            max: Int = 9,
            title: String = "选择城市",
        ): String = createRoute(
            mode = mode,
            resultKey = resultKey,
            selectedIds = selectedIds,
            max = max,
            includeProvince = false,
            includeAll = false,
            includeSelectableLevel = true,
            showProvinceTitle = false,
            title = title,
        )
    }

    data object RegionTwoColumnCitySelect : Screen("region_two_column_city_select?args={args}") {
        fun createRoute(
            resultKey: String,
            selectedIds: String = "",
            title: String = "城市选择",
            currentCityName: String = "",
        ): String {
            // This picker is always single choice, so the mode is "single" and the limit is 1
            // whatever the caller passes. Only this route sets currentCityName.
            val args = RegionCitySelectRouteArgs(
                modeRaw = "single",
                resultKey = resultKey,
                selectedIds = selectedIds,
                maxSelectable = 1,
                includeProvinceLevel = false,
                includeAllOption = false,
                includeSelectableLevel = true,
                showProvinceTitle = false,
                customTitle = title,
                currentCityName = currentCityName,
            )
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(RegionCitySelectRouteArgs.serializer(), args))
            return "region_two_column_city_select?args=$encoded"
        }
    }

    data object Report : Screen("report?args={args}") {
        /**
         * Report target type and ID are packed into the same encoded JSON argument form as the
         * region pickers.
         */
        fun createRoute(targetType: String, targetId: Int): String {
            val args = ReportRouteArgs(targetType = targetType, targetId = targetId)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(ReportRouteArgs.serializer(), args))
            return "report?args=$encoded"
        }
    }

}
