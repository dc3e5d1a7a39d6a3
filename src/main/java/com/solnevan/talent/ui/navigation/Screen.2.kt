package com.solnevan.talent.ui.navigation

import android.net.Uri
import com.solnevan.talent.core.navigation.EduTextSearchRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec

/**
 * 类型化导航路由
 *
 * 静态路由直接返回 route 字符串；
 * 带参数路由提供 createRoute() 工厂方法用于导航跳转。
 */
sealed class Screen(val route: String) {

    // ── 启动 / 认证 ──
    data object Splash : Screen("splash")
    data object Login : Screen("login")
    data object MobileLogin : Screen("mobile_login")
    data object VerifyCode : Screen("verify_code?mobile={mobile}") {
        /**
         * Encoding stops characters such as '&', '=', '#' or '+' in the number from breaking the
         * query or changing its value.
         */
        fun createRoute(mobile: String) = "verify_code?mobile=${Uri.encode(mobile)}"
    }
    data object ForgotPassword : Screen("forgot_password?mobile={mobile}") {
        /**
         * With the default, the route still carries "mobile=" with an empty value.
         */
        fun createRoute(mobile: String = "") = "forgot_password?mobile=${Uri.encode(mobile)}"
    }
    data object ResetPassword : Screen("reset_password?mobile={mobile}&sms_id={sms_id}&verify_code={verify_code}") {
        /**
         * All three values are encoded. An omitted verifyCode is sent as an empty value, not
         * dropped.
         */
        fun createRoute(mobile: String, smsId: String, verifyCode: String = "") =
            "reset_password?mobile=${Uri.encode(mobile)}&sms_id=${Uri.encode(smsId)}&verify_code=${Uri.encode(verifyCode)}"
    }
    data object ProfileInit : Screen("profile_init")
    data object EditName : Screen("edit_name")
    data object EditDescription : Screen("edit_description")
    data object ChangePassword : Screen("change_password")
    data object ContactUs : Screen("contact_us")

    // ── 求职者 ──

    /** 求职者 Tab 根路由 */
    data object SeekerTabRoot : Screen("seeker_tab_root")

    /** 招聘 tab 栏目路由（对应 jobseeker shell） */
    data object JobseekerShell : Screen("jobseeker_shell")
    data object JobDetailBottomNavRedirect : Screen("job_detail_redirect/{id}") {
        /**
         * The id is a path segment, so a '/' in it must be encoded. Otherwise it adds a segment
         * and the pattern no longer matches.
         */
        fun createRoute(id: String) = "job_detail_redirect/${Uri.encode(id)}"
    }

    data object TalentDetailBottomNavRedirect : Screen("talent_detail_redirect/{id}") {
        fun createRoute(id: String) = "talent_detail_redirect/${Uri.encode(id)}"
    }

    data object JobDetail : Screen("job_detail/{id}") {
        fun createRoute(id: String) = "job_detail/${Uri.encode(id)}"
    }
    data object TalentDetail : Screen("talent_detail/{id}") {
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

    // ── 职位管理 ──
    data object JobManagement : Screen("job_management")
    data object JobList : Screen("job_list/{status}") {
        /**
         * Int values are digits with an optional '-', so path arguments like this one are used
         * without encoding.
         */
        fun createRoute(status: Int) = "job_list/$status"
    }
    data object CreateJob : Screen("create_job?job_id={job_id}&company_id={company_id}") {
        /**
         * The zero defaults are written out literally as job_id=0 and company_id=0. Neither key is
         * ever omitted.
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
        fun createRoute(lat: Double? = null, lng: Double? = null): String {
            // A null coordinate becomes an empty value, not an omitted key. A set one uses
            // Double.toString, for example 31.23 gives "31.23".
            val latPart = lat?.toString() ?: ""
            val lngPart = lng?.toString() ?: ""
            return "location_picker?lat=${Uri.encode(latPart)}&lng=${Uri.encode(lngPart)}"
        }
    }

    // ── Gig ──
    data object GigHall : Screen("gig_hall")
    data object GigDetail : Screen("gig_detail?shift_id={shift_id}&managing={managing}") {
        /**
         * Booleans are interpolated as "true" or "false".
         */
        fun createRoute(shiftId: Int, managing: Boolean = false) =
            "gig_detail?shift_id=$shiftId&managing=$managing"
    }
    data object GigMineShifts : Screen("gig_mine_shifts")

