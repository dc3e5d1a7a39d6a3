package com.solnevan.talent.ui.navigation

import android.net.Uri
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.navigation.SeekerResumeListRouteSnapshot
import com.solnevan.talent.core.navigation.SeekerResumeRouteArgs
import com.solnevan.talent.core.navigation.SkillTagSelectRouteArgs
import com.solnevan.talent.core.navigation.TransferDetailRouteArgs
import com.solnevan.talent.core.navigation.TransferListRouteSnapshot
import com.solnevan.talent.core.navigation.VideoPreviewRouteArgs
import com.solnevan.talent.core.navigation.WebRouteArgs
import com.solnevan.talent.core.navigation.WorkDescriptionEditRouteArgs
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill

// Navigation destinations. Routes that carry structured arguments encode them as
// URI-encoded JSON in a single "args" query parameter.
sealed class Screen(val route: String) {

    // ==================== Authentication ====================
    object Splash : Screen("splash")
    object Login : Screen("login")
    object Home : Screen("home")

    // ==================== Recruiter ====================
    object RecruiterHome : Screen("recruiter_home")

    object RecruiterNotifications : Screen("notifications")

    object RecruiterMe : Screen("recruiter/me")

    object RecruiterCreate : Screen("recruiter/create")

    object RecruiterEdit : Screen("recruiter/edit/{id}") {
        /**
         * This name must equal the "{id}" placeholder in the pattern, or the argument lookup on
         * the destination fails.
         */
        const val argId = "id"
        /**
         * This has to produce the same segment layout as the pattern, with the Int in place of
         * "{id}".
         */
        fun createRoute(id: Int): String = "recruiter/edit/$id"
    }

    object RecruiterMessages : Screen("recruiter/messages")

    object RecruiterChat : Screen("recruiter/chat/{conversationId}") {
        /**
         * This must equal the "{conversationId}" placeholder in the route pattern.
         */
        const val argConversationId = "conversationId"
        fun createRoute(conversationId: Int): String = "recruiter/chat/$conversationId"
    }

    object RecruiterApplicationDetail : Screen("recruiter/application/{id}") {
        const val argId = "id"
        fun createRoute(id: Int): String = "recruiter/application/$id"
    }

    object RecruiterPositions : Screen("recruiter/positions")

    data object Settings : Screen("settings")
    data object SystemNotifications : Screen("system_notifications")
    object CompanyVerification : Screen("recruiter_register/company_verification")
    object CompanyInfo : Screen("recruiter_register/company_info")

    /**
     * 主账号设置入口（企业管理页）。
     *
     * @param skipRegisterState 作为 `skip_register_state` 查询参数传给目标页，默认 `true`。
     */
    data object SettingsCompanyManage : Screen("recruiter_register/company_manage/settings?skip_register_state={skip_register_state}") {
        /**
         * The Boolean is written as "true" or "false". The receiving argument has to parse that
         * text, and the parameter name must match the placeholder in the route pattern.
         */
        fun createRoute(skipRegisterState: Boolean = true): String =
            "recruiter_register/company_manage/settings?skip_register_state=$skipRegisterState"
    }
    data object TalentSearch : Screen("talent_search")
    object JobSearch : Screen("job_search")
    object JobPreferenceSearch : Screen("job_preference_search")
    object ContactedAction : Screen("contacted_action")

    data object UserQualification : Screen("user_qualification?scene={scene}") {
        /**
         * The scene is free text, so it is encoded. A value with "&" or "=" would otherwise end or
         * split the scene parameter.
         */
        fun createRoute(scene: String = "skill"): String = "user_qualification?scene=${Uri.encode(scene)}"
    }

