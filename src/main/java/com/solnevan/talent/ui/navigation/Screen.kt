/*
 * Defines the app's navigation destinations as one sealed hierarchy in which every subtype passes
 * a route template to `route`, using `{name}` placeholders in path segments or query values, and
 * argument-taking destinations add builders that turn typed values into a concrete route. `route`
 * is the text a destination is registered under, and `createRoute` or a sibling builder gives the
 * text to navigate to. Builders pass values in one of two ways. Ids, flags and short strings go
 * straight into path or query positions, with free text put through `Uri.encode`. Structured
 * inputs become a route-args object that `RouteArgCodec.json` serializes to JSON, `Uri.encode`
 * escapes, and the builder places in a single `args` query value, which the receiving side has to
 * decode with the same codec and type. Apart from the two register-step builders, which delegate
 * to functions elsewhere, each builder only assembles text from its parameters and keeps no state.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import com.solnevan.talent.core.navigation.AddressEditRouteArgs
import com.solnevan.talent.core.navigation.AddressRegionSelectRouteArgs
import com.solnevan.talent.core.navigation.BlockedCompaniesRouteArgs
import com.solnevan.talent.core.navigation.CertificationRouteArgs
import com.solnevan.talent.core.navigation.CompanyAcreageEditRouteArgs
import com.solnevan.talent.core.navigation.EduTextSearchRouteArgs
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
import com.solnevan.talent.core.navigation.MapLocationPreviewRouteArgs
import com.solnevan.talent.core.navigation.MediaGalleryRouteArgs
import com.solnevan.talent.core.navigation.PostDetailRouteArgs
import com.solnevan.talent.core.navigation.PostListRouteSnapshot
import com.solnevan.talent.core.navigation.RecruiterProfileFieldRouteArgs
import com.solnevan.talent.core.navigation.RegionCitySelectRouteArgs
import com.solnevan.talent.core.navigation.ReportRouteArgs
import com.solnevan.talent.core.navigation.ResumeTrainingDescriptionRouteArgs
import com.solnevan.talent.core.navigation.ResumeTrainingEditRouteArgs
import com.solnevan.talent.core.navigation.ResumeTrainingRouteSnapshot
import com.solnevan.talent.core.navigation.ResumeTrainingTextSearchRouteArgs
import com.solnevan.talent.core.navigation.ResumeWorkEditRouteArgs
import com.solnevan.talent.core.navigation.ResumeWorkRouteSnapshot
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.navigation.SeekerResumeListRouteSnapshot
import com.solnevan.talent.core.navigation.SeekerResumeRouteArgs
import com.solnevan.talent.core.navigation.SkillTagSelectRouteArgs
import com.solnevan.talent.core.navigation.TransferDetailRouteArgs
import com.solnevan.talent.core.navigation.TransferListRouteSnapshot
import com.solnevan.talent.core.navigation.VideoPreviewRouteArgs
import com.solnevan.talent.core.navigation.WebRouteArgs
import com.solnevan.talent.core.navigation.WorkDescriptionEditRouteArgs
import com.solnevan.talent.domain.common.media.model.MediaGalleryItem
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterEntryMode
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.recruiterRegisterRouteFor
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.resumeRegisterRouteFor
import kotlinx.serialization.encodeToString

/**
 * Navigation destinations with their route templates and route builders.
 * Structured arguments are serialized to JSON and URI-encoded into the route.
 */
sealed class Screen(val route: String) {    /**
     * Plain objects without overrides use the default identity equals and the default toString.
     */
    object EnterpriseTerms : Screen("enterprise_terms")
    /**
     * The template has no placeholders, so `createRoute` returns `route` unchanged and the
     * registered pattern is also the navigable text.
     */
    object FdhChitchatList : Screen("fdh_chitchat_list") {
        fun createRoute(): String = route
    }
    object CharityAccount : Screen("charity_account")
    object Checkout : Screen("checkout")

    /**
     * The `index` query value is always written, so the destination always receives an integer:
     * `createRoute(2)` gives `work_exp_edit?index=2`, and `createRoute()` or `createRoute(null)`
     * gives `work_exp_edit?index=-1`. A real index of -1 therefore cannot be told apart from a
     * missing one.
     */
    object WorkExperienceEdit : Screen("work_exp_edit?index={index}") {
        fun createRoute(index: Int? = null): String {
            return if (index != null) "work_exp_edit?index=$index"
            else "work_exp_edit?index=-1"
        }
    }

    /**
     * Uses the same null-to-minus-one rule as `WorkExperienceEdit`: `createRoute()` yields
     * `edu_edit?index=-1`, and any non-null value, including a negative one, is written as given.
     */
    object EducationEdit : Screen("edu_edit?index={index}") {
        fun createRoute(index: Int? = null): String {
            return if (index != null) "edu_edit?index=$index"
            else "edu_edit?index=-1"
        }
    }

    /**
     * `createRoute(0)` gives `project_edit?index=0`, and a null index gives
     * `project_edit?index=-1`. The receiver reads a plain integer in both cases.
     */
    object ProjectEdit : Screen("project_edit?index={index}") {
        fun createRoute(index: Int? = null): String {
            return if (index != null) "project_edit?index=$index"
            else "project_edit?index=-1"
        }
    }

    /**
     * Unlike the three edit destinations above, the index is required and has no -1 fallback, so
     * `createRoute(3)` always produces `project_album?index=3`.
     */
    object ProjectAlbum : Screen("project_album?index={index}") {
        fun createRoute(index: Int): String = "project_album?index=$index"
    }

    /**
     * `equals` holds only for this singleton, because an `object` has exactly one instance, and
     * `hashCode` comes from the route text, so equal values hash alike. `toString` is not
     * overridden, so it keeps the default `Object` form, unlike the neighbours below that return
     * their names.
     */
    object CompanyInfoManage : Screen("company_info_manage") {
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

    /**
     * The fixed hash constant works with `equals` because only the single instance ever compares
     * equal, so any constant would keep the equals/hashCode contract. `toString` returns the plain
     * name, which gives this object the same text a `data object` would have.
     */
    object CompanyAdminAuthIntro : Screen("company_admin_auth_intro") {
        override fun equals(other: Any?): Boolean = other is CompanyAdminAuthIntro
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

    /**
     * `createRoute()` with no argument still serializes an args object holding an empty string, so
     * the `args` value is never missing. In the escaped JSON, quotes become `%22`, braces
     * `%7B`/`%7D` and colons `%3A`, so none of them can break the outer query string.
     */
    object CompanyAcreageEdit : Screen("company_acreage_edit?args={args}") {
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
     * The same `ChatRouteArgs` value can open this route or any of the three chat routes below,
     * because they differ only in the route prefix. A change to that args type affects all four
     * destinations, and each must decode with `ChatRouteArgs.serializer()`.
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

    /**
     * Encodes its `ChatRouteArgs` exactly as `Chat` does, under the `chat_history_search` prefix,
     * so both destinations decode the same JSON shape.
     */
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

