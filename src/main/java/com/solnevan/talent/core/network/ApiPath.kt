/*
 * Holds the backend endpoint paths as string constants in one object, so request code can use a
 * name instead of a literal. Each value is a relative path of slash-separated segments, with no
 * leading slash, no host and no query string. The object has no state and no methods, and its
 * constants are only read. Because each one is a `const val`, its value is copied into the calling
 * code at compile time, so a changed value takes effect only where callers are recompiled.
 */
package com.solnevan.talent.core.network

/**
 * 接口逻辑路径集中定义
 */
object ApiPath {
    /**
     * The auth paths all start with "auth/", and the WeChat binding calls sit one level deeper
     * under "auth/wechat/". Renaming a constant breaks callers at compile time. Editing its value
     * instead moves every inlined request to the new path with no compiler warning, so edit values
     * carefully.
     */
    const val AUTH_BOOTSTRAP = "auth/bootstrap"
    const val AUTH_LOGIN = "auth/login"
    const val AUTH_RESET_PASSWORD = "auth/reset-password"
    const val AUTH_LOGOUT = "auth/logout"
    const val AUTH_SET_IDENTITY = "auth/set-identity"
    const val AUTH_WECHAT_BIND = "auth/wechat/bind"
    const val AUTH_WECHAT_STATUS = "auth/wechat/status"
    const val AUTH_WECHAT_UNBIND = "auth/wechat/unbind"
    const val AUTH_WEB_SESSION_TICKET = "auth/web-session/ticket"

    const val PERSONAL_SET_SHOW_BY_GENDER = "personal/set-show-by-gender"
    /**
     * This value sits under "common/person/", not "personal/". A constant's prefix does not always
     * predict its path. It belongs with the COMMON_PERSON_IDCARD_AUTH and COMMON_PERSON_FACE_*
     * paths in the public support group.
     */
    const val PERSONAL_AUTH_INFO = "common/person/auth-info"

