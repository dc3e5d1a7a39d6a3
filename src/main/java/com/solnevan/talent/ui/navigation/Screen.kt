package com.solnevan.talent.ui.navigation

import android.net.Uri
import com.solnevan.talent.core.navigation.AddressEditRouteArgs
import com.solnevan.talent.core.navigation.AddressRegionSelectRouteArgs
import com.solnevan.talent.core.navigation.BlockedCompaniesRouteArgs
import com.solnevan.talent.core.navigation.CertificationRouteArgs
import com.solnevan.talent.core.navigation.CompanyAcreageEditRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs

/**
 * Navigation destinations with their route templates and route builders.
 * Structured arguments are serialized to JSON and URI-encoded into the route.
 */
sealed class Screen(val route: String) {
    /**
     * Plain objects without overrides use the default identity equals and the default toString.
     */
    object EnterpriseTerms : Screen("enterprise_terms")
    /**
     * Returns the route unchanged; there are no arguments to fill in.
     */
    object FdhChitchatList : Screen("fdh_chitchat_list") {
        fun createRoute(): String = route
    }
    object CharityAccount : Screen("charity_account")
    object Checkout : Screen("checkout")

    object WorkExperienceEdit : Screen("work_exp_edit?index={index}") {
        /**
         * A null index is sent as -1, so the index argument always parses as an Int. -1 must not
         * be used as a real list position.
         */
        fun createRoute(index: Int? = null): String {
            return if (index != null) "work_exp_edit?index=$index"
            else "work_exp_edit?index=-1"
        }
    }

    object EducationEdit : Screen("edu_edit?index={index}") {
        /**
         * Same rule as WorkExperienceEdit: null becomes -1, so the argument is always present.
         */
        fun createRoute(index: Int? = null): String {
            return if (index != null) "edu_edit?index=$index"
            else "edu_edit?index=-1"
        }
    }

    object ProjectEdit : Screen("project_edit?index={index}") {
        /**
         * Same rule as WorkExperienceEdit: null becomes -1, so the argument is always present.
         */
        fun createRoute(index: Int? = null): String {
            return if (index != null) "project_edit?index=$index"
            else "project_edit?index=-1"
        }
    }

    object ProjectAlbum : Screen("project_album?index={index}") {
        /**
         * Unlike the edit screens, index has no null default here; callers must always give a
         * position.
         */
        fun createRoute(index: Int): String = "project_album?index=$index"
    }

    object CompanyInfoManage : Screen("company_info_manage") {
        /**
         * Equality is by type. This object is the only instance of its type, so this matches
         * identity. hashCode is derived from the route, so it stays the same across processes.
         */
        override fun equals(other: Any?): Boolean = other is CompanyInfoManage
        override fun hashCode(): Int = route.hashCode()
    }

    object CompanyInfoInput : Screen("company_info_input") {
        override fun equals(other: Any?): Boolean = other is CompanyInfoInput
        override fun hashCode(): Int = route.hashCode()
    }

    object CompanyIntroManage : Screen("company_intro_manage") {
        override fun equals(other: Any?): Boolean = other is CompanyIntroManage
        override fun hashCode(): Int = route.hashCode()
    }

    object CompanyIntroEdit : Screen("company_intro_edit") {
        override fun equals(other: Any?): Boolean = other is CompanyIntroEdit
        override fun hashCode(): Int = route.hashCode()
    }

    object CompanyAdminAuthIntro : Screen("company_admin_auth_intro") {
        override fun equals(other: Any?): Boolean = other is CompanyAdminAuthIntro
        /**
         * The hash is a fixed constant. Since equals only accepts this single instance, any
         * constant keeps equals and hashCode consistent. toString returns the plain name instead
         * of the default class name with a hex hash.
         */
        override fun hashCode(): Int = 938814101
        override fun toString(): String = "CompanyAdminAuthIntro"
    }

    object CompanyAdminAuthOptions : Screen("company_admin_auth_options") {
        override fun equals(other: Any?): Boolean = other is CompanyAdminAuthOptions
        override fun hashCode(): Int = 1344267399
        override fun toString(): String = "CompanyAdminAuthOptions"
    }

    object CompanyAdminAuthEdit : Screen("company_admin_auth_edit") {
        override fun equals(other: Any?): Boolean = other is CompanyAdminAuthEdit
        override fun hashCode(): Int = -246939455
        override fun toString(): String = "CompanyAdminAuthEdit"
    }

    object CompanyAddressEdit : Screen("company_address_edit") {
        override fun equals(other: Any?): Boolean = other is CompanyAddressEdit
        override fun hashCode(): Int = 440873118
        override fun toString(): String = "CompanyAddressEdit"
    }

