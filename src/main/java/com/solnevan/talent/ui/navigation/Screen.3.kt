package com.solnevan.talent.ui.navigation

import android.net.Uri
import com.solnevan.talent.core.navigation.ImagePreviewRouteArgs
import com.solnevan.talent.core.navigation.IndustrySelectRouteArgs
import com.solnevan.talent.core.navigation.IntentionIndustryRouteArgs
import com.solnevan.talent.core.navigation.JobCategorySelectRouteArgs
import com.solnevan.talent.core.navigation.JobDetailRouteArgs
import com.solnevan.talent.core.navigation.JobListRouteSnapshot
import com.solnevan.talent.core.navigation.MainRouteArgs
import com.solnevan.talent.core.navigation.ManualAddressCreateRouteArgs
import com.solnevan.talent.core.navigation.MapLocationConfirmRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPickerRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import kotlinx.serialization.encodeToString

/**
 * Each route is the pattern registered with the navigation graph. The matching createRoute must
 * produce the same path and the same query keys, filled in, or the destination will not match.
 */
sealed class Screen(val route: String) {
    data object Main : Screen("main?args={args}") {
        fun createRoute(userType: Int): String {
            val r = MainRouteArgs(userType = userType)
            // The JSON holds quotes, braces and colons, so it is percent-encoded to stay one args
            // value that the destination can decode back to MainRouteArgs.
            return "main?args=${Uri.encode(RouteArgCodec.json.encodeToString(r))}"
        }
    }
    data object Login : Screen("login")
    data object JobDetail : Screen("jobs?args={args}") {
        fun createRoute(
            jobId: Int,
            snapshot: JobListRouteSnapshot? = null,
            sourceConversationId: Int = 0
        ): String {
            // A null snapshot and a sourceConversationId of 0 are the defaults, so a plain call
            // carries only the jobId.
            val r = JobDetailRouteArgs(jobId = jobId, snapshot = snapshot, sourceConversationId = sourceConversationId)
            return "jobs?args=${Uri.encode(RouteArgCodec.json.encodeToString(r))}"
        }
    }
    // 求职者资料编辑
    object EditProfile : Screen("edit_profile")
    // 企业资料编辑
    object CompanyProfile : Screen("company_profile")
    object Resume : Screen("resume")
    object ResumeEdit : Screen("resume_edit")
    object ResumeManage : Screen("resume_manage")
    data object JobCategorySelect : Screen("job_category_select?args={args}") {
        fun createRoute(args: JobCategorySelectRouteArgs): String =
            "job_category_select?args=${Uri.encode(RouteArgCodec.json.encodeToString(args))}"
    }
    object WorkExperience : Screen("work_experience")
    object ProjectExperience : Screen("project_experience")
    object Education : Screen("education")
    object Contact : Screen("contact")
    object DesiredJob : Screen("desired_job")
    data object IntentionIndustry : Screen("intention_industry?args={args}") {
        fun createRoute(selectedIds: String): String {
            val r = IntentionIndustryRouteArgs(selectedIds = selectedIds)
            // The selected ids travel inside the JSON, so any separators in them are escaped by
            // the outer Uri.encode and need no handling of their own.
            return "intention_industry?args=${Uri.encode(RouteArgCodec.json.encodeToString(r))}"
        }
    }
    /**
     * 单选行业选择页：`industry_select_single?args={args}`。
     * 入参 [selectedId]：当前选中 id，0 表示未选。
     */
    data object IndustrySelectSingle : Screen("industry_select_single?args={args}") {
        fun createRoute(selectedId: Int = 0): String {
            val r = IndustrySelectRouteArgs(selectedId = selectedId)
            return "industry_select_single?args=${Uri.encode(RouteArgCodec.json.encodeToString(r))}"
        }
    }
    object Settings : Screen("settings")
    object AccountRiskNotice : Screen("account_risk_notice?args={args}") {
        fun createRoute(args: AccountRiskNoticeRouteArgs): String =
            "account_risk_notice?args=${Uri.encode(RouteArgCodec.json.encodeToString(args))}"
    }
    object Account : Screen("account")
    object ChangePhone : Screen("change_phone")
    object ChangeEmail : Screen("change_email")
    object ProfileSearch : Screen("profile_search")
    object Notification : Screen("notification")
    data object HelpCenter : Screen("help_center")
    data object LicenseCenter : Screen("settings/license_center")
    object Favorites : Screen("favorites")
    /**
     * Integer ids are written as they are, since digits and a minus sign need no escaping in a
     * query value.
     */
    object TalentProfile : Screen("talent_profile?talent_id={talent_id}") {
        fun createRoute(talentId: Int): String = "talent_profile?talent_id=$talentId"
    }
    /** 求职意向摘要维护 */
    object EmploymentIntention : Screen("employment_intention")
    object ReferralCode : Screen("referral_code")
    object ResumeEditAdvanced : Screen("resume_edit_advanced")
    /** AI 打招呼 */
    object AiGreeting : Screen("ai_greeting")
    /** C 端求职者 AI 简历 */
    object AiResumeAudit : Screen("audit/resume")
    object AiResumeDetail : Screen("audit/detail")
    /** AI 简历幻灯片预览 */
    object AiResumePreview : Screen("audit/preview")
    object ChangePassword : Screen("change_password")
    object FindPassword : Screen("find_password?operation_type={operation_type}") {
        fun createRoute(operationType: OperationType): String =
            "find_password?operation_type=${operationType.value}"
    }
    object FindPasswordForm : Screen("find_password_form?operation_type={operation_type}&current_password={current_password}") {
        /**
         * The password is encoded so that characters like &, = or # in it cannot split or cut off
         * the query.
         */
        fun createRoute(operationType: OperationType, currentPassword: String): String =
            "find_password_form?operation_type=${operationType.value}&current_password=${Uri.encode(currentPassword)}"
    }
    object Conversations : Screen("conversations")
    /**
     * 聊天：以 conversation_id 定位会话，peer/job/pageProfile 等作为附加参数随路由传递。
     */
    object Chat : Screen(
        "chat?conversation_id={conversation_id}&peer_id={peer_id}&job_id={job_id}&initial_message={initial_message}&auto_send={auto_send}&page_profile={page_profile}"
    ) {
        /**
         * Every query key is always written, even when its value is empty, so the built string
         * always has the full shape of the pattern.
         */
        fun createRoute(
            conversationId: Int,
            peerId: Int,
            jobId: Int,
            initialMessage: String? = null,
            autoSend: Boolean = false,
            pageProfile: JobDmPageProfilePayload? = null
        ): String {
            // A null initialMessage becomes an empty initial_message value, not the text "null".
            val encodedInitial = Uri.encode(initialMessage.orEmpty())
            // With no pageProfile, page_profile is present but empty rather than left out.
            val encodedProfile = pageProfile?.let { Uri.encode(RouteArgCodec.json.encodeToString(it)) }.orEmpty()
            // autoSend is sent as 1 or 0, so autoSend = true gives auto_send=1.
            return "chat?conversation_id=$conversationId&peer_id=$peerId&job_id=$jobId" +
                "&initial_message=$encodedInitial&auto_send=${if (autoSend) 1 else 0}" +
                "&page_profile=$encodedProfile"
        }
    }
    object Collections : Screen("collections")
    data object Interview : Screen("interview")
    data object InterviewDetail : Screen("interview_detail?interview_id={interview_id}") {
        fun createRoute(interviewId: Int): String = "interview_detail?interview_id=$interviewId"
    }
    data object IdentitySelection : Screen("identity_selection")
    object CompanySettings : Screen("company_settings")
    object PetNamemanage : Screen("pet_namemanage")
    data object JobPoster : Screen("job_poster?company_id={company_id}&job_id={job_id}") {
        fun createRoute(companyId: Int, jobId: Int): String = "job_poster?company_id=$companyId&job_id=$jobId"
    }
    data object JobManagement : Screen("job_management?company_id={company_id}") {
        fun createRoute(companyId: Int = 0): String = "job_management?company_id=$companyId"
    }
    object EnterpriseTalent : Screen("enterprise_talent")
    object EnterpriseChat : Screen("enterprise_chat")
    object EnterpriseSetting : Screen("enterprise_setting")
    object EnterpriseNav : Screen("enterprise_nav")
    object CompanyAccountSafety : Screen("company_account_safety")
    object CompanyChangePhone : Screen("company_change_phone")