    // 简历
    const val RESUME_DETAIL = "resume/detail"
    const val RESUME_SAVE_BASIC_INFO = "resume/save-basic-info"
    const val RESUME_SAVE_INTENTION_BATCH = "resume/save-intention-batch"
    const val RESUME_SAVE_INTENTION = "resume/save-intention"
    const val RESUME_SPECIALTY_EXAMPLE = "resume/specialty-example"
    const val RESUME_SAVE_SPECIALTY = "resume/save-specialty"
    const val RESUME_SAVE_WORK = "resume/save-work"
    const val RESUME_WORK_CONTENT_EXAMPLES = "resume/work-content-examples"
    const val RESUME_DEL_WORK = "resume/del-work"
    const val RESUME_SET_PRIVACY = "resume/set-privacy"
    const val RESUME_CERTIFICATE_CATALOG = "resume/certificate-catalog"
    /**
     * The name and value do not line up here. RESUME_AVATAR_STORE holds "resume/set-avatar", while
     * RESUME_AVATAR_LIST holds "resume/avatar-store". Choose the constant by its value, not by the
     * word "store" in its name, or a set call and a list call will be swapped.
     */
    const val RESUME_AVATAR_STORE = "resume/set-avatar"
    const val RESUME_AVATAR_LIST = "resume/avatar-store"
    /**
     * Resume media (list, upload, delete under "resume/media/") and resume attachments (under
     * "resume/attachment/") are two separate path families. Using one in place of the other sends
     * a request to a different backend area, even though both deal with uploaded files.
     */
    const val RESUME_MEDIA_LIST = "resume/media/list"
    const val RESUME_MEDIA_UPLOAD = "resume/media/upload"
    const val RESUME_MEDIA_DELETE = "resume/media/delete"
    const val RESUME_REGISTER_STEP = "resume/register-step"
    const val RESUME_HOME_INTENTION_TABS = "resume/home-intention-tabs"
    const val RESUME_SAVE_TRAINING = "resume/save-training"
    const val RESUME_DEL_TRAINING = "resume/del-training"
    const val RESUME_SAVE_CERTIFICATE = "resume/save-certificate"
    const val RESUME_DEL_CERTIFICATE = "resume/del-certificate"
    const val RESUME_SAVE_EDUCATION = "resume/save-education"
    const val RESUME_DEL_EDUCATION = "resume/del-education"
    const val RESUME_SAVE_INTENTION_WAGE = "resume/save-intention-wage"
    const val RESUME_DEL_INTENTION = "resume/del-intention"
    const val RESUME_BLOCK_COMPANY = "resume/block-company"
    const val RESUME_UNBLOCK_COMPANY = "resume/unblock-company"
    const val RESUME_BLOCKED_COMPANIES = "resume/blocked-companies"
    const val RESUME_ATTACHMENT_LIST = "resume/attachment/list"
    const val RESUME_ATTACHMENT_UPLOAD = "resume/attachment/upload"
    const val RESUME_ATTACHMENT_ASK_DETAIL = "resume/attachment/ask-detail"
    const val RESUME_ATTACHMENT_ASK_RESPONSE = "resume/attachment/ask-response"
    const val RESUME_ATTACHMENT_PARSE = "resume/attachment/parse"
    /**
     * This is the only resume path with three segments after "resume/". The skip action sits under
     * "attachment/analysis/", while the parse call stays one level up at
     * "resume/attachment/parse".
     */
    const val RESUME_ATTACHMENT_ANALYSIS_SKIP = "resume/attachment/analysis/skip"
    const val RESUME_ATTACHMENT_TEMPLATE_LIST = "resume/attachment/template-list"
    const val RESUME_ATTACHMENT_CREATE_FROM_TEMPLATE = "resume/attachment/create-from-template"
    const val RESUME_ATTACHMENT_DELETE = "resume/attachment/delete"
    const val RESUME_ATTACHMENT_RENAME = "resume/attachment/rename"
    const val RESUME_ATTACHMENT_FILE_TO_IMAGE = "resume/attachment/file-to-image"
    const val RESUME_ATTACHMENT_WECHAT_MINI_PATH = "resume/attachment/wechat-mini-path"

    // 职位
    const val JOB_LIST = "job/list"
    const val JOB_DETAIL = "job/detail"
    const val JOB_APPLY = "job/apply"
    const val JOB_FAVORITE = "job/favorite"

    // 求职者大厅
    const val JOB_SEEKER_DASHBOARD = "job-seeker/dashboard"
    const val JOB_SEEKER_APPLICATIONS = "job-seeker/applications"
    const val JOB_SEEKER_FAVORITES = "job-seeker/favorites"
    const val JOB_SEEKER_RESUME_VIEWERS = "job-seeker/resume-viewers"
    const val JOB_SEEKER_INTERESTED_COMPANIES = "job-seeker/interested-companies"
    const val JOB_SEEKER_UPDATE_JOB_STATUS = "job-seeker/update-job-status"
    const val JOB_SEEKER_INTERACTION_TABS = "job-seeker/interaction-tabs"
    const val JOB_SEEKER_INTERACTION_NEW_JOBS = "job-seeker/interaction-new-jobs"