    object CompanyAcreageEdit : Screen("company_acreage_edit?args={args}") {
        /**
         * The argument is JSON-encoded and then passed through Uri.encode. This keeps characters
         * such as { " : & ? from breaking the query string; for example, { becomes %7B, " becomes
         * %22 and & becomes %26. The receiver must decode in the reverse order, URI first and then
         * JSON.
         */
        fun createRoute(value: String = ""): String =
            "company_acreage_edit?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(
                        CompanyAcreageEditRouteArgs.serializer(),
                        CompanyAcreageEditRouteArgs(value),
                    ),
                )
            }"
        override fun equals(other: Any?): Boolean = other is CompanyAcreageEdit
        override fun hashCode(): Int = 309603508
        override fun toString(): String = "CompanyAcreageEdit"
    }

    object ChangeMobile : Screen("change_mobile") {
        override fun equals(other: Any?): Boolean = other is ChangeMobile
        override fun hashCode(): Int = -1882906769
        override fun toString(): String = "ChangeMobile"
    }

    object ChangePassword : Screen("change_password") {
        override fun equals(other: Any?): Boolean = other is ChangePassword
        override fun hashCode(): Int = 597412392
        override fun toString(): String = "ChangePassword"
    }

    /**
     * Chat, ChatHistorySearch, ChatInterviewInvite and ChatSettings all carry the same
     * ChatRouteArgs under the same "args" key. One decoding path can serve all four.
     */
    object Chat : Screen("chat?args={args}") {
        fun createRoute(args: ChatRouteArgs): String =
            "chat?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(ChatRouteArgs.serializer(), args),
                )
            }"

        override fun equals(other: Any?): Boolean = other is Chat
        override fun hashCode(): Int = 2880341
        override fun toString(): String = "Chat"
    }

    object ChatHistorySearch : Screen("chat_history_search?args={args}") {
        fun createRoute(args: ChatRouteArgs): String =
            "chat_history_search?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(ChatRouteArgs.serializer(), args),
                )
            }"

        override fun equals(other: Any?): Boolean = other is ChatHistorySearch
        override fun hashCode(): Int = 1402504711
        override fun toString(): String = "ChatHistorySearch"
    }

    object ChatInterviewInvite : Screen("chat_interview_invite?args={args}") {
        fun createRoute(args: ChatRouteArgs): String =
            "chat_interview_invite?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(ChatRouteArgs.serializer(), args),
                )
            }"

        override fun equals(other: Any?): Boolean = other is ChatInterviewInvite
        override fun hashCode(): Int = 910694357
        override fun toString(): String = "ChatInterviewInvite"
    }

    object ChatSettings : Screen("chat_settings?args={args}") {
        fun createRoute(args: ChatRouteArgs): String =
            "chat_settings?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(ChatRouteArgs.serializer(), args),
                )
            }"

        override fun equals(other: Any?): Boolean = other is ChatSettings
        override fun hashCode(): Int = 782167704
        override fun toString(): String = "ChatSettings"
    }
    object FdhChat : Screen("fdh_chat")
    object Noah : Screen("noah")
    /**
     * As a data class, two JobCreate values are equal when jobOfferId and isDraft match. The route
     * passed to Screen is the template, not the filled-in route.
     */
    data class JobCreate(val jobOfferId: Int? = null, val isDraft: Boolean = false) :
        Screen("job_create?offer_id={offer_id}&is_draft={is_draft}") {
        /**
         * When jobOfferId is null the literal text "null" is written for offer_id and is_draft is
         * forced to false, whatever isDraft holds. The receiving side must therefore treat "null"
         * as no offer rather than as an Int.
         */
        fun createRoute(): String {
            return if (jobOfferId != null) "job_create?offer_id=$jobOfferId&is_draft=$isDraft"
            else "job_create?offer_id=null&is_draft=false"
        }
    }
    object AutoReply : Screen("auto_reply") {
        override fun equals(other: Any?): Boolean = other is AutoReply
        override fun hashCode(): Int = -1534619490
        override fun toString(): String = "AutoReply"
    }
    object Partners : Screen("partners?args={args}") {
        /**
         * A null focusSchoolName is handed to the serializer as is. Whether it appears in the JSON
         * depends on the RouteArgCodec.json settings.
         */
        fun createRoute(focusSchoolName: String? = null): String {
            return "partners?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(
                        PartnersRouteArgs.serializer(),
                        PartnersRouteArgs(focusSchoolName),
                    ),
                )
            }"
        }
    }

    object PartnerOrder : Screen("partner_order?args={args}") {
        fun createRoute(schoolIds: String = "") {
            Uri.encode(
                RouteArgCodec.json.encodeToString(
                    PartnerOrderRouteArgs.serializer(),
                    PartnerOrderRouteArgs(schoolIds),
                ),
            )
        }
    }

    object WorkExperience : Screen("work_experience")
    object Projects : Screen("projects")
    object CompanyProfile : Screen("company_profile")
    object Membership : Screen("membership?args={args}") {
        /**
         * from defaults to an empty string, which is serialized like any other value rather than
         * omitted by this code.
         */
        fun createRoute(from: String = ""): String =
            "membership?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(
                        MembershipRouteArgs.serializer(),
                        MembershipRouteArgs(from),
                    ),
                )
            }"
    }
    /**
     * The route handed to Screen is the raw template with {cardId} and {refId} still in it; the
     * cardId and refId fields are not substituted. Concrete routes must be built elsewhere, and
     * routeTemplate() returns the same string.
     */
    data class CandidateDetail(val cardId: Int, val refId: String) : Screen("candidate_detail/{cardId}?refId={refId}") {
        companion object {
            fun routeTemplate() = "candidate_detail/{cardId}?refId={refId}"
        }
    }
    data class CandidateIntention(val cardId: Int) : Screen("candidate_intention/{cardId}")

    object Address : Screen("address")

    object AddressEdit : Screen("address_edit?owner_type={owner_type}&args={args}") {
        fun createRoute(args: AddressEditRouteArgs): String =
            "address_edit?owner_type=${args.ownerType}&args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(AddressEditRouteArgs.serializer(), args),
                )
            }"

        override fun equals(other: Any?): Boolean = other is AddressEdit
        override fun hashCode(): Int = 1618247041
        override fun toString(): String = "AddressEdit"
    }

    object AddressManage : Screen("address_manage?owner_type={owner_type}&result_key={result_key}") {
        /**
         * Both values are interpolated without Uri.encode. With the default resultKey the route
         * ends in "result_key=" with an empty value.
         */
        fun createRoute(ownerType: String, resultKey: String = ""): String =
            "address_manage?owner_type=$ownerType&result_key=$resultKey"

        override fun equals(other: Any?): Boolean = other is AddressManage
        override fun hashCode(): Int = 583641884
        override fun toString(): String = "AddressManage"
    }

    object AddressRegionSelect : Screen("address_region_select?args={args}") {
        fun createRoute(args: AddressRegionSelectRouteArgs): String =
            "address_region_select?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(
                        AddressRegionSelectRouteArgs.serializer(),
                        args,
                    ),
                )
            }"

        override fun equals(other: Any?): Boolean = other is AddressRegionSelect
        override fun hashCode(): Int = -679614073
        override fun toString(): String = "AddressRegionSelect"
    }

    data class CompanyDetail(val companyId: Int) : Screen("company_detail/{companyId}") {
        companion object {
            fun routeTemplate() = "company_detail/{companyId}"
        }
    }
    data class JobDetail(val jobId: Int) : Screen("job_detail/{jobId}") {
        companion object {
            fun routeTemplate() = "job_detail/{jobId}"
        }
    }
    data class InterviewDetail(val interviewId: String) : Screen("interview_detail/{interviewId}") {
        companion object {
            fun routeTemplate() = "interview_detail/{interviewId}"
        }
    }
    data class SchoolDetail(val schoolId: Int) : Screen("school_detail/{schoolId}") {
        companion object {
            fun routeTemplate() = "school_detail/{schoolId}"
        }
    }
    data class MajorDetail(val majorId: Int) : Screen("major_detail/{majorId}") {
        companion object {
            fun routeTemplate() = "major_detail/{majorId}"
        }
    }
    data class MajorTag(val majorId: Int) : Screen("major_tag/{majorId}") {
        companion object {
            fun routeTemplate() = "major_tag/{majorId}"
        }
    }
    data class SchoolTag(val schoolId: Int) : Screen("school_tag/{schoolId}") {
        companion object {
            fun routeTemplate() = "school_tag/{schoolId}"
        }
    }

    object SkillMap : Screen("skill_map") {
        override fun equals(other: Any?): Boolean = other is SkillMap
        override fun hashCode(): Int = route.hashCode()
    }

    object CandidateTagManage : Screen("candidate_tag_manage") {
        override fun equals(other: Any?): Boolean = other is CandidateTagManage
        override fun hashCode(): Int = -48898919
        override fun toString(): String = "CandidateTagManage"
    }

    object TagPersonalize : Screen("tag_personalize") {
        override fun equals(other: Any?): Boolean = other is TagPersonalize
        override fun hashCode(): Int = route.hashCode()
    }

    object ApplicationFeedback : Screen("application_feedback?args={args}") {
        fun createRoute(candidateId: Int): String =
            "application_feedback?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(
                        ApplicationFeedbackRouteArgs.serializer(),
                        ApplicationFeedbackRouteArgs(candidateId),
                    ),
                )
            }"
    }

    /**
     * The route given to Screen is the template; the field values are not inserted. source,
     * recommendId and alreadyApplied have defaults here, so only jobId is required to construct a
     * value.
     */
    data class JobApply(
        val jobId: Int,
        val source: String = AppConstants.SOURCE_DIRECT,
        val recommendId: Int = 0,
        val alreadyApplied: Boolean = false
    ) : Screen("job_apply/{jobId}?source={source}&recommendId={recommendId}&alreadyApplied={alreadyApplied}") {
        companion object {
            fun routeTemplate() = "job_apply/{jobId}?source={source}&recommendId={recommendId}&alreadyApplied={alreadyApplied}"
        }
    }

    object Certification : Screen("certification?args={args}") {
        fun createRoute(certMode: String): String =
            "certification?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(
                        CertificationRouteArgs.serializer(),
                        CertificationRouteArgs(certMode),
                    ),
                )
            }"

        override fun equals(other: Any?): Boolean = other is Certification
        override fun hashCode(): Int = 868720989
        override fun toString(): String = "Certification"
    }

    object BenefitTaskCenter : Screen("benefit_task_center")
    object Benefits : Screen("benefits") {
        override fun equals(other: Any?): Boolean = other is Benefits
        override fun hashCode(): Int = 1721759801
        override fun toString(): String = "Benefits"
    }
    object HelpAndFeedback : Screen("help_and_feedback")
    /**
     * title and category are free text placed in query positions of the template. Any route built
     * from them needs encoding of its own.
     */
    data class HelpDetail(val docId: Int, val title: String, val category: String) : Screen("help_detail/{docId}?title={title}&category={category}") {
        companion object {
            fun routeTemplate() = "help_detail/{docId}?title={title}&category={category}"
        }
    }
    object Favorites : Screen("favorites")
    object QuickDrafts : Screen("quick_drafts")
    object Applications : Screen("applications") {
        override fun equals(other: Any?): Boolean = other is Applications
        override fun hashCode(): Int = -676546528
        override fun toString(): String = "Applications"
    }
    object AutoGreetCandidateList : Screen("auto_greet_candidate_list")
    object Interviews : Screen("interviews")
    object CollabMembers : Screen("collab_members") {
        override fun equals(other: Any?): Boolean = other is CollabMembers
        override fun hashCode(): Int = 1514423535
        override fun toString(): String = "CollabMembers"
    }
    object JobOfferEditor : Screen("job_offer_editor")
    object JobOfferCreateEntry : Screen("job_offer_create_entry")
    object MyDraftList : Screen("my_draft_list")
    object ComplaintReport : Screen("complaint_report")

    object Blocked : Screen("blocked")
    object BlockedCompanies : Screen("blocked_companies?args={args}") {
        /**
         * focusCompanyId defaults to 0, which is serialized like any other Int.
         */
        fun createRoute(focusCompanyId: Int = 0): String =
            "blocked_companies?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(
                        BlockedCompaniesRouteArgs.serializer(),
                        BlockedCompaniesRouteArgs(focusCompanyId),
                    ),
                )
            }"

        override fun equals(other: Any?): Boolean = other is BlockedCompanies
        override fun hashCode(): Int = 923325900
        override fun toString(): String = "BlockedCompanies"
    }

    object BlockCompanySearch : Screen("block_company_search") {
        override fun equals(other: Any?): Boolean = other is BlockCompanySearch
        override fun hashCode(): Int = -1517971915
        override fun toString(): String = "BlockCompanySearch"
    }

    object WebBrowser : Screen("web_browser?args={args}") {
        /**
         * The url sits inside the JSON payload, so its own ? and & are encoded with it and cannot
         * split the outer query. A null title is passed to the serializer unchanged.
         */
        fun createRoute(url: String, title: String? = null): String =
            "web_browser?args=${
                Uri.encode(
                    RouteArgCodec.json.encodeToString(
                        WebBrowserRouteArgs.serializer(),
                        WebBrowserRouteArgs(url, title),
                    ),
                )
            }"
    }

    object BindMobile : Screen("bind_mobile?wechat_redis_key={wechat_redis_key}") {
        /**
         * This is the one plain, non-JSON argument that is URI-encoded, so reserved characters in
         * the key survive as a single query value.
         */
        fun createRoute(wechatRedisKey: String): String =
            "bind_mobile?wechat_redis_key=${Uri.encode(wechatRedisKey)}"

        override fun equals(other: Any?): Boolean = other is BindMobile
        override fun hashCode(): Int = 810642812
        override fun toString(): String = "BindMobile"
    }

}