    data object GigWhen : Screen("gig_when")
    data object GigPublish : Screen("gig_publish")
    data object GigPublishConfirm : Screen("gig_publish_confirm")
    data object GigMyAccepts : Screen("gig_my_accepts")
    data object ManualAddressCreate : Screen("manual_address_create?args={args}") {
        fun createRoute(args: ManualAddressCreateRouteArgs): String =
            "manual_address_create?args=${Uri.encode(RouteArgCodec.json.encodeToString(args))}"
    }
    data object MapLocationPicker : Screen("map_location_picker?args={args}") {
        fun createRoute(args: MapLocationPickerRouteArgs): String =
            "map_location_picker?args=${Uri.encode(RouteArgCodec.json.encodeToString(args))}"
    }
    data object MapLocationConfirm : Screen("map_location_confirm?args={args}") {
        fun createRoute(args: MapLocationConfirmRouteArgs): String =
            "map_location_confirm?args=${Uri.encode(RouteArgCodec.json.encodeToString(args))}"
    }
    data object JobWorkAddressPicker : Screen("job_work_address?owner_type={owner_type}&result_key={result_key}") {
        /**
         * ownerType and resultKey are inserted without encoding, so they must hold only query-safe
         * characters such as letters, digits and underscores.
         */
        fun createRoute(ownerType: String = "recruiter", resultKey: String = "job_work_address"): String {
            return "job_work_address?owner_type=$ownerType&result_key=$resultKey"
        }
    }
    data object GreetingSetting : Screen("greeting_setting")

    /**
     * The URL is wrapped in ImagePreviewRouteArgs and encoded, so its own ?, & and / stay inside
     * the single args value.
     */
    data object ImagePreview : Screen("image_preview?args={args}") {
        fun createRoute(url: String): String =
            "image_preview?args=${Uri.encode(RouteArgCodec.json.encodeToString(ImagePreviewRouteArgs(url = url)))}"
    }
}