    // 公司业务
    const val JOB_PREFERENCE_LIST = "company/job/preference-list"
    const val COMPANY_DASHBOARD = "company/dashboard"
    const val COMPANY_JOB_LIST = "company/job/list"
    const val COMPANY_RESUME_DOWNLOADS = "company/resume/downloads"
    const val COMPANY_JOB_DETAIL = "company/job/detail"
    const val COMPANY_JOB_PUBLISH = "company/job/publish"
    const val COMPANY_JOB_UPDATE = "company/job/update"
    const val COMPANY_JOB_DELETE = "company/job/delete"
    const val COMPANY_JOB_REFRESH = "company/job/refresh"
    const val COMPANY_JOB_TOGGLE_AUTO_REFRESH = "company/job/toggle-auto-refresh"
    const val COMPANY_LEAVE = "company/leave"
    /**
     * The five manager-certification paths share "company/manager-certification/" and differ only
     * in their final segment (before, info, save, submit, template). They are kept together here
     * to make that family easy to scan.
     */
    const val COMPANY_MANAGER_CERT_BEFORE = "company/manager-certification/before"
    const val COMPANY_MANAGER_CERT_INFO = "company/manager-certification/info"
    const val COMPANY_MANAGER_CERT_SAVE = "company/manager-certification/save"
    const val COMPANY_MANAGER_CERT_SUBMIT = "company/manager-certification/submit"
    const val COMPANY_MANAGER_CERT_TEMPLATE = "company/manager-certification/template"
    const val COMPANY_MEMBER_LIST = "company/member/list"
    const val COMPANY_MANAGE_LIST = "company/manage-list"
    const val COMPANY_REGISTER_STEP = "company/register-step"
    /**
     * Recruiter registration and verification paths sit under the company heading, but their
     * values start with "recruiter/". The assist invite and confirm calls nest one level deeper
     * under "recruiter/verify/assist/".
     */
    const val RECRUITER_REGISTER_COMPANY_SELECT = "recruiter/register/company/select"
    const val RECRUITER_REGISTER_COMPANY_BASIC_SAVE = "recruiter/register/company/basic/save"
    const val RECRUITER_REGISTER_PROFILE_SAVE = "recruiter/register/profile/save"
    const val RECRUITER_VERIFY_WORKFLOW = "recruiter/verify/workflow"
    const val RECRUITER_VERIFY_START = "recruiter/verify/start"
    const val RECRUITER_VERIFY_RESULT = "recruiter/verify/result"
    const val RECRUITER_VERIFY_SUBMIT = "recruiter/verify/submit"
    const val RECRUITER_VERIFY_LICENSE_ANALYZE = "recruiter/verify/license-analyze"
    const val RECRUITER_VERIFY_LICENSE_COMPANY_CHANGE = "recruiter/verify/license-company-change"
    const val RECRUITER_VERIFY_LICENSE_SAVE = "recruiter/verify/license-save"
    const val RECRUITER_VERIFY_ASSIST_INVITE = "recruiter/verify/assist/invite"
    const val RECRUITER_VERIFY_ASSIST_CONFIRM = "recruiter/verify/assist/confirm"
    const val RECRUITER_VERIFY_COLLEAGUES = "recruiter/verify/colleagues"
    const val RECRUITER_VERIFY_EMPLOYMENT_TEMPLATE = "recruiter/verify/employment-template"
    const val RECRUITER_VERIFY_OPTIONS = "recruiter/verify/options"
    const val RECRUITER_EFFECTIVE_JOB = "recruiter/effective-job"
    const val RECRUITER_INTERACTION_TABS = "recruiter/interaction-tabs"
    const val RECRUITER_INTERACTION_RESUMES = "recruiter/interaction-resumes"
    const val RECRUITER_CANDIDATE_TAGS = "recruiter/candidate/tags"
    const val RECRUITER_CANDIDATE_TAG_IDS = "recruiter/candidate/tag-ids"
    const val RECRUITER_CANDIDATE_ADD_TAG = "recruiter/candidate/add-tag"
    const val RECRUITER_CANDIDATE_DELETE_TAG = "recruiter/candidate/delete-tag"
    const val RECRUITER_CANDIDATE_SET_TAGS = "recruiter/candidate/set-tags"
    const val RECRUITER_CANDIDATE_NOTE = "recruiter/candidate/note"
    const val RECRUITER_CANDIDATE_NOTE_SAVE = "recruiter/candidate/note/save"
    const val RECRUITER_MEMBERSHIP_RESTORE = "recruiter/membership/restore"
    /**
     * The "company/" prefix picks up again after the recruiter block. Paths under one heading are
     * not contiguous by prefix, so search by value when looking for an endpoint.
     */
    const val COMPANY_INFO = "company/info"
    const val COMPANY_SEARCH = "company/search"
    const val COMPANY_UPDATE = "company/update"
    const val COMPANY_MEMBER_REMOVE = "company/member/remove"
    const val COMPANY_RIGHTS = "company/rights"

