package com.solnevan.talent.ui.navigation

import android.net.Uri
import com.solnevan.talent.core.navigation.MapLocationPreviewRouteArgs
import com.solnevan.talent.core.navigation.MediaGalleryRouteArgs
import com.solnevan.talent.core.navigation.PostDetailRouteArgs
import com.solnevan.talent.core.navigation.PostListRouteSnapshot
import com.solnevan.talent.core.navigation.RecruiterProfileFieldRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.media.model.MediaGalleryItem
import kotlinx.serialization.encodeToString

// Each object gives its route pattern and, where it takes arguments,
// a function that builds the route text.
sealed class Screen(val route: String) {
    data object MapLocationPreview : Screen("map_location_preview?args={args}") {
        fun createRoute(args: MapLocationPreviewRouteArgs): String {
            // The JSON is URI-encoded because its quotes, braces, "&" or "#" would otherwise break
            // the query string. The receiving side decodes and parses it with the same
            // RouteArgCodec.json.
            return "map_location_preview?args=${Uri.encode(RouteArgCodec.json.encodeToString(args))}"
        }
    }
    data object MediaGallery : Screen("media_gallery?args={args}") {
        fun createRoute(items: List<MediaGalleryItem>, initialIndex: Int = 0): String {
            // The whole item list and start index travel inside the route text, so a long list
            // makes a long route.
            return "media_gallery?args=${Uri.encode(RouteArgCodec.json.encodeToString(MediaGalleryRouteArgs(items, initialIndex)))}"
        }
    }
    data object MembershipRestore : Screen("membership_restore") // 会员恢复购买
    data object MessageJobFilter : Screen("message_job_filter")
    data object MessageSearch : Screen("message_search")
    data object OfferDetail : Screen("offer_detail?offer_id={offer_id}&interview_id={interview_id}") {
        /**
         * Zero marks the unused id: this route sets interview_id to 0, and the preview route below
         * sets offer_id to 0 instead. Both keys are always present, so the pattern's query
         * arguments always get a value.
         */
        fun createRoute(offerId: Int) = "offer_detail?offer_id=$offerId&interview_id=0"
        fun createPreviewRoute(interviewId: Int) = "offer_detail?offer_id=0&interview_id=$interviewId"
    }
    data object ParttimeTime : Screen("parttime_time")
    data object PersonalCertify : Screen("personal_certify?continue_to={continue_to}&continue_scene={continue_scene}") {
        fun createRoute(
            continueTo: String = "",
            continueScene: String = "skill",
        ): String {
            // continueTo may itself be a route holding "?", "&" or "=". Unencoded, those would
            // split it into extra query keys. The empty default still yields "continue_to=".
            val encodedContinueTo = Uri.encode(continueTo)
            val encodedContinueScene = Uri.encode(continueScene)
            return "personal_certify?continue_to=$encodedContinueTo&continue_scene=$encodedContinueScene"
        }
    }
    data object PostDetail : Screen("post_detail?args={args}") {
        fun createRoute(
            postId: Int,
            snapshot: PostListRouteSnapshot? = null,
        ): String {
            return "post_detail?args=${Uri.encode(RouteArgCodec.json.encodeToString(PostDetailRouteArgs(postId, snapshot)))}"
        }
    }
    data object PracticeAttempt : Screen("practice_attempt?practice_attempt_id={practice_attempt_id}") {
        fun createRoute(practiceAttemptId: Int): String {
            return "practice_attempt?practice_attempt_id=$practiceAttemptId"
        }
    }
    data object PracticeHome : Screen("practice_home")
    data object PracticeResult : Screen("practice_result?practice_attempt_id={practice_attempt_id}") {
        fun createRoute(practiceAttemptId: Int): String {
            return "practice_result?practice_attempt_id=$practiceAttemptId"
        }
    }
    data object PracticeWrongBook : Screen("practice_wrong_book")
    data object Preference : Screen("preference")
    data object PrivacySettings : Screen("privacy_settings")
    data object PushSettings : Screen("settings/push")
    data object QuickReply : Screen("quick_reply")
    data object QuickReplyAdd : Screen("quick_reply_add")
    data object ReceivedResumes : Screen("received_resumes") // 收到的简历
    data object RecruiterChatted : Screen("recruiter_chatted")
    data object RecruiterHomeFilter : Screen("recruiter_home_filter") // 招聘方首页筛选
    data object RecruiterInteraction : Screen("recruiter_interaction")
    data object RecruiterJobDetail : Screen("recruiter_job_detail?job_id={job_id}&company_id={company_id}&status={status}") {
        fun createRoute(
            jobId: Int,
            companyId: Int = 0,
            status: String = "",
        ): String {
            // Only status is encoded; the Int ids print as plain digits, which need no escaping.
            return "recruiter_job_detail?job_id=$jobId&company_id=$companyId&status=${Uri.encode(status)}"
        }
    }
    data object RecruiterProfileEdit : Screen("recruiter_profile_edit") // 招聘方详细信息
    data object RecruiterProfileFieldEdit : Screen("recruiter_profile_field_edit?args={args}") {
        fun createRoute(field: String, value: String): String {
            return "recruiter_profile_field_edit?args=${Uri.encode(RouteArgCodec.json.encodeToString(RecruiterProfileFieldRouteArgs(field, value)))}"
        }
    }

}