    // ── 我的 ──
    data object Mine : Screen("mine")
    data object Favorites : Screen("favorites")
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

    // ── 公司管理 ──
    data object CompanyIntroEdit : Screen("company_intro_edit")
    data object CompanyInfo : Screen("company_info")
    data object CompanyScaleSelect : Screen("company_scale_select?args={args}") {
        fun createRoute(selectedId: Int = 0): String {
            val args = com.solnevan.talent.core.navigation.CompanyScaleSelectRouteArgs(selectedId = selectedId)
            // Arguments are packed into one JSON object under "args", so adding a field changes
            // only the args class, not the route pattern. Encoding is required because JSON
            // contains quotes, braces and colons; for example {"selectedId":3} becomes
            // %7B%22selectedId%22%3A3%7D.
            return "company_scale_select?args=${Uri.encode(RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.CompanyScaleSelectRouteArgs.serializer(), args))}"
        }
    }

    data object CompanyPublicDetail : Screen("company_public_detail?args={args}") {
        fun createRoute(companyId: Int, companyName: String? = null, companyLogo: String? = null): String {
            val args = com.solnevan.talent.core.navigation.CompanyPublicDetailRouteArgs(
                companyId = companyId,
                companyName = companyName,
                companyLogo = companyLogo,
            )
            // A null companyName or companyLogo goes into the JSON object as part of the
            // serialized args rather than as a separate query pair.
            return "company_public_detail?args=${Uri.encode(RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.CompanyPublicDetailRouteArgs.serializer(), args))}"
        }
    }

    // ── 公司搜索 ──
    data object CompanySearch : Screen("company_search")
    data object CompanyAdminAuth : Screen("company_admin_auth/{companyId}") {
        fun createRoute(companyId: Int) = "company_admin_auth/$companyId"
    }
    data object CompanyAdminAuthResult : Screen("company_admin_auth_result")
    /**
     * Only companyName is encoded. The Int and Boolean values cannot contain reserved characters.
     */
    data object CompanyLeave : Screen("company_leave?company_id={company_id}&company_name={company_name}&is_current={is_current}") {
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
        /**
         * The default resumeType of 0 is sent explicitly as resumeType=0.
         */
        fun createRoute(resumeType: Int = 0) = "resume_edit?resumeType=$resumeType"
    }
    data object LocationEdit : Screen("location_edit?city={city}&province={province}&longitude={longitude}&latitude={latitude}") {
        /**
         * Longitude and latitude are taken as strings, so an empty default stays an empty value
         * rather than a number.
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
         * A null deliveryId or journeyId is written as an empty value, so both keys are always
         * present.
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
         * Every nullable field is turned into an empty string before encoding. Each key is
         * therefore always present, with an empty value when null.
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
        /**
         * Every string is encoded, since titles and names can contain spaces, '&' or '#'. Only the
         * Int jobId goes in raw.
         */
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
            // Each key here must match a placeholder in the template above. A renamed key leaves
            // its argument at the default.
            return "ai_receipt_fill_edit?tracking_number=${Uri.encode(trackingNumber)}&company_name=${Uri.encode(companyName)}&company_logo=${Uri.encode(companyLogo)}&job_title=${Uri.encode(jobTitle)}&job_id=$jobId&job_date=${Uri.encode(jobDate)}&job_money=${Uri.encode(jobMoney)}&transport_time=${Uri.encode(transportTime)}&transport_address=${Uri.encode(transportAddress)}"
        }
    }
    data object ReceiptConfirm : Screen("receipt_confirm?tracking_number={tracking_number}&receiver_name={receiver_name}&receiver_phone={receiver_phone}&receive_time={receive_time}&receive_address={receive_address}&show_toast={show_toast}") {
        fun createRoute(trackingNumber: String, receiverName: String, receiverPhone: String, receiveTime: String, receiveAddress: String, showToast: Boolean = false): String {
            // showToast defaults to false and is always written out as show_toast=false or
            // show_toast=true.
            return "receipt_confirm?tracking_number=${Uri.encode(trackingNumber)}&receiver_name=${Uri.encode(receiverName)}&receiver_phone=${Uri.encode(receiverPhone)}&receive_time=${Uri.encode(receiveTime)}&receive_address=${Uri.encode(receiveAddress)}&show_toast=$showToast"
        }
    }