    // 招聘者简历管理
    const val RECRUITER_RESUME_LIST = "recruiter/resume-list"
    const val RECRUITER_RESUME_DETAIL = "recruiter/resume-detail"
    const val RECRUITER_UPDATE_APPLICATION_STATUS = "recruiter/update-application-status"
    const val RECRUITER_RESUME_CONTACT = "recruiter/resume/contact"
    const val RECRUITER_APPLICATIONS = "recruiter/applications"
    /**
     * There are three distinct private-call paths: "job/contact/private-call" here,
     * "transfer/contact/private-call" next, and "im/contact/private-call" in the public support
     * group. They differ only in their first segment, so picking the wrong constant routes a call
     * to a different backend area.
     */
    const val JOB_CONTACT_PRIVATE_CALL = "job/contact/private-call"
    const val TRANSFER_CONTACT_PRIVATE_CALL = "transfer/contact/private-call"

    // 社区
    const val COMMUNITY_POST_LIST = "community/post/list"
    const val COMMUNITY_POST_DETAIL = "community/post/detail"
    const val COMMUNITY_POST_CREATE = "community/post/create"
    const val COMMUNITY_COMMENT_LIST = "community/comment/list"
    const val COMMUNITY_COMMENT_ADD = "community/comment/add"
    const val COMMUNITY_POST_LIKE = "community/post/like"
    const val COMMUNITY_POST_COLLECT = "community/post/collect"

    // 消息
    const val IM_CONVERSATION_LIST = "im/conversation/list"
    const val IM_CONVERSATION_DETAIL = "im/conversation/detail"
    const val IM_CONVERSATION_CREATE = "im/conversation/create"
    const val IM_CONVERSATION_JOB_OPTIONS = "im/conversation/job-options"
    const val IM_CONVERSATION_SET_TOP = "im/conversation/set-top"
    const val IM_CONVERSATION_SET_MUTED = "im/conversation/set-muted"
    const val IM_CONVERSATION_MARK_READ = "im/conversation/mark-read"
    /**
     * This constant sits in the messaging group, but its value uses the "mes/" prefix. That prefix
     * is shared with MESSAGE_SYSTEM_LIST, MESSAGE_MARK_READ and the push-settings paths in the
     * public support group, not with the "im/" paths around it.
     */
    const val MESSAGE_UNREAD_STATS = "mes/unread-stats"
    const val IM_AUTO_REPLY_GET = "im/auto-reply/get"
    const val IM_AUTO_REPLY_SAVE = "im/auto-reply/save"
    const val IM_GREETING_SELECT = "im/greeting/select"
    /**
     * The IM_URGE_* values start with "urge/" and have no "im/" segment, despite their IM_ names.
     */
    const val IM_URGE_CONFIG = "urge/get-config"
    const val IM_URGE_REMINDER = "urge/reminder"
    const val IM_URGE_CHECK_CONNECTED = "urge/check-is-connected"
    const val IM_URGE_HANDLE = "urge/handle"
    const val IM_TOKEN = "im/token"
    const val IM_CARD_AVATARS = "im/card-avatars"
    const val IM_CONTACT_APPLY = "im/contact/apply"
    const val IM_CONTACT_AGREE = "im/contact/agree"
    const val IM_CONTACT_REJECT = "im/contact/reject"
    const val IM_CONTACT_WITHDRAW = "im/contact/withdraw"

