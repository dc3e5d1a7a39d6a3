/*
 * Holds the app's fixed addresses and H5 page paths and builds full URLs from them. Each H5 page
 * builder ends in h5PageUrl, which joins the runtime-configured entry from
 * ClientRuntimeConfigStore with a hash route, so that store must be populated first. API_BASE
 * rereads a system property on each access, so platform and agreement URLs follow it. Text query
 * values pass through URL encoding with spaces as %20, and in the rights URL numeric ids are added
 * only when positive.
 */
package com.solnevan.talent.core.storage

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object AppConfig {
    // 版本号
    val APP_VERSION_NAME = "8.0.4"

    // API 网关地址（系统属性 talent.api.base 可指向本机的后端替身）
    val API_BASE: String get() = System.getProperty("talent.api.base") ?: "https://api.talentapp.example/api/"

    // 公开网页地址
    val PUBLIC_WEB_BASE = "https://www.talentapp.example".trimEnd('/')

    // 资源 CDN 地址
    val CDN_BASE = "https://pic.talentapp.example".trimEnd('/')

    // 七牛云上传地址
    val QINIU_UPLOAD_URL = ""

    // 客服入口地址
    val CUSTOMER_SERVICE_URL = ""

    // ICP 备案查询入口
    val ICP_QUERY_URL = "https://beian.miit.gov.cn/"

    // 平台级小程序 AppID 与原始 ID
    const val WECHAT_MINI_PROGRAM_APP_ID = ""
    const val WECHAT_MINI_PROGRAM_ORIGINAL_ID = ""

    const val H5_PAGE_ACCOUNT_CANCELLATION = "/packages/mine/account-cancellation/index"
    const val H5_PAGE_RESUME_REFRESH = "/pages/resume/refresh/index"
    const val H5_PAGE_ATOM_BUY = "/pages/payment/atom-buy/index"
    const val H5_PAGE_CONTACT_RESULT_PACKAGES = "/pages/payment/contact-result-packages/index"
    const val H5_PAGE_CONTACT_RESULT_GUIDE = "/pages/payment/contact-result-guide/index"
    const val H5_PAGE_LEGACY_PACKAGES = "/pages/payment/packages/index"
    const val H5_PAGE_PAYMENT_CHECKOUT = "/pages/payment/checkout/index"
    const val H5_PAGE_JOB_PROMOTE = "/pages/company/job/promote/index"
    const val H5_PAGE_JOB_PRECISION_REACH = "/pages/company/job/precision-reach/index"
    /**
     * Set once when the object is first used, so it stays the same for the life of the process and
     * differs after a restart.
     */
    private val h5WebViewProcessVersion = System.currentTimeMillis()

    // H5 入口地址由运行配置提供
    val H5_BASE: String
        get() = ClientRuntimeConfigStore.entry

    // 拼接 H5 hash 页面地址
    fun h5PageUrl(pagePath: String): String = H5_BASE + "#" + pagePath

    // 判断给定 AppID/原始 ID 是否为本平台小程序
    fun isOwnMiniProgram(appId: String, originalId: String): Boolean =
        appId == WECHAT_MINI_PROGRAM_APP_ID &&
            originalId == WECHAT_MINI_PROGRAM_ORIGINAL_ID

    // WebView 内部导航给 H5 页面追加进程版本参数。
    fun h5WebViewUrl(url: String): String = h5WebViewUrl(url, h5WebViewProcessVersion)

    internal fun h5WebViewUrl(url: String, navigationVersion: Long): String {
        val rawUrl = url.trim()
        // Blank input and URLs outside the configured H5 entries come back trimmed but otherwise
        // unchanged.
        if (rawUrl.isBlank() || !isH5Url(rawUrl)) return rawUrl
        // The version goes before the fragment: "index.html#/pages/a" with version 7 becomes
        // "index.html?app_webview_navigation_version=7#/pages/a", and a URL that already has a
        // query gets "&" instead of "?".
        val hashIndex = rawUrl.indexOf('#')
        val urlWithoutHash = if (hashIndex >= 0) rawUrl.substring(0, hashIndex) else rawUrl
        val hashPart = if (hashIndex >= 0) rawUrl.substring(hashIndex) else ""
        val separator = if (urlWithoutHash.contains('?')) "&" else "?"
        return "${urlWithoutHash}${separator}app_webview_navigation_version=${navigationVersion}$hashPart"
    }

    // 判断地址是否属于运行配置中的 H5 入口。
    fun isH5Url(url: String): Boolean =
        ClientRuntimeConfigStore.entries.any { WebEntryPolicy.matches(url, it) }

    fun platformInformationUrl(section: String): String {
        // Any other section throws IllegalArgumentException.
        require(section in setOf("about", "licenses", "contact", "cooperation"))
        // With the default base, the trailing slash and then "/api" are stripped, leaving the host
        // root, to which "/talentapp/platform/about" is appended.
        return API_BASE
            .trimEnd('/')
            .removeSuffix("/api") + "/talentapp/platform/$section"
    }

    fun legalAgreementUrl(type: Int): String {
        require(type == 1 || type == 2) { "不支持的协议类型" }
        return API_BASE
            .trimEnd('/')
            .removeSuffix("/api") + "/talentapp/agreement/$type"
    }

    // 为 H5 页面附带岗位 ID。
    fun recruiterJobH5Url(pagePath: String, jobId: Int): String {
        require(jobId > 0) { "jobId must be positive" }
        return h5PageUrl("$pagePath?job_id=$jobId")
    }

    // 构造招聘方权益处理的 H5 页面地址：套餐页或原子包购买页。
    fun recruiterRightsResolutionH5Url(
        rightsCode: String,
        purchaseTarget: String,
        planMode: String = "",
        scene: String = "",
        companyId: Int = 0,
        jobId: Int = 0,
        resumeId: Int = 0
    ): String {
        val params = mutableListOf<String>()
        if (purchaseTarget == "package") {
            // Package purchase ignores rightsCode, jobId and resumeId; only companyId and scene
            // are passed, and legacy_chat mode picks the older package page.
            val basePath = if (planMode == "legacy_chat") {
                H5_PAGE_LEGACY_PACKAGES
            } else {
                H5_PAGE_CONTACT_RESULT_PACKAGES
            }
            if (companyId > 0) params += "company_id=$companyId"
            if (scene.isNotBlank()) params += "scene=${encodeQuery(scene)}"
            // With no params the path gets no "?" at all, leaving just the packages page path.
            val suffix = params.joinToString("&").takeIf { it.isNotBlank() }?.let { "?$it" }.orEmpty()
            return h5PageUrl("$basePath$suffix")
        }
        // A rights code is required only on the atom-buy route, so package targets accept a blank
        // one.
        if (rightsCode.isBlank()) throw IllegalArgumentException("rightsCode must not be blank")
        // Known scenes tell the atom-buy page where to return; any other scene adds no return_to.
        val returnTo = when (scene) {
            "resume_contact" -> "resume_detail"
            "resume_chat" -> "resume_detail"
            "job_open" -> "company_job_detail"
            "job_refresh" -> "company_job_detail"
            else -> ""
        }
        params += "rights_code=${encodeQuery(rightsCode)}"
        if (companyId > 0) params += "company_id=$companyId"
        if (jobId > 0) params += "job_id=$jobId"
        if (resumeId > 0) params += "resume_id=$resumeId"
        if (scene.isNotBlank()) params += "scene=${encodeQuery(scene)}"
        // Only atom_or_package adds the package option; any other non-package target gets the
        // plain atom-buy page.
        if (purchaseTarget == "atom_or_package") params += "show_package_option=1"
        if (returnTo.isNotBlank()) params += "return_to=$returnTo"
        // Example: rightsCode "r1", jobId 5 and scene "job_open" give
        // atom-buy/index?rights_code=r1&job_id=5&scene=job_open&return_to=company_job_detail.
        return h5PageUrl("$H5_PAGE_ATOM_BUY?${params.joinToString("&")}")
    }

    /**
     * URLEncoder produces form encoding with + for spaces, and the replace turns those into %20,
     * so " job open " is trimmed and becomes "job%20open".
     */
    private fun encodeQuery(value: String): String =
        URLEncoder.encode(value.trim(), StandardCharsets.UTF_8.name()).replace("+", "%20")

    // 构造 H5 收银台页面地址。
    fun h5CheckoutUrl(orderNo: String, returnTo: String = "gig_shifts"): String {
        // Both values are trimmed and encoded the same way encodeQuery does it.
        val safeOrderNo = URLEncoder.encode(orderNo.trim(), StandardCharsets.UTF_8.name()).replace("+", "%20")
        val safeReturnTo = URLEncoder.encode(returnTo.trim(), StandardCharsets.UTF_8.name()).replace("+", "%20")
        return h5PageUrl("$H5_PAGE_PAYMENT_CHECKOUT?order_no=$safeOrderNo&return_to=$safeReturnTo")
    }

    fun cdnAsset(path: String): String {
        val value = path.trim()
        if (value.isBlank()) return ""
        // Absolute http or https URLs, in any letter case, pass through; relative paths join
        // CDN_BASE with exactly one slash, so "/img/a.png" and "img/a.png" give the same result.
        if (value.startsWith("http://", ignoreCase = true) || value.startsWith("https://", ignoreCase = true)) return value
        return "$CDN_BASE/${value.trimStart('/')}"
    }

    fun publicWebUrl(path: String): String {
        val value = path.trim()
        // A blank path returns the bare public site base with no trailing slash.
        if (value.isBlank()) return PUBLIC_WEB_BASE
        return "$PUBLIC_WEB_BASE/${value.trimStart('/')}"
    }
}