    // ── 我的收货地址 ──
    data object ReceiptAddressList : Screen("receipt_address_list")

    // ── 上传式投集（文件上传流程）──
    data object UploadDelivery : Screen("upload_delivery?company_id={companyId}") {
        /**
         * The template names this argument companyId but reads it from the query key company_id,
         * so this builder must keep the key company_id.
         */
        fun createRoute(companyId: Int) = "upload_delivery?company_id=$companyId"
    }
    data object UploadDeliveryReminder : Screen("upload_delivery_reminder?delivery_id={delivery_id}&show_intro={show_intro}&company_id={company_id}") {
        fun createRoute(deliveryId: Int, showIntro: Boolean, companyId: Int? = null): String {
            // A null companyId drops the company_id pair from the route entirely, so the receiving
            // side falls back to that argument's declared default. This differs from other routes,
            // which send an empty value.
            val companyPart = companyId?.let { "&company_id=$it" }.orEmpty()
            return "upload_delivery_reminder?delivery_id=$deliveryId&show_intro=$showIntro$companyPart"
        }
    }
    data object UploadForwardCallback : Screen("upload_forward_callback?delivery_id={delivery_id}&page_title={page_title}&allow_resume_send={allow_resume_send}&based_company_order={based_company_order}") {
        fun createRoute(deliveryId: Int, pageTitle: String, allowResumeSend: Boolean, basedCompanyOrder: Int): String {
            // Only pageTitle is free text. The other values are Int or Boolean and go in raw.
            return "upload_forward_callback?delivery_id=$deliveryId&page_title=${Uri.encode(pageTitle)}&allow_resume_send=$allowResumeSend&based_company_order=$basedCompanyOrder"
        }
    }

    // ── 简历收藏 ──
    data object ResumeCollectList : Screen("resume_collect_list")

    // ── 企业环境 ──
    data object CompanyEnvironmentEdit : Screen("company_environment_edit?args={args}") {
        fun createRoute(placeholder: String = ""): String {
            val args = com.solnevan.talent.core.navigation.CompanyEnvironmentEditRouteArgs(placeholder = placeholder)
            return "company_environment_edit?args=${Uri.encode(RouteArgCodec.json.encodeToString(com.solnevan.talent.core.navigation.CompanyEnvironmentEditRouteArgs.serializer(), args))}"
        }
    }
    data object CompanyWelfareEdit : Screen("company_welfare_edit?args={args}") {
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
         * The query is free user text, so it is always encoded before it goes into the route.
         */
        fun createRoute(query: String) = "ai_search_result?query=${Uri.encode(query)}"
    }
    data object CategoryFileList : Screen("category_file_list/{categoryId}") {
        fun createRoute(categoryId: Int) = "category_file_list/$categoryId"
    }
    data object EduTextSearch : Screen("edu_text_search?args={args}") {
        fun createRoute(searchType: String, resultKey: String): String {
            val args = EduTextSearchRouteArgs(searchType = searchType, resultKey = resultKey)
            // Both strings travel inside the encoded JSON, so they may contain '&' or '=' without
            // splitting the query.
            return "edu_text_search?args=${Uri.encode(RouteArgCodec.json.encodeToString(EduTextSearchRouteArgs.serializer(), args))}"
        }
    }

    // ── 指派用户 ──
    data object AssignUsers : Screen("assign_users/{jobId}") {
        fun createRoute(jobId: Int) = "assign_users/$jobId"
    }

    // ── 指派岗职 ──
    data object AssignJobTitle : Screen("assign_job_title/{jobId}?intentJson={intentJson}&titleJson={titleJson}") {
        fun createRoute(jobId: Int, intentJson: String?, titleJson: String?): String {
            // URLEncoder produces form encoding, where a space becomes '+'. Route values are
            // decoded as URI components, which would read '+' back as a literal plus. Rewriting
            // '+' as "%20" keeps spaces intact, and a literal '+' in the input is already "%2B",
            // so it is untouched. A null JSON string is sent as an empty value.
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
}