    // 面试
    const val INTERVIEW_LIST = "interview/list" // HR 已发出的约面
    const val INTERVIEW_MY_LIST = "interview/my-list" // 求职者的面试通知
    const val INTERVIEW_CREATE = "interview/create"
    const val INTERVIEW_DETAIL = "interview/detail"
    const val INTERVIEW_ACCEPT = "interview/accept" // 求职者确认
    const val INTERVIEW_REJECT = "interview/reject" // 求职者拒绝
    const val INTERVIEW_CANCEL = "interview/cancel"
    /**
     * INTERVIEW_CANCEL and INTERVIEW_CANCEL_BY_SEEKER are separate paths. The seeker variant is a
     * different endpoint, not a parameter on the generic cancel call.
     */
    const val INTERVIEW_CANCEL_BY_SEEKER = "interview/cancel-by-seeker"
    const val INTERVIEW_CHECK_IN = "interview/check-in"
    const val INTERVIEW_NO_SHOW = "interview/no-show"
    const val INTERVIEW_NO_SHOW_COMPLAINT = "interview/no-show-complaint"
    const val INTERVIEW_COMPLETE = "interview/complete"
    const val INTERVIEW_LAYER_INFO = "interview/layer-info"
    const val INTERVIEW_FEEDBACK = "interview/feedback"
    const val INTERVIEW_UPDATE = "interview/update"
    const val INTERVIEW_CONTACT_LIST = "interview/contact/list"
    const val INTERVIEW_CONTACT_SAVE = "interview/contact/save"
    const val INTERVIEW_EVALUATE = "interview/evaluate"
    const val INTERVIEW_SEND_OFFER = "interview/send-offer"
    const val INTERVIEW_OFFER_INFO = "interview/offer-info"
    const val INTERVIEW_PROCESSING_OFFER = "interview/processing-offer"