    data object Web : Screen("web?args={args}") {
        fun createRoute(
            url: String,
            title: String = "",
            navigationBackgroundColor: String = "",
            navigationContentColor: String = ""
        ): String {
            val args = WebRouteArgs(
                url = url,
                title = title,
                navigationBackgroundColor = navigationBackgroundColor,
                navigationContentColor = navigationContentColor
            )
            // The JSON holds the target url, which may have its own "?", "&" or "=", so the whole
            // payload is URI-encoded and stays one "args" value rather than splitting into extra
            // query parameters.
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(WebRouteArgs.serializer(), args))
            return "web?args=$encoded"
        }
    }

    object JobBoard : Screen("job_board")

    object Applications : Screen("applications")

    // ==================== 候选人工作描述 ====================

    /** 工作描述编辑页 */
    data object WorkDescriptionEdit : Screen("work_description_edit?args={args}") {
        /**
         * An empty initialValue still goes into the JSON, so the args parameter is always present.
         */
        fun createRoute(initialValue: String = ""): String {
            val args = WorkDescriptionEditRouteArgs(initialValue = initialValue)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(WorkDescriptionEditRouteArgs.serializer(), args))
            return "work_description_edit?args=$encoded"
        }
    }

    // ==================== 应聘职位版简历 ====================

    data object SeekerResume : Screen("seeker_resume?args={args}") {
        /**
         * jobId and sourceConversationId default to 0 when the caller has no job or conversation
         * context. The receiving screen sees 0, not an absent value.
         */
        fun createRoute(
            resumeId: Int,
            snapshot: SeekerResumeListRouteSnapshot? = null,
            jobId: Int = 0,
            sourceConversationId: Int = 0,
        ): String {
            val args = SeekerResumeRouteArgs(
                resumeId = resumeId,
                jobId = jobId,
                snapshot = snapshot,
                sourceConversationId = sourceConversationId,
            )
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(SeekerResumeRouteArgs.serializer(), args))
            return "seeker_resume?args=$encoded"
        }
    }

    // ==================== 转让分享 ====================
    data object TransferCreate : Screen("transfer_create?type={type}&id={id}") {
        fun createRoute(type: Int, id: Int = 0): String {
            // Both values are Ints, so they go in without encoding. An id of 0 is sent when no id
            // is given.
            return "transfer_create?type=$type&id=$id"
        }
    }
    object TransferList : Screen("transfer_list")
    data object TransferDetail : Screen("transfer_detail?args={args}") {
        /**
         * The snapshot is optional and travels inside the same encoded JSON as itemId.
         */
        fun createRoute(itemId: Int, snapshot: TransferListRouteSnapshot? = null): String {
            val args = TransferDetailRouteArgs(itemId = itemId, snapshot = snapshot)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(TransferDetailRouteArgs.serializer(), args))
            return "transfer_detail?args=$encoded"
        }
    }
    data object TransferManage : Screen("transfer_manage")
    object MyTransfers : Screen("my_transfers")

    // ==================== 技能标签 ====================
    data object WorkSkillSearch : Screen("work_skill_search")
    data object WorkSkillSelect : Screen("work_skill_select?args={args}") {
        fun createRoute(categoryId: Int, selected: List<JobRelationSkill>): String {
            // Every selected skill is serialized into the route, so the route grows with the size
            // of the list. An empty list still produces valid args.
            val args = SkillTagSelectRouteArgs(categoryId = categoryId, skills = selected)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(SkillTagSelectRouteArgs.serializer(), args))
            return "work_skill_select?args=$encoded"
        }
    }
    data object SkillTagSelect : Screen("skill_tag_select?args={args}") {
        fun createRoute(categoryId: Int, selected: List<JobRelationSkill>): String {
            // This builds the same args type as WorkSkillSelect. Only the route prefix tells the
            // two destinations apart.
            val args = SkillTagSelectRouteArgs(categoryId = categoryId, skills = selected)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(SkillTagSelectRouteArgs.serializer(), args))
            return "skill_tag_select?args=$encoded"
        }
    }

    // ==================== 视频预览 ====================
    data object VideoPreview : Screen("video_preview?args={args}") {
        fun createRoute(url: String, coverUrl: String = ""): String {
            val args = VideoPreviewRouteArgs(url = url, coverUrl = coverUrl)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(VideoPreviewRouteArgs.serializer(), args))
            return "video_preview?args=$encoded"
        }
    }

    // ==================== 面试待办 ====================
    data object SeekerPendingInterview : Screen("seeker_pending_interview")
}