    /**
     * This is the last of the four chat routes that share `ChatRouteArgs`. Its name-returning
     * `toString` and fixed hash follow the pattern of the objects above.
     */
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
     * Unlike the objects, this is a data class whose instances carry the values that `createRoute`
     * reads. `JobCreate(7, true).createRoute()` gives `job_create?offer_id=7&is_draft=true`. With
     * a null `jobOfferId` it writes the literal text `null` for `offer_id` and `false` for
     * `is_draft`, whatever `isDraft` holds, so the reader of `offer_id` has to accept the text
     * `null`.
     */
    data class JobCreate(val jobOfferId: Int? = null, val isDraft: Boolean = false) :
        Screen("job_create?offer_id={offer_id}&is_draft={is_draft}") {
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
         * A null `focusSchoolName` still produces a full `args` value, and the null travels inside
         * the serialized object. How it appears in the JSON depends on the `RouteArgCodec.json`
         * settings and the `PartnersRouteArgs` defaults.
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
        /**
         * Joins the prefix with `+` rather than a string template, and the result is the same as
         * in the other args builders. An empty `schoolIds` still gives a non-empty escaped JSON
         * value.
         */
        fun createRoute(schoolIds: String = ""): String {
            return "partner_order?args=" + Uri.encode(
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
         * `from` defaults to an empty string, so `createRoute()` still yields a decodable `args`
         * value, and the destination sees an empty `from` rather than a missing parameter.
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
     * `route` of every instance is the placeholder template, not a filled path, so two instances
     * with different ids share the same `route`. `cardId` and `refId` stay as data-class
     * properties, and `routeTemplate()` returns that same template without needing an instance.
     */
    data class CandidateDetail(val cardId: Int, val refId: String) : Screen("candidate_detail/{cardId}?refId={refId}") {
        companion object {
            fun routeTemplate() = "candidate_detail/{cardId}?refId={refId}"
        }
    }
    /**
     * As with `CandidateDetail`, an instance's `route` is the template
     * `candidate_intention/{cardId}`, and `cardId` exists only as a property. This type has no
     * companion `routeTemplate()`.
     */
    data class CandidateIntention(val cardId: Int) : Screen("candidate_intention/{cardId}")

    object Address : Screen("address")

    object AddressEdit : Screen("address_edit?owner_type={owner_type}&args={args}") {
        /**
         * `ownerType` is written twice: unescaped as the `owner_type` query value, and inside the
         * escaped JSON. Because the first copy skips `Uri.encode`, a value containing `&`, `=`,
         * `#` or a space would change how the query splits, so owner types must be plain tokens.
         */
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
         * Both values are inserted without escaping, so they must be plain tokens. With the
         * default, `createRoute("seeker")` gives `address_manage?owner_type=seeker&result_key=`,
         * and the destination then reads an empty result key.
         */
        fun createRoute(ownerType: String, resultKey: String = ""): String =
            "address_manage?owner_type=$ownerType&result_key=$resultKey"

        override fun equals(other: Any?): Boolean = other is AddressManage
        override fun hashCode(): Int = 583641884
        override fun toString(): String = "AddressManage"
    }

    object AddressRegionSelect : Screen("address_region_select?args={args}") {
        /**
         * The whole `AddressRegionSelectRouteArgs` is serialized as given, and the builder adds no
         * defaults of its own, so the caller fully decides what the destination receives.
         */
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

    /**
     * Like `CandidateDetail`, the instance's `route` and the companion's `routeTemplate()` are the
     * same placeholder text, and `companyId` is kept only as a property. The school, major and tag
     * detail classes below follow the same pattern.
     */
    data class CompanyDetail(val companyId: Int) : Screen("company_detail/{companyId}") {
        companion object {
            fun routeTemplate() = "company_detail/{companyId}"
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
    /**
     * The path prefix is `major_tag` while `MajorDetail` uses `major_detail`. The two templates
     * differ only in that segment, so each resolves to its own destination.
     */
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

    /**
     * Same hand-written equality as `CompanyInfoManage`: true only for this instance, hashed from
     * the route text, with the default `Object` `toString`.
     */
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

    /**
     * `candidateId` is required and has no default, so every route to this destination carries an
     * id inside the JSON.
     */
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
     * Instances carry the job id, source, recommend id and applied flag, while `route` stays the
     * raw template. `source` defaults to `AppConstants.SOURCE_DIRECT`, `recommendId` to 0 and
     * `alreadyApplied` to false. Whoever fills the template must put in all four, or the
     * destination receives placeholder text.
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
        /**
         * `certMode` is required and travels only inside the JSON, so its text needs no escaping
         * beyond the single `Uri.encode` of the whole document.
         */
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
     * `title` and `category` are query values in this template, and no builder here escapes them.
     * Code that fills the template has to `Uri.encode` free text, or a title containing `&` would
     * be cut at that character.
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
         * The default `focusCompanyId` of 0 is serialized like any other id, so the destination
         * receives 0 rather than an absent field and has to treat 0 as "no focus" itself.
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
         * `url` travels inside the JSON, so its own `?`, `&` and `=` are escaped along with
         * everything else and cannot mix with this route's query. `title` may be null. Compare
         * `Web`, which takes non-null strings with empty defaults.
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
         * Only the key is escaped, with `Uri.encode`. For example, a space becomes `%20` and `/`
         * becomes `%2F`, so any key text stays inside the single `wechat_redis_key` value.
         */
        fun createRoute(wechatRedisKey: String): String =
            "bind_mobile?wechat_redis_key=${Uri.encode(wechatRedisKey)}"

        override fun equals(other: Any?): Boolean = other is BindMobile
        override fun hashCode(): Int = 810642812
        override fun toString(): String = "BindMobile"
    }


    /**
     * 类型化导航路由
     *
     * 静态路由直接返回 route 字符串；
     * 带参数路由提供 createRoute() 工厂方法用于导航跳转。
     */
    // ── 启动 / 认证 ──
    data object Splash : Screen("splash")
    data object Login : Screen("login")
    data object MobileLogin : Screen("mobile_login")
    /**
     * As a `data object` it gets a `toString` that returns its name and matching equality, which
     * the plain objects above write by hand. `createRoute("138 0000")` gives
     * `verify_code?mobile=138%200000`.
     */
    data object VerifyCode : Screen("verify_code?mobile={mobile}") {
        fun createRoute(mobile: String) = "verify_code?mobile=${Uri.encode(mobile)}"
    }
    data object ForgotPassword : Screen("forgot_password?mobile={mobile}") {
        /**
         * With the empty default, `createRoute()` produces `forgot_password?mobile=`, an empty but
         * present value, so the destination does not fall back to its declared default.
         */
        fun createRoute(mobile: String = "") = "forgot_password?mobile=${Uri.encode(mobile)}"
    }
    data object ResetPassword : Screen("reset_password?mobile={mobile}&sms_id={sms_id}&verify_code={verify_code}") {
        /**
         * Each part is escaped separately. `createRoute("+86 138", "a1")` yields
         * `reset_password?mobile=%2B86%20138&sms_id=a1&verify_code=`: the `+` becomes `%2B`, so it
         * is not read back as a space, and the omitted code arrives as an empty value.
         */
        fun createRoute(mobile: String, smsId: String, verifyCode: String = "") =
            "reset_password?mobile=${Uri.encode(mobile)}&sms_id=${Uri.encode(smsId)}&verify_code=${Uri.encode(verifyCode)}"
    }
    data object ProfileInit : Screen("profile_init")
    data object EditName : Screen("edit_name")
    data object EditDescription : Screen("edit_description")
    data object ContactUs : Screen("contact_us")

    // ── 求职者 ──

    /** 求职者 Tab 根路由 */
    data object SeekerTabRoot : Screen("seeker_tab_root")

    /** 招聘 tab 栏目路由（对应 jobseeker shell） */
    data object JobseekerShell : Screen("jobseeker_shell")
    data object JobDetailBottomNavRedirect : Screen("job_detail_redirect/{id}") {
        /**
         * The id sits in a path segment. `Uri.encode` turns `/` into `%2F`, so
         * `createRoute("a/b")` stays one segment: `job_detail_redirect/a%2Fb`. Without the
         * escaping, the route would gain an extra segment and fail to match the template.
         */
        fun createRoute(id: String) = "job_detail_redirect/${Uri.encode(id)}"
    }

    data object TalentDetailBottomNavRedirect : Screen("talent_detail_redirect/{id}") {
        fun createRoute(id: String) = "talent_detail_redirect/${Uri.encode(id)}"
    }

    data object TalentDetail : Screen("talent_detail/{id}") {
        /**
         * The id is escaped the same way as in the redirect routes, so an id with `/` or `?` stays
         * inside the single `{id}` segment.
         */
        fun createRoute(id: String) = "talent_detail/${Uri.encode(id)}"
    }

    // ── 求职者：求职方式选择 ──
    data object ResumeTypeSelect : Screen("resume_type_select")
    data object JobFilter : Screen("job_filter")

    // ── 招聘者 Tab ──
    data object RecruiterJobs : Screen("recruiter_jobs")
    data object RecruiterFiles : Screen("recruiter_files")
    data object RecruiterGigs : Screen("recruiter_gigs")
    data object RecruiterGigTopup : Screen("recruiter_gig_topup")
    data object RecruiterRoster : Screen("recruiter_roster")
    data object RecruiterMine : Screen("recruiter_mine")

    // ── 人才库 ──
    data object TalentLibrary : Screen("talent_library")

    data object JobList : Screen("job_list/{status}") {
        /**
         * `status` is an integer written straight into the path, so `createRoute(2)` gives
         * `job_list/2`, and negative values appear with their minus sign.
         */
        fun createRoute(status: Int) = "job_list/$status"
    }
    data object CreateJob : Screen("create_job?job_id={job_id}&company_id={company_id}") {
        /**
         * Both ids default to 0, so `createRoute()` gives `create_job?job_id=0&company_id=0`. A
         * value of 0 stands for an absent id here, unlike the -1 used by the resume edit builders.
         */
        fun createRoute(jobId: Int = 0, companyId: Int = 0) =
            "create_job?job_id=$jobId&company_id=$companyId"
    }
    data object JobPayment : Screen("job_payment/{jobId}") {
        fun createRoute(jobId: Int) = "job_payment/$jobId"
    }
    data object RecruiterTalentListSearch : Screen("recruiter_talent_list_search")

    // ── 文件管理 ──
    data object FileResumePreview : Screen("file_resume_preview?log_id={log_id}") {
        fun createRoute(logId: Int) = "file_resume_preview?log_id=$logId"
    }
    data object LocationPicker : Screen("location_picker?lat={lat}&lng={lng}") {
        /**
         * A null coordinate becomes an empty string, so `createRoute()` gives
         * `location_picker?lat=&lng=`. `createRoute(22.5, 114.1)` gives `lat=22.5&lng=114.1`:
         * `Uri.encode` leaves `.` and `-` as they are, so the numbers pass through unchanged.
         * Readers have to handle the empty case before parsing a number.
         */
        fun createRoute(lat: Double? = null, lng: Double? = null): String {
            val latPart = lat?.toString() ?: ""
            val lngPart = lng?.toString() ?: ""
            return "location_picker?lat=${Uri.encode(latPart)}&lng=${Uri.encode(lngPart)}"
        }
    }

    // ── Gig ──
    data object GigHall : Screen("gig_hall")
    data object GigDetail : Screen("gig_detail?shift_id={shift_id}&managing={managing}") {
        /**
         * The Boolean is written as `true` or `false`, so `createRoute(9)` gives
         * `gig_detail?shift_id=9&managing=false`.
         */
        fun createRoute(shiftId: Int, managing: Boolean = false) =
            "gig_detail?shift_id=$shiftId&managing=$managing"
    }
    data object GigMineShifts : Screen("gig_mine_shifts")

    // ── 我的 ──
    data object Mine : Screen("mine")
    /** 职位收藏列表 */
    data object SaveJobList : Screen("save_job_list")
    data object Feedback : Screen("feedback")
    data object Resume : Screen("resume")
    data object ResumeAIHome : Screen("resume_ai_home")
    data object ResumeAIWrite : Screen("resume_ai_write")
    data object ResumeResumeWrite : Screen("resume_manual")
    data object CreatePost : Screen("create_post")
    data object Preferences : Screen("preferences")
    data object Settings : Screen("settings")

    // ── 招聘者入门 ──
    data object RecruiterOnboardingName : Screen("recruiter_onboarding_name")

    data object CompanyInfo : Screen("company_info")
    data object CompanyScaleSelect : Screen("company_scale_select?args={args}") {
        /**
         * Defaults to `selectedId` 0, and the serialized args carry it even when nothing is
         * selected. The args type is named with its full package here rather than imported, and
         * the output is the same.
         */
        fun createRoute(selectedId: Int = 0): String {
            val args = com.solnevan.talent.core.navigation.CompanyScaleSelectRouteArgs(selectedId = selectedId)
            return "company_scale_select?args=${Uri.encode(RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.CompanyScaleSelectRouteArgs.serializer(), args))}"
        }
    }

    data object CompanyPublicDetail : Screen("company_public_detail?args={args}") {
        /**
         * Name and logo may be null and are passed into the args unchanged. Only `companyId` is
         * required, so a destination can be opened with just an id.
         */
        fun createRoute(companyId: Int, companyName: String? = null, companyLogo: String? = null): String {
            val args = com.solnevan.talent.core.navigation.CompanyPublicDetailRouteArgs(
                companyId = companyId,
                companyName = companyName,
                companyLogo = companyLogo,
            )
            return "company_public_detail?args=${Uri.encode(RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.CompanyPublicDetailRouteArgs.serializer(), args))}"
        }
    }

    // ── 公司搜索 ──
    data object CompanySearch : Screen("company_search")
    data object CompanyAdminAuth : Screen("company_admin_auth/{companyId}") {
        /**
         * The company id is a path segment, so `createRoute(15)` gives `company_admin_auth/15`.
         * This is unrelated to the `company_admin_auth_*` singletons near the top, which take no
         * arguments.
         */
        fun createRoute(companyId: Int) = "company_admin_auth/$companyId"
    }
    data object CompanyAdminAuthResult : Screen("company_admin_auth_result")
    data object CompanyLeave : Screen("company_leave?company_id={company_id}&company_name={company_name}&is_current={is_current}") {
        /**
         * The name is escaped and the flag defaults to true, so `createRoute(3, "A&B")` gives
         * `company_leave?company_id=3&company_name=A%26B&is_current=true`. The `&` inside the name
         * cannot start a new parameter.
         */
        fun createRoute(companyId: Int, companyName: String, isCurrent: Boolean = true): String =
            "company_leave?company_id=$companyId&company_name=${Uri.encode(companyName)}&is_current=$isCurrent"
    }

    // ── 工作偏好编辑 ──
    data object SkillTagEdit : Screen("skill_tag_edit")
    data object CustomSkillTag : Screen("custom_skill_tag")

    // ── 标签编辑 ──
    data object TagEdit : Screen("tag_edit")

    // ── 微信绑定 ──
    data object WeChatBind : Screen("wechat_bind")

    // ── 简历编辑页 ──
    data object ResumeEdit : Screen("resume_edit?resumeType={resumeType}") {
        fun createRoute(resumeType: Int = 0) = "resume_edit?resumeType=$resumeType"
    }
    data object LocationEdit : Screen("location_edit?city={city}&province={province}&longitude={longitude}&latitude={latitude}") {
        /**
         * Coordinates come in as strings and are escaped like the names, and every parameter
         * defaults to empty. `createRoute()` yields four present but empty values, which the
         * destination has to tolerate.
         */
        fun createRoute(city: String = "", province: String = "", longitude: String = "", latitude: String = "") =
            "location_edit?city=${Uri.encode(city)}&province=${Uri.encode(province)}&longitude=${Uri.encode(longitude)}&latitude=${Uri.encode(latitude)}"
    }

    // ── AI 简历生成编辑页 ──
    data object AIResume : Screen("ai_resume")

    // ── AI 简历通用：投集 / AI合成 ──
    data object UploadResumePrompt : Screen("upload_resume_prompt/{companyId}") {
        fun createRoute(companyId: Int) = "upload_resume_prompt/$companyId"
    }

    // ── 自填简历 ──
    data object SelfFillResume : Screen("self_fill_resume")
    data object ImmediateCallback : Screen("immediate_callback?company_id={company_id}&company_name={company_name}&company_logo={company_logo}&is_callback={is_callback}&delivery_id={delivery_id}&journey_id={journey_id}") {
        /**
         * The two texts go through `orEmpty()` and then `encodeForUri()`, while the nullable ids
         * are written as an empty value when null. `createRoute(5, null, null, true)` gives empty
         * `company_name`, `company_logo`, `delivery_id` and `journey_id` values, with
         * `is_callback=true`.
         */
        fun createRoute(
            companyId: Int,
            companyName: String?,
            companyLogoUrl: String?,
            isCallback: Boolean,
            deliveryId: Int? = null,
            journeyId: Int? = null
        ) =
            "immediate_callback?company_id=${companyId}&company_name=${companyName.orEmpty().encodeForUri()}&company_logo=${companyLogoUrl.orEmpty().encodeForUri()}&is_callback=$isCallback&delivery_id=${deliveryId ?: ""}&journey_id=${journeyId ?: ""}"
    }
    data object InterviewInfoCollect : Screen("interview_info_collect/{companyId}") {
        fun createRoute(companyId: Int) = "interview_info_collect/$companyId"
    }
    data object InterviewInfoConfirm : Screen("interview_info_confirm?company_id={company_id}&address={address}&time={time}&interviewer={interviewer}&phone={phone}") {
        /**
         * Each nullable text becomes empty and is then escaped, so a null address yields
         * `address=`. For example, `"A Rd 1"` becomes `A%20Rd%201`. `companyId` is written raw as
         * an integer.
         */
        fun createRoute(companyId: Int, address: String?, time: String?, interviewer: String?, phone: String?): String {
            val safeAddress = address.orEmpty()
            val safeInterviewer = interviewer.orEmpty()
            val safePhone = phone.orEmpty()
            val encAddress = Uri.encode(safeAddress)
            val encTime = Uri.encode(time.orEmpty())
            val encInterviewer = Uri.encode(safeInterviewer)
            val encPhone = Uri.encode(safePhone)
            return "interview_info_confirm?company_id=$companyId&address=$encAddress&time=$encTime&interviewer=$encInterviewer&phone=$encPhone"
        }
    }

    data object AIFillIntro : Screen("ai_fill_intro")

    // ── AI填收货信息 ──
    data object AIReceiptFillIntro : Screen("ai_receipt_fill_intro?tracking_number={tracking_number}&company_name={company_name}&company_logo={company_logo}&job_title={job_title}&job_id={job_id}") {
        fun createRoute(trackingNumber: String, companyName: String, companyLogo: String, jobTitle: String, jobId: Int): String {
            return "ai_receipt_fill_intro?tracking_number=${Uri.encode(trackingNumber)}&company_name=${Uri.encode(companyName)}&company_logo=${Uri.encode(companyLogo)}&job_title=${Uri.encode(jobTitle)}&job_id=$jobId"
        }
    }
    data object AIReceiptFillEdit : Screen("ai_receipt_fill_edit?tracking_number={tracking_number}&company_name={company_name}&company_logo={company_logo}&job_title={job_title}&job_id={job_id}&job_date={job_date}&job_money={job_money}&transport_time={transport_time}&transport_address={transport_address}") {
        fun createRoute(
            trackingNumber: String,
            companyName: String,
            companyLogo: String,
            jobTitle: String,
            jobId: Int,
            jobDate: String,
            jobMoney: String,
            transportTime: String,
            transportAddress: String
        ): String {
            // This extends the intro route with date, money, transport time and transport address,
            // and escapes each one the same way. Parameter order must follow the constructor,
            // because all nine are required and most are `String`, so swapped arguments would
            // still compile.
            return "ai_receipt_fill_edit?tracking_number=${Uri.encode(trackingNumber)}&company_name=${Uri.encode(companyName)}&company_logo=${Uri.encode(companyLogo)}&job_title=${Uri.encode(jobTitle)}&job_id=$jobId&job_date=${Uri.encode(jobDate)}&job_money=${Uri.encode(jobMoney)}&transport_time=${Uri.encode(transportTime)}&transport_address=${Uri.encode(transportAddress)}"
        }
    }
    data object ReceiptConfirm : Screen("receipt_confirm?tracking_number={tracking_number}&receiver_name={receiver_name}&receiver_phone={receiver_phone}&receive_time={receive_time}&receive_address={receive_address}&show_toast={show_toast}") {
        fun createRoute(trackingNumber: String, receiverName: String, receiverPhone: String, receiveTime: String, receiveAddress: String, showToast: Boolean = false): String {
            // All five texts are escaped, and `showToast` defaults to false. Because each value is
            // required, an unknown field has to be passed as an empty string, which arrives as an
            // empty value.
            return "receipt_confirm?tracking_number=${Uri.encode(trackingNumber)}&receiver_name=${Uri.encode(receiverName)}&receiver_phone=${Uri.encode(receiverPhone)}&receive_time=${Uri.encode(receiveTime)}&receive_address=${Uri.encode(receiveAddress)}&show_toast=$showToast"
        }
    }

    // ── 我的收货地址 ──
    data object ReceiptAddressList : Screen("receipt_address_list")

    // ── 上传式投集（文件上传流程）──
    data object UploadDelivery : Screen("upload_delivery?company_id={companyId}") {
        /**
         * The query key written is `company_id`, while the template's placeholder is named
         * `{companyId}`, so the destination's argument is declared under the placeholder name, not
         * the query key. `createRoute(4)` gives `upload_delivery?company_id=4`.
         */
        fun createRoute(companyId: Int) = "upload_delivery?company_id=$companyId"
    }
    data object UploadDeliveryReminder : Screen("upload_delivery_reminder?delivery_id={delivery_id}&show_intro={show_intro}&company_id={company_id}") {
        /**
         * When `companyId` is null, the whole `&company_id=` part is left out, not written empty.
         * `createRoute(12, true)` gives `upload_delivery_reminder?delivery_id=12&show_intro=true`,
         * and `createRoute(12, true, 5)` adds `&company_id=5`.
         */
        fun createRoute(deliveryId: Int, showIntro: Boolean, companyId: Int? = null): String {
            val companyPart = companyId?.let { "&company_id=$it" }.orEmpty()
            return "upload_delivery_reminder?delivery_id=$deliveryId&show_intro=$showIntro$companyPart"
        }
    }
    data object UploadForwardCallback : Screen("upload_forward_callback?delivery_id={delivery_id}&page_title={page_title}&allow_resume_send={allow_resume_send}&based_company_order={based_company_order}") {
        fun createRoute(deliveryId: Int, pageTitle: String, allowResumeSend: Boolean, basedCompanyOrder: Int): String {
            // Only `pageTitle` is escaped. The ids and the Boolean are written as plain numbers
            // and `true`/`false`, so a title containing `&` or `=` still arrives whole.
            return "upload_forward_callback?delivery_id=$deliveryId&page_title=${Uri.encode(pageTitle)}&allow_resume_send=$allowResumeSend&based_company_order=$basedCompanyOrder"
        }
    }

    // ── 简历收藏 ──
    data object ResumeCollectList : Screen("resume_collect_list")

    // ── 企业环境 ──
    data object CompanyEnvironmentEdit : Screen("company_environment_edit?args={args}") {
        /**
         * The placeholder text travels inside the JSON, so it can hold any characters. The default
         * empty string still produces a present `args` value.
         */
        fun createRoute(placeholder: String = ""): String {
            val args = com.solnevan.talent.core.navigation.CompanyEnvironmentEditRouteArgs(placeholder = placeholder)
            return "company_environment_edit?args=${Uri.encode(RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.CompanyEnvironmentEditRouteArgs.serializer(), args))}"
        }
    }
    data object CompanyWelfareEdit : Screen("company_welfare_edit?args={args}") {
        /**
         * `selectedIds` is a single string, not a list, so whatever separator the caller uses goes
         * through the JSON unchanged and the destination has to split it.
         */
        fun createRoute(selectedIds: String = ""): String {
            val args = com.solnevan.talent.core.navigation.CompanyWelfareEditRouteArgs(selectedIds = selectedIds)
            return "company_welfare_edit?args=${Uri.encode(RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.CompanyWelfareEditRouteArgs.serializer(), args))}"
        }
    }
    data object CompanyWelfareCustomTag : Screen("company_welfare_custom_tag")

    // ── 职场卡包 ──
    data object WorkWallet : Screen("work_wallet")

    // ── 关于我们 ──
    data object AboutUs : Screen("about_us")

    // ── 公司管理补充路由 ──
    data object AISearchResult : Screen("ai_search_result?query={query}") {
        /**
         * The query is escaped, so `createRoute("a&b c")` gives `ai_search_result?query=a%26b%20c`
         * and the search text survives intact.
         */
        fun createRoute(query: String) = "ai_search_result?query=${Uri.encode(query)}"
    }
    data object CategoryFileList : Screen("category_file_list/{categoryId}") {
        fun createRoute(categoryId: Int) = "category_file_list/$categoryId"
    }
    data object EduTextSearch : Screen("edu_text_search?args={args}") {
        /**
         * `resultKey` is carried in the args next to `searchType`. The name suggests it identifies
         * where the result is handed back, but that handling is not part of this class.
         */
        fun createRoute(searchType: String, resultKey: String): String {
            val args = EduTextSearchRouteArgs(searchType = searchType, resultKey = resultKey)
            return "edu_text_search?args=${Uri.encode(RouteArgCodec.json.encodeToString(EduTextSearchRouteArgs.serializer(), args))}"
        }
    }

    // ── 指派用户 ──
    data object AssignUsers : Screen("assign_users/{jobId}") {
        fun createRoute(jobId: Int) = "assign_users/$jobId"
    }

    // ── 指派岗职 ──
    data object AssignJobTitle : Screen("assign_job_title/{jobId}?intentJson={intentJson}&titleJson={titleJson}") {
        /**
         * Uses `java.net.URLEncoder`, which encodes spaces as `+`, and then turns each `+` into
         * `%20`. A literal plus has already become `%2B`, so it is not affected: `"a b+c"` becomes
         * `a+b%2Bc` and then `a%20b%2Bc`. Without the replace, a decoder that does not treat `+`
         * as a space would keep the plus signs. A null JSON becomes an empty value.
         */
        fun createRoute(jobId: Int, intentJson: String?, titleJson: String?): String {
            val enc = java.net.URLEncoder.encode(intentJson ?: "", "UTF-8").replace("+", "%20")
            val encTitle = java.net.URLEncoder.encode(titleJson ?: "", "UTF-8").replace("+", "%20")
            return "assign_job_title/$jobId?intentJson=$enc&titleJson=$encTitle"
        }
    }

    // ── 求职者委托 ──
    data object JobseekerEntrustList : Screen("jobseeker_entrust_list")

    // ── AI 自我介绍 ──
    data object AIIntro : Screen("ai_intro")
    data object AIIntroEdit : Screen("ai_intro_edit")

    // ── 人才搜索结果 ──
    data object SearchTalent : Screen("search_talent")

    data object Main : Screen("main?args={args}") {
        /**
         * Uses the reified `encodeToString` imported from kotlinx.serialization, which finds the
         * serializer from the static type `MainRouteArgs`. The result is the same as passing
         * `MainRouteArgs.serializer()` explicitly.
         */
        fun createRoute(userType: Int): String {
            val r = MainRouteArgs(userType = userType)
            return "main?args=${Uri.encode(RouteArgCodec.json.encodeToString(r))}"
        }
    }
    data object JobDetail : Screen("jobs?args={args}") {
        fun createRoute(
            jobId: Int,
            snapshot: JobListRouteSnapshot? = null,
            sourceConversationId: Int = 0
        ): String {
            // The route prefix is `jobs`, not the object's name. The optional list snapshot and
            // conversation id go into the same JSON, so `createRoute(10)` still serializes a null
            // snapshot and a zero conversation id.
            val r = JobDetailRouteArgs(jobId = jobId, snapshot = snapshot, sourceConversationId = sourceConversationId)
            return "jobs?args=${Uri.encode(RouteArgCodec.json.encodeToString(r))}"
        }
    }
    // 求职者资料编辑
    object EditProfile : Screen("edit_profile")
    object ResumeManage : Screen("resume_manage")
    data object JobCategorySelect : Screen("job_category_select?args={args}") {
        /**
         * The caller builds the full `JobCategorySelectRouteArgs`, and this builder only
         * serializes and escapes it, so any defaults come from that args type.
         */
        fun createRoute(args: JobCategorySelectRouteArgs): String =
            "job_category_select?args=${Uri.encode(RouteArgCodec.json.encodeToString(args))}"
    }
    object ProjectExperience : Screen("project_experience")
    object Education : Screen("education")
    object Contact : Screen("contact")
    object DesiredJob : Screen("desired_job")
    data object IntentionIndustry : Screen("intention_industry?args={args}") {
        /**
         * `selectedIds` is required, with no default, so callers must pass an empty string when
         * nothing is selected.
         */
        fun createRoute(selectedIds: String): String {
            val r = IntentionIndustryRouteArgs(selectedIds = selectedIds)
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
    object AccountRiskNotice : Screen("account_risk_notice?args={args}") {
        /**
         * The args type is passed through unchanged and serialized by its static type, like
         * `JobCategorySelect`.
         */
        fun createRoute(args: AccountRiskNoticeRouteArgs): String =
            "account_risk_notice?args=${Uri.encode(RouteArgCodec.json.encodeToString(args))}"
    }
    object Account : Screen("account")
    object ChangePhone : Screen("change_phone")
    object ChangeEmail : Screen("change_email")
    object ProfileSearch : Screen("profile_search")
    object Notification : Screen("notification")
    data object HelpCenter : Screen("help_center")
    /**
     * The route contains a `/`, so it takes two path segments and is matched as
     * `settings/license_center`. It is a separate destination from `Settings`.
     */
    data object LicenseCenter : Screen("settings/license_center")
    object TalentProfile : Screen("talent_profile?talent_id={talent_id}") {
        /**
         * `talent_id` is a query value, unlike `TalentDetail`, which puts a string id in the path.
         * `createRoute(8)` gives `talent_profile?talent_id=8`.
         */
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
    /**
     * `operationType.value` is written without escaping, so the values of `OperationType` must be
     * plain tokens for the query to parse as intended.
     */
    object FindPassword : Screen("find_password?operation_type={operation_type}") {
        fun createRoute(operationType: OperationType): String =
            "find_password?operation_type=${operationType.value}"
    }
    object FindPasswordForm : Screen("find_password_form?operation_type={operation_type}&current_password={current_password}") {
        /**
         * The current password is escaped with `Uri.encode`, so characters such as `&`, `=` or `%`
         * in it stay within the single `current_password` value. The operation type is written
         * raw, as in `FindPassword`.
         */
        fun createRoute(operationType: OperationType, currentPassword: String): String =
            "find_password_form?operation_type=${operationType.value}&current_password=${Uri.encode(currentPassword)}"
    }
    object Conversations : Screen("conversations")
    object Collections : Screen("collections")
    data object Interview : Screen("interview")
    data object InterviewDetail : Screen("interview_detail?interview_id={interview_id}") {
        fun createRoute(interviewId: Int): String = "interview_detail?interview_id=$interviewId"
    }
    data object IdentitySelection : Screen("identity_selection")
    object CompanySettings : Screen("company_settings")
    object PetNamemanage : Screen("pet_namemanage")
    data object JobPoster : Screen("job_poster?company_id={company_id}&job_id={job_id}") {
        /**
         * Both ids are required and written as plain integers, and neither has a default.
         */
        fun createRoute(companyId: Int, jobId: Int): String = "job_poster?company_id=$companyId&job_id=$jobId"
    }
    data object JobManagement : Screen("job_management?company_id={company_id}") {
        /**
         * The default 0 gives `job_management?company_id=0`, so the parameter is always present.
         */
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
        /**
         * This and the two map-location builders below serialize caller-built args objects
         * unchanged. Each route decodes its own type, so the objects cannot be swapped between
         * them.
         */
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
         * Both values have defaults and neither is escaped, so `createRoute()` gives
         * `job_work_address?owner_type=recruiter&result_key=job_work_address`. Custom values must
         * also be plain tokens.
         */
        fun createRoute(ownerType: String = "recruiter", resultKey: String = "job_work_address"): String {
            return "job_work_address?owner_type=$ownerType&result_key=$resultKey"
        }
    }
    data object GreetingSetting : Screen("greeting_setting")

    data object ImagePreview : Screen("image_preview?args={args}") {
        /**
         * The URL is wrapped in `ImagePreviewRouteArgs` and serialized, so query characters inside
         * it are escaped as part of the JSON instead of reaching this route's query.
         */
        fun createRoute(url: String): String =
            "image_preview?args=${Uri.encode(RouteArgCodec.json.encodeToString(ImagePreviewRouteArgs(url = url)))}"
    }

    // Each object gives its route pattern and, where it takes arguments,
    // a function that builds the route text.
    data object MapLocationPreview : Screen("map_location_preview?args={args}") {
        fun createRoute(args: MapLocationPreviewRouteArgs): String {
            return "map_location_preview?args=${Uri.encode(RouteArgCodec.json.encodeToString(args))}"
        }
    }
    data object MediaGallery : Screen("media_gallery?args={args}") {
        /**
         * The whole item list and the start index are serialized into one `args` value, so the
         * route grows with the number and size of items. `initialIndex` defaults to 0 and is not
         * checked against the list size here.
         */
        fun createRoute(items: List<MediaGalleryItem>, initialIndex: Int = 0): String {
            return "media_gallery?args=${Uri.encode(RouteArgCodec.json.encodeToString(MediaGalleryRouteArgs(items, initialIndex)))}"
        }
    }
    data object MembershipRestore : Screen("membership_restore") // 会员恢复购买
    data object MessageJobFilter : Screen("message_job_filter")
    data object MessageSearch : Screen("message_search")
    /**
     * Two builders share one template and fill the unused id with 0: `createRoute(4)` gives
     * `offer_detail?offer_id=4&interview_id=0`, and `createPreviewRoute(6)` gives
     * `offer_detail?offer_id=0&interview_id=6`. The destination can tell which id is set by
     * checking for 0.
     */
    data object OfferDetail : Screen("offer_detail?offer_id={offer_id}&interview_id={interview_id}") {
        fun createRoute(offerId: Int) = "offer_detail?offer_id=$offerId&interview_id=0"
        fun createPreviewRoute(interviewId: Int) = "offer_detail?offer_id=0&interview_id=$interviewId"
    }
    data object ParttimeTime : Screen("parttime_time")
    data object PersonalCertify : Screen("personal_certify?continue_to={continue_to}&continue_scene={continue_scene}") {
        /**
         * Both values are escaped. With the defaults, `createRoute()` gives
         * `personal_certify?continue_to=&continue_scene=skill`, and a path such as `a/b` is passed
         * as `a%2Fb`.
         */
        fun createRoute(
            continueTo: String = "",
            continueScene: String = "skill",
        ): String {
            val encodedContinueTo = Uri.encode(continueTo)
            val encodedContinueScene = Uri.encode(continueScene)
            return "personal_certify?continue_to=$encodedContinueTo&continue_scene=$encodedContinueScene"
        }
    }
    data object PostDetail : Screen("post_detail?args={args}") {
        /**
         * The post id and the optional list snapshot share one JSON value, and a null snapshot is
         * serialized rather than left out of the route.
         */
        fun createRoute(
            postId: Int,
            snapshot: PostListRouteSnapshot? = null,
        ): String {
            return "post_detail?args=${Uri.encode(RouteArgCodec.json.encodeToString(PostDetailRouteArgs(postId, snapshot)))}"
        }
    }
    data object PracticeAttempt : Screen("practice_attempt?practice_attempt_id={practice_attempt_id}") {
        /**
         * The id is the only parameter, and `PracticeResult` below uses the same query key, so the
         * same id can open either destination.
         */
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
        /**
         * `status` is a string and is escaped, while the ids are plain integers. `createRoute(11)`
         * gives `recruiter_job_detail?job_id=11&company_id=0&status=`.
         */
        fun createRoute(
            jobId: Int,
            companyId: Int = 0,
            status: String = "",
        ): String {
            return "recruiter_job_detail?job_id=$jobId&company_id=$companyId&status=${Uri.encode(status)}"
        }
    }
    data object RecruiterProfileEdit : Screen("recruiter_profile_edit") // 招聘方详细信息
    data object RecruiterProfileFieldEdit : Screen("recruiter_profile_field_edit?args={args}") {
        /**
         * Field name and value travel together inside the JSON, so a value with spaces, `&` or
         * quotes needs no escaping of its own.
         */
        fun createRoute(field: String, value: String): String {
            return "recruiter_profile_field_edit?args=${Uri.encode(RouteArgCodec.json.encodeToString(RecruiterProfileFieldRouteArgs(field, value)))}"
        }
    }


    data object RecruiterRegister : Screen("recruiter_register")

    data object RecruiterRegisterEntry : Screen("recruiter_register/entry?entry_mode={entry_mode}") {
        /**
         * The route text comes from `mode.routeValue` and is inserted unescaped, so each mode's
         * value must be a plain query token.
         */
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
        /**
         * The template declares a `{step_code}` segment, but the returned text comes entirely from
         * `recruiterRegisterRouteFor`. This object adds nothing to the step code itself.
         */
        fun createRoute(stepCode: String) = recruiterRegisterRouteFor(stepCode)
    }
    data object RecruiterRegisterCompanySelect : Screen("recruiter_register/company_select")
    data object RecruiterRegisterVerifyOptions : Screen("recruiter_register/company_verify")
    data object RecruiterRegisterVerifyResult : Screen("recruiter_register/verify_result")
    data object RecruiterRegisterCompanyIntro : Screen("recruiter_register/company_intro")
    data object RecruiterRegisterCompanyManage : Screen("recruiter_register/company_manage")

    data object RecruiterUnsuitableList : Screen("recruiter_unsuitable_list")

    data object RegionCitySelect : Screen("region_city_select?args={args}") {
        /**
         * The most general builder for this destination. `filterRoute` and `fillInRoute` call it
         * with fixed flags, so a change to a default here only affects direct callers. `max`
         * defaults to 9, the Boolean switches default to off except `includeSelectableLevel`, and
         * the default title is a fixed literal.
         */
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
                mode = mode,
                resultKey = resultKey,
                selectedIds = selectedIds,
                max = max,
                includeProvince = includeProvince,
                includeAll = includeAll,
                includeSelectableLevel = includeSelectableLevel,
                showProvinceTitle = showProvinceTitle,
                title = title,
            )
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(RegionCitySelectRouteArgs.serializer(), args))
            return "region_city_select?args=$encoded"
        }

        /**
         * Fixes the filter preset: `max` 9, `includeAll` true, `includeSelectableLevel` false and
         * `showProvinceTitle` true, with `includeProvince` false. `filterRoute("multi", "k")`
         * therefore equals `createRoute("multi", "k", "", 9, false, true, false, true, "选择城市")`.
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
         * Fixes the fill-in preset: `includeAll` false, `includeSelectableLevel` true and
         * `showProvinceTitle` false. `max` stays adjustable, so `fillInRoute("single", "k", max =
         * 1)` limits selection to one city while keeping the other flags.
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
        /**
         * Reuses `RegionCitySelectRouteArgs` and forces single-selection values (`mode` "single",
         * `max` 1), adding `currentCityName`. Only the route prefix tells the two city pickers
         * apart, since both decode the same args type.
         */
        fun createRoute(
            resultKey: String,
            selectedIds: String = "",
            title: String = "城市选择",
            currentCityName: String = "",
        ): String {
            val args = RegionCitySelectRouteArgs(
                mode = "single",
                resultKey = resultKey,
                selectedIds = selectedIds,
                max = 1,
                includeProvince = false,
                includeAll = false,
                includeSelectableLevel = true,
                showProvinceTitle = false,
                title = title,
                currentCityName = currentCityName,
            )
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(RegionCitySelectRouteArgs.serializer(), args))
            return "region_two_column_city_select?args=$encoded"
        }
    }

    data object Report : Screen("report?args={args}") {
        /**
         * Both the target type and the id are required and are carried only inside the JSON.
         */
        fun createRoute(targetType: String, targetId: Int): String {
            val args = ReportRouteArgs(targetType = targetType, targetId = targetId)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(ReportRouteArgs.serializer(), args))
            return "report?args=$encoded"
        }
    }


    /**
     * App navigation destinations.
     *
     * Routes taking arguments carry them as a single JSON-encoded, URI-escaped
     * `args` query parameter.
     */
    data object ResumeHome : Screen("resume_home")

    data object ResumeProfileEdit : Screen("resume_profile_edit")

    data object ResumeIntentionList : Screen("resume_intention_list")

    data object ResumeIntentionEdit : Screen("resume_intention_edit?args={args}") {
        /**
         * A null `intentId` is serialized as -1, so `createRoute()` produces args whose id is -1.
         * `defaultJobType` defaults to 1 and `hideJobType` to false.
         */
        fun createRoute(
            intentId: Int? = null,
            snapshot: com.solnevan.talent.core.navigation.ResumeIntentionRouteSnapshot? = null,
            defaultJobType: Int = 1,
            hideJobType: Boolean = false,
        ): String {
            val args = com.solnevan.talent.core.navigation.ResumeIntentionEditRouteArgs(
                intentionId = intentId ?: -1,
                snapshot = snapshot,
                defaultJobType = defaultJobType,
                hideJobType = hideJobType,
            )
            return "resume_intention_edit?args=" + Uri.encode(
                RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.ResumeIntentionEditRouteArgs.serializer(), args)
            )
        }
    }

    data object ResumeAttachment : Screen("resume_attachment")

    /**
     * The `resume_attachment/...` routes are separate literal routes that share a path prefix. The
     * first segment does not nest them, so each must be registered on its own.
     */
    data object ResumeAttachmentList : Screen("resume_attachment/list")

    data object ResumeAttachmentDetail : Screen("resume_attachment/detail")

    data object ResumeAttachmentUpload : Screen("resume_attachment/upload")

    data object ResumeAttachmentUploadPreview : Screen("resume_attachment/upload_preview")

    data object ResumeAttachmentTemplate : Screen("resume_attachment/template")

    data object ResumeAttachmentParseSync : Screen("resume_attachment/parse_sync")

    data object ResumeCertificateSelect : Screen("resume_certificate/select")

    data object ResumeMedia : Screen("resume_media")

    data object ResumePreview : Screen("resume_preview?args={args}") {
        /**
         * The resume id is required, and it is wrapped in `ResumePreviewRouteArgs` even though it
         * is a single integer.
         */
        fun createRoute(resumeId: Int): String =
            "resume_preview?args=" + Uri.encode(
                RouteArgCodec.json.encodeToString(
                    com.solnevan.talent.core.navigation.ResumePreviewRouteArgs.serializer(),
                    com.solnevan.talent.core.navigation.ResumePreviewRouteArgs(resumeId),
                )
            )
    }

    data object ResumeEducationEdit : Screen("resume_education_edit?args={args}") {
        /**
         * A null `eduId` becomes -1 inside the args, matching the other resume edit builders, and
         * the optional snapshot travels beside it.
         */
        fun createRoute(eduId: Int?, snapshot: com.solnevan.talent.core.navigation.ResumeEducationRouteSnapshot? = null): String {
            val args = com.solnevan.talent.core.navigation.ResumeEducationEditRouteArgs(
                educationId = eduId ?: -1,
                snapshot = snapshot,
            )
            return "resume_education_edit?args=" + Uri.encode(
                RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.ResumeEducationEditRouteArgs.serializer(), args)
            )
        }
    }

    data object ResumeRegister : Screen("resume_register")

    data object ResumeRegisterEntry : Screen("resume_register/entry")

    data object ResumeRegisterAvatar : Screen("resume_register/avatar")

    data object ResumeRegisterBasic : Screen("resume_register/basic")

    data object ResumeRegisterCompany : Screen("resume_register/company")

    data object ResumeRegisterCustomJob : Screen("resume_register/job/custom")

    data object ResumeRegisterAdvantage : Screen("resume_register/advantage")

    data object ResumeRegisterEduSchool : Screen("resume_register/edu_school")

    data object ResumeRegisterEduMajor : Screen("resume_register/edu_major")

    data object ResumeRegisterEduDegree : Screen("resume_register/edu_degree")

    data object ResumeRegisterEduTime : Screen("resume_register/edu_time")


    data object CompleteWorkExperienceGuide : Screen("complete_work_experience_guide")
    data object Home : Screen("home")
    data object Auth : Screen("auth?tab={tab}") {
        const val stable: Int = 0

        /**
         * `tabIndex` is written as a plain integer, so `createRoute(1)` gives `auth?tab=1`.
         */
        fun createRoute(tabIndex: Int): String = "auth?tab=$tabIndex"
    }
    data object NetworkExperienceCheck : Screen("network_experience_check")
    data object Profile : Screen("profile")
    /**
     * Holds no route arguments itself. Its builders forward to the project-experience destinations
     * below, so a caller can reach them all through this one object.
     */
    data object ProjectExperienceList : Screen("project_experience_list") {
        const val stable: Int = 0

        /**
         * Passes a null snapshot to the two-argument overload, which then hands the null to
         * `ProjectExperienceEdit.createRoute`.
         */
        fun createEditRoute(projectId: Int?): String = createEditRoute(projectId, null)

        fun createEditRoute(projectId: Int?, snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceEdit.createRoute(projectId, snapshot)
        }

        fun createTechnicalSkillRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceTechnicalSkill.createRoute(snapshot)
        }

        fun createDescriptionRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceDescription.createRoute(snapshot)
        }