    // 公共支持
    const val PAYMENT_ORDER_LIST = "payment/order-list"
    const val MESSAGE_SYSTEM_LIST = "mes/system-message"
    const val MESSAGE_MARK_READ = "mes/mark-read"
    const val MESSAGE_PUSH_SETTINGS_GET = "mes/get-push-set"
    const val MESSAGE_PUSH_SETTINGS_UPDATE = "mes/update-push-set"
    const val COMMON_DICT = "common/dict"
    const val COMMON_TAG_DICT = "common/tag-dict"
    const val COMMON_SKILL_SEARCH = "common/skill-search"
    const val COMMON_SEARCH_SCHOOL = "common/search-school"
    const val COMMON_SEARCH_MAJOR = "common/search-major"
    const val HELP_LIST = "help/list"
    const val COMMON_REGION = "common/region"
    const val COMMON_LOCATION_IP = "common/location/ip"
    const val COMMON_LOCATION_COORDINATE = "common/location/coordinate"
    const val COMMON_ACTION_TARGETS = "common/action-targets"
    const val COMMON_PLATFORM_INFORMATION = "common/platform-information"
    /**
     * From here the public support group mixes in many "im/" paths: keyword tips, search, call
     * limits, greetings, phrases and information-stream feedback. The group heading does not
     * reflect the path prefix.
     */
    const val IM_KEYWORD_TIPS = "im/keyword-tips"
    const val IM_MESSAGE_SEARCH = "im/message/search"
    const val IM_CALL_LIMIT_STATUS = "im/call-limit-status"
    const val IM_RECOMMENDATION_FIRST_REPLY = "im/recommendation/first-reply"
    const val IM_CONTACT_PRIVATE_CALL = "im/contact/private-call"
    const val IM_CONTACT_CALL_LOG = "im/contact/call-log"
    const val IM_CONTACT_COPY_LOG = "im/contact/copy-log"
    const val IM_CONVERSATION_CANDIDATE_STATUS = "im/conversation/candidate-status"
    const val IM_CONVERSATION_CHANGE_JOB = "im/conversation/change-job"
    const val IM_GREETING_LIST = "im/greeting/list"
    const val IM_GREETING_TOGGLE = "im/greeting/toggle"
    const val IM_PHRASE_LIST = "im/phrase/list"
    const val IM_PHRASE_ADD = "im/phrase/add"
    const val IM_PHRASE_UPDATE = "im/phrase/update"
    const val IM_PHRASE_DELETE = "im/phrase/delete"
    const val IM_PHRASE_TOGGLE_PIN = "im/phrase/toggle-pin"
    const val IM_PHRASE_RESET_OVERRIDE = "im/phrase/reset-override"
    const val IM_INFORMATION_STREAM_FEEDBACK = "im/information-stream/feedback"
    const val COMMON_QINIU_TOKEN = "common/qiniu-token"
    /**
     * The media policy, private-access, upload-intent and upload-status paths are single segments
     * starting "common/media-". They are hyphenated, not nested under a "media/" directory, so no
     * "common/media/" prefix exists.
     */
    const val COMMON_MEDIA_VIDEO_POLICY = "common/media-video-policy"
    const val COMMON_MEDIA_IMAGE_POLICY = "common/media-image-policy"
    const val COMMON_MEDIA_PRIVATE_ACCESS = "common/media-private-access"
    const val COMMON_MEDIA_UPLOAD_INTENT = "common/media-upload-intent"
    const val COMMON_MEDIA_UPLOAD_STATUS = "common/media-upload-status"
    const val COMMON_FEEDBACK = "common/feedback"
    const val COMMON_OCR_LICENSE = "common/ocr-license"
    /**
     * The COMPANY_ADDRESS_* values live under "common/address/", not "company/", so their names
     * and paths disagree on the first segment.
     */
    const val COMPANY_ADDRESS_LIST = "common/address/list"
    const val COMPANY_ADDRESS_CREATE = "common/address/create"
    const val COMPANY_ADDRESS_UPDATE = "common/address/update"
    const val COMPANY_ADDRESS_DELETE = "common/address/delete"
    const val COMMON_OCR_IDCARD = "common/ocr-idcard"
    /**
     * COMMON_FACE_INIT holds "common/face/init" with a slash. COMMON_PERSON_FACE_INIT holds
     * "common/person/face-init" with a hyphen. The same difference holds for the two verify paths,
     * giving four distinct endpoints that are easy to mix up.
     */
    const val COMMON_FACE_INIT = "common/face/init"
    const val COMMON_FACE_VERIFY = "common/face/verify"
    const val COMMON_PERSON_IDCARD_AUTH = "common/person/idcard-auth"
    const val COMMON_PERSON_FACE_INIT = "common/person/face-init"
    const val COMMON_PERSON_FACE_VERIFY = "common/person/face-verify"
    const val COMMON_VERSION = "common/version"
    const val COMMON_AD_PLACEMENT = "common/ad-placement"
    const val COMMON_AD_PLACEMENT_CLICK = "common/ad-placement-click"
    const val COMMON_GET_SMS_CODE = "common/get-sms-code"
    const val COMMON_CLIENT_CONFIG = "common/client-config"
    const val COMMON_RETRIEVAL_CERTIFICATE = "common/retrieval-certificate"
    const val COMMON_VERIFY_ACTION_REPORT = "common/verify-action-report"
    const val COMMON_JOB_CATEGORY = "common/job-category"
    /**
     * The final segment of this value shares no word with the constant's name. Searching the code
     * for the path string will not lead back to this name by guesswork, so look it up here.
     */
    const val JOB_AI_DESCRIPTION = "common/qwen-ai"
    const val COMPANY_POSTER = "poster/company-job"
    const val CLIENT_ERROR_REPORT = "client/error-report"
    const val CLIENT_CRASH_REPORT = "client/crash-report"
    const val PUSH_EVENT = "push/event"
    const val PUSH_DEVICE_REGISTER = "push/device/register"
    const val PUSH_DEVICE_UNBIND = "push/device/unbind"
    const val PUSH_DEVICE_STATUS = "push/device/status"
    const val MAP_KEYWORDS = "map/keywords"
    const val MAP_AROUND = "map/around"
    const val USER_UPDATE_PHONE = "user/update-phone"
    const val USER_CHANGE_PASSWORD = "user/change-password"
    const val USER_GET_USER = "user/get-user"
    const val USER_GET_LON = "user/get-lon"
    const val USER_EDIT_USER = "user/edit-user"
    const val USER_QUALIFICATION_STATUS = "user/qualification/status"
    const val USER_QUALIFICATION_SUBMIT = "user/qualification/submit"
    const val BLACK_LIST = "black/list"
    const val BLACK_CHECK = "black/check"
    const val BLACK_ADD = "black/add"
    const val BLACK_REMOVE = "black/remove"
    const val USER_PROFILE = "user/profile"

    // 零工
    const val GIG_HALL = "gig/hall"
    const val GIG_SHIFT_DETAIL = "gig/shift/detail"
    const val GIG_TRADES = "gig/trades"
    const val GIG_SHIFT_CREATE = "gig/shift/create"
    const val GIG_SHIFT_MINE = "gig/shift/mine"
    const val GIG_ACCEPT_MINE = "gig/accept/mine"
    const val GIG_ACCEPT = "gig/accept"
    const val GIG_CHECKIN = "gig/checkin"
    const val GIG_COMPLETE = "gig/complete"
    const val GIG_CANCEL = "gig/cancel"
    const val GIG_SHIFT_PAY = "gig/shift/pay"

    /**
     * These constants have no group heading. Report, transfer, takeover, saved-resume and practice
     * paths follow one another, each recognisable only by its first segment.
     */
    const val REPORT_REPORT_USER = "report/report-user"
    const val REPORT_REPORT_JOB = "report/report-job"
    const val REPORT_REPORT_COMPANY = "report/report-company"
    const val TRANSFER_CREATE = "transfer/create"
    /**
     * This is the only "takeover/" path. It sits among the "transfer/" paths but has a different
     * first segment, so code that groups transfer calls by prefix will not include it.
     */
    const val TAKEOVER_CREATE = "takeover/create"
    const val TRANSFER_LIST = "transfer/list"
    const val TRANSFER_MY_LIST = "transfer/my-list"
    const val TRANSFER_DETAIL = "transfer/detail"
    const val TRANSFER_SET_STATUS = "transfer/set-status"
    const val TRANSFER_REFRESH = "transfer/refresh"
    const val TRANSFER_TOP = "transfer/top"
    const val TRANSFER_DELETE = "transfer/delete"
    /**
     * COMPANY_RESUME_FAVORITES and COMPANY_RESUME_FAVORITE differ only by a trailing "s" in both
     * name and value. They are separate endpoints, so check which one is meant when editing
     * either.
     */
    const val COMPANY_RESUME_FAVORITES = "company/resume/favorites"
    const val COMPANY_RESUME_FAVORITE = "company/resume/favorite"
    const val PRACTICE_HOME = "practice/home"
    const val PRACTICE_CATEGORY_LIST = "practice/category/list"
    const val PRACTICE_PAPER_LIST = "practice/paper/list"
    /**
     * The practice attempt calls share "practice/attempt/", with start, detail, answer and submit
     * as final segments. Wrong-answer and favorite paths sit in their own "practice/wrong/" and
     * "practice/favorite/" subpaths.
     */
    const val PRACTICE_ATTEMPT_START = "practice/attempt/start"
    const val PRACTICE_ATTEMPT_DETAIL = "practice/attempt/detail"
    const val PRACTICE_ATTEMPT_ANSWER = "practice/attempt/answer"
    const val PRACTICE_ATTEMPT_SUBMIT = "practice/attempt/submit"
    const val PRACTICE_WRONG_LIST = "practice/wrong/list"
    const val PRACTICE_FAVORITE_TOGGLE = "practice/favorite/toggle"

}