        fun createDateSearchRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceDateSearch.createRoute(snapshot)
        }

        fun createResponsibilityRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            return ProjectExperienceResponsibility.createRoute(snapshot)
        }

        /**
         * The `value` argument becomes the `projectLink` path segment of
         * `ProjectExperienceProjectLink`, so it is escaped there and not here.
         */
        fun createProjectLinkRoute(snapshot: ProjectExperienceRouteSnapshot?, value: String): String {
            return ProjectExperienceProjectLink.createRoute(snapshot, value)
        }

        fun createSubmitResultRoute(loadProjects: Boolean): String {
            return ProjectExperienceSubmitResult.createRoute(loadProjects)
        }
    }
    data object ProjectExperienceEdit : Screen("project_experience_edit?args={args}") {
        const val stable: Int = 0

        /**
         * A null `projectId` becomes -1 in the serialized args. `createRoute(null, null)` and
         * `createRoute(-1, null)` therefore produce the same route.
         */
        fun createRoute(
            projectId: Int?,
            snapshot: ProjectExperienceRouteSnapshot?
        ): String {
            val args = ProjectExperienceRouteArgs(
                projectId = projectId ?: -1,
                snapshot = snapshot
            )
            val json = RouteArgCodec.json
            return "project_experience_edit?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object TechnicalSkillEdit : Screen("technical_skill_edit") {
        const val stable: Int = 0
    }
    data object ProjectExperienceTechnicalSkill :
        Screen("project_experience_technical_skill?args={args}") {
        const val stable: Int = 0

        /**
         * The same `ProjectExperienceTextSearchRouteArgs` shape, holding only the snapshot, is
         * used by the technical-skill, description, date-search, responsibility and project-link
         * routes, which differ by prefix.
         */
        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            return "project_experience_technical_skill?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ProjectExperienceDescription :
        Screen("project_experience_description?args={args}") {
        const val stable: Int = 0

        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            return "project_experience_description?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ProjectExperienceDateSearch :
        Screen("project_experience_date_search?args={args}") {
        const val stable: Int = 0

        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            return "project_experience_date_search?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ProjectExperienceResponsibility :
        Screen("project_experience_responsibility?args={args}") {
        const val stable: Int = 0

        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?): String {
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            return "project_experience_responsibility?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ProjectExperienceProjectLink :
        Screen("project_experience_project_link/{projectLink}?args={args}") {
        const val stable: Int = 0

        fun createRoute(snapshot: ProjectExperienceRouteSnapshot?, projectLink: String): String {
            val args = ProjectExperienceTextSearchRouteArgs(snapshot = snapshot)
            val json = RouteArgCodec.json
            val encodedLink = Uri.encode(projectLink)
            val encodedArgs = Uri.encode(json.encodeToString(args))
            return "project_experience_project_link/$encodedLink?args=$encodedArgs"
        }
    }
    data object ProjectExperienceSubmitResult : Screen("project_experience_submit_result/{loadProjects}") {
        const val stable: Int = 0

        /**
         * The flag is a path segment written as `true` or `false`, so `createRoute(true)` gives
         * `project_experience_submit_result/true`.
         */
        fun createRoute(loadProjects: Boolean): String {
            return "project_experience_submit_result/$loadProjects"
        }
    }
    data object ResumeBasic : Screen("resume_basic")
    data object ResumeEducation : Screen("resume_education")
    data object ResumeExpectedJob : Screen("resume_expected_job")
    data object ResumeExpectedJobList : Screen("resume_expected_job_list")
    data object ResumeIntention : Screen("resume_intention")
    data object ResumePersonalInfo : Screen("resume_personal_info")
    data object ResumeRegisterBirthPlace : Screen("resume_register_birth_place")
    data object ResumeRegisterCheckGender : Screen("resume_register_check_gender")
    data object ResumeRegisterCity : Screen("resume_register_city")
    data object ResumeRegisterExpectCity : Screen("resume_register_expect_city")
    data object ResumeRegisterBasicInfo : Screen("resume_register_basic_info")
    data object ResumeRegisterIdentity : Screen("resume_register/identity")
    data object ResumeRegisterIntention : Screen("resume_register/intention")
    data object ResumeRegisterJob : Screen("resume_register/job")
    data object ResumeRegisterSalary : Screen("resume_register/salary")
    data object ResumeRegisterSkills : Screen("resume_register/skills")
    data object ResumeRegisterStep : Screen("resume_register/step") {
        /**
         * The template has no placeholder, and the returned text comes entirely from
         * `resumeRegisterRouteFor`, so the route navigated to can differ from this object's own
         * `route`.
         */
        fun createRoute(stepCode: String): String = resumeRegisterRouteFor(stepCode)
    }
    data object ResumeRegisterWorkContent : Screen("resume_register/work_content")
    data object ResumeRegisterWorkStart : Screen("resume_register/work_start")
    data object ResumeRegisterWorkTime : Screen("resume_register/work_time")
    data object ResumeSpecialty : Screen("resume_specialty")
    data object ResumeTrainingEdit : Screen("resume_training_edit?args={args}") {
        /**
         * Follows the resume edit convention: a null `trainingId` is serialized as -1 next to the
         * optional snapshot.
         */
        fun createRoute(
            trainingId: Int?,
            snapshot: ResumeTrainingRouteSnapshot? = null
        ): String {
            val args = ResumeTrainingEditRouteArgs(
                trainingId = trainingId ?: -1,
                snapshot = snapshot
            )
            val json = RouteArgCodec.json
            return "resume_training_edit?args=${Uri.encode(json.encodeToString(args))}"
        }
    }

    data object ResumeTrainingTextSearch :
        Screen("resume_training_text_search?args={args}") {
        /**
         * All five values are required and are serialized together, so the caller sets the title,
         * placeholder, length limit, starting text and result key on every use.
         */
        fun createRoute(
            title: String,
            placeholder: String,
            maxLength: Int,
            initialValue: String,
            resultKey: String
        ): String {
            val args = ResumeTrainingTextSearchRouteArgs(
                title = title,
                placeholder = placeholder,
                maxLength = maxLength,
                initialValue = initialValue,
                resultKey = resultKey
            )
            val json = RouteArgCodec.json
            return "resume_training_text_search?args=${Uri.encode(json.encodeToString(args))}"
        }
    }

    data object ResumeTrainingDescription :
        Screen("resume_training_description?args={args}") {
        fun createRoute(initialValue: String): String {
            val args = ResumeTrainingDescriptionRouteArgs(initialValue = initialValue)
            val json = RouteArgCodec.json
            return "resume_training_description?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object ResumeWorkList : Screen("resume_work_list")
    data object ResumeWechatEdit : Screen("resume_wechat_edit")
    /**
     * A null `workId` becomes -1, so new-entry and edit routes share one template and differ only
     * inside the JSON.
     */
    data object ResumeWorkEdit : Screen("resume_work_edit?args={args}") {
        fun createRoute(
            workId: Int?,
            snapshot: ResumeWorkRouteSnapshot? = null
        ): String {
            val args = ResumeWorkEditRouteArgs(
                workId = workId ?: -1,
                snapshot = snapshot
            )
            val json = RouteArgCodec.json
            return "resume_work_edit?args=${Uri.encode(json.encodeToString(args))}"
        }
    }
    data object RoleSwitch : Screen("role_switch")
    data object Search : Screen("search")
    data object SearchKeyword : Screen("search_keyword/{kind}?keyword={keyword}&returnToResults={returnToResults}") {
        /**
         * `kind` is written unescaped into the path and must be a single plain segment, while
         * `keyword` is escaped. `createRoute("job", "a b")` gives
         * `search_keyword/job?keyword=a%20b&returnToResults=false`.
         */
        fun createRoute(
            kind: String,
            keyword: String = "",
            returnToResults: Boolean = false
        ): String {
            val encodedKeyword = Uri.encode(keyword)
            return "search_keyword/$kind?keyword=$encodedKeyword&returnToResults=$returnToResults"
        }
    }
    data object SeekerExposed : Screen("seeker_exposed")
    data object SeekerFavorites : Screen("seeker_favorites")
    data object SeekerInteraction : Screen("seeker_interaction")
    data object SeekerInterview : Screen("seeker_interview?initialTab={initialTab}") {
        /**
         * The tab defaults to 0, so `createRoute()` gives `seeker_interview?initialTab=0`.
         */
        fun createRoute(initialTab: Int = 0): String = "seeker_interview?initialTab=$initialTab"
    }

    // Navigation destinations. Routes that carry structured arguments encode them as
    // URI-encoded JSON in a single "args" query parameter.
    // ==================== Recruiter ====================
    object RecruiterHome : Screen("recruiter_home")

    object RecruiterNotifications : Screen("notifications")

    object RecruiterMe : Screen("recruiter/me")

    object RecruiterCreate : Screen("recruiter/create")

    /**
     * `argId` holds the name used by the `{id}` placeholder, so the destination can read the
     * argument under the same key the template declares. The two must change together.
     */
    object RecruiterEdit : Screen("recruiter/edit/{id}") {
        const val argId = "id"
        fun createRoute(id: Int): String = "recruiter/edit/$id"
    }

    object RecruiterMessages : Screen("recruiter/messages")

    /**
     * `argConversationId` matches the `{conversationId}` placeholder, and `createRoute(3)` gives
     * `recruiter/chat/3`.
     */
    object RecruiterChat : Screen("recruiter/chat/{conversationId}") {
        const val argConversationId = "conversationId"
        fun createRoute(conversationId: Int): String = "recruiter/chat/$conversationId"
    }

    object RecruiterApplicationDetail : Screen("recruiter/application/{id}") {
        const val argId = "id"
        fun createRoute(id: Int): String = "recruiter/application/$id"
    }

    object RecruiterPositions : Screen("recruiter/positions")

    data object SystemNotifications : Screen("system_notifications")
    object CompanyVerification : Screen("recruiter_register/company_verification")
    /**
     * 主账号设置入口（企业管理页）。
     *
     * @param skipRegisterState 作为 `skip_register_state` 查询参数传给目标页，默认 `true`。
     */
    data object SettingsCompanyManage : Screen("recruiter_register/company_manage/settings?skip_register_state={skip_register_state}") {
        /**
         * The Boolean defaults to true, so `createRoute()` gives
         * `...settings?skip_register_state=true`. The route sits under the
         * `recruiter_register/company_manage` path, but it is a separate destination from
         * `RecruiterRegisterCompanyManage`.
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
         * The scene is escaped and defaults to `skill`, the same default that `PersonalCertify`
         * uses for its scene.
         */
        fun createRoute(scene: String = "skill"): String = "user_qualification?scene=${Uri.encode(scene)}"
    }

    data object Web : Screen("web?args={args}") {
        /**
         * All values are non-null, with empty-string defaults, and are serialized together, so
         * `createRoute(url)` sends empty title and colour strings. This differs from `WebBrowser`,
         * whose title may be null.
         */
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
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(WebRouteArgs.serializer(), args))
            return "web?args=$encoded"
        }
    }

    object JobBoard : Screen("job_board")

    /** 工作描述编辑页 */
    data object WorkDescriptionEdit : Screen("work_description_edit?args={args}") {
        /**
         * The starting text is serialized inside the JSON, so line breaks and any punctuation in
         * it survive the trip.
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
         * The resume id is required. `jobId` and `sourceConversationId` default to 0 and the
         * snapshot to null, and all four are always serialized.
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
        /**
         * `type` is required and `id` defaults to 0, so `createRoute(2)` gives
         * `transfer_create?type=2&id=0`.
         */
        fun createRoute(type: Int, id: Int = 0): String {
            return "transfer_create?type=$type&id=$id"
        }
    }
    object TransferList : Screen("transfer_list")
    data object TransferDetail : Screen("transfer_detail?args={args}") {
        /**
         * The item id and the optional list snapshot share one `args` value, following the same
         * pattern as the job and post detail routes.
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
        /**
         * Builds the same `SkillTagSelectRouteArgs` as `SkillTagSelect` below. Only the route
         * prefix differs, so both destinations decode one shape, and the selected skill list grows
         * the route with its size.
         */
        fun createRoute(categoryId: Int, selected: List<JobRelationSkill>): String {
            val args = SkillTagSelectRouteArgs(categoryId = categoryId, selected = selected)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(SkillTagSelectRouteArgs.serializer(), args))
            return "work_skill_select?args=$encoded"
        }
    }
    data object SkillTagSelect : Screen("skill_tag_select?args={args}") {
        /**
         * Identical to `WorkSkillSelect` apart from the prefix, so a change to
         * `SkillTagSelectRouteArgs` affects both destinations.
         */
        fun createRoute(categoryId: Int, selected: List<JobRelationSkill>): String {
            val args = SkillTagSelectRouteArgs(categoryId = categoryId, selected = selected)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(SkillTagSelectRouteArgs.serializer(), args))
            return "skill_tag_select?args=$encoded"
        }
    }

    // ==================== 视频预览 ====================
    data object VideoPreview : Screen("video_preview?args={args}") {
        /**
         * `coverUrl` defaults to empty and is serialized with the video URL, so the destination
         * receives an empty cover rather than a missing field.
         */
        fun createRoute(url: String, coverUrl: String = ""): String {
            val args = VideoPreviewRouteArgs(url = url, coverUrl = coverUrl)
            val encoded = Uri.encode(RouteArgCodec.json.encodeToString(VideoPreviewRouteArgs.serializer(), args))
            return "video_preview?args=$encoded"
        }
    }

    // ==================== 面试待办 ====================
    data object SeekerPendingInterview : Screen("seeker_pending_interview")
}
