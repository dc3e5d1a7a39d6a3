// Stand-in for the backend's settings paths: password and phone changes, push preferences, help centre, feedback, contact us, platform information.
package stubs.server

/*
 * Codes sent by common/get-sms-code are taken once here as in AccountPaths, each for the number it was sent to; the
 * new mobile number and password arrive RSA-encrypted and are kept decrypted: the number becomes the account's
 * (one account per number). Push preferences are one record per account.
 */
object SettingsPaths : Paths {
    private val pushKeys = listOf(
        "system_msg_push", "chat_msg_push", "job_recommend_push", "interview_remind_push", "application_status_push",
    )

    override fun Routes.register() {
        post("user/change-password") {
            if (!store.takeSmsCode(str("sms_code"), account.mobile)) fail(40001, "验证码错误或已过期")
            if (str("new_password").isBlank()) fail(40000, "请输入新密码")
            account.password = plain("new_password")
            null
        }
        post("user/update-phone") {
            val mobile = plain("mobile").ifBlank { fail(40000, "请输入手机号") }
            if (!store.takeSmsCode(str("sms_code"), mobile)) fail(40001, "验证码错误或已过期")
            if (store.phoneAccount(mobile) != null) fail(40900, "该手机号已被其他账号使用")
            account.mobile = mobile
            null
        }
        post("mes/get-push-set") { pushSettings() }
        post("mes/update-push-set") {
            val settings = pushSettings()
            pushKeys.filter { it in body }.forEach { settings[it] = if (int(it) == 0) 0 else 1 }
            null
        }
        post("help/list", auth = false) {
            val role = str("role_type").ifBlank { "all" }
            mapOf("list" to helpCategories.filter { role == "all" || it["role_type"] == "all" || it["role_type"] == role })
        }
        post("common/feedback") {
            if (str("content").isBlank()) fail(40000, "请填写反馈内容")
            store.add("feedback", body + ("account_id" to account.id))
            null
        }
        post("common/action-targets", auth = false) {
            val codes = (body["codes"] as? List<*>).orEmpty()
            mapOf("actions" to actionTargets.filterKeys { it in codes })
        }
        post("common/platform-information", auth = false) {
            mapOf("app_id" to "pethr", "version_no" to 1, "profile" to platformProfile)
        }
    }

    /** The caller's push preferences: every switch on until the first update. */
    private fun Call.pushSettings(): Record = store.records("push_settings").firstOrNull { it["account_id"] == account.id }
        ?: store.add("push_settings", pushKeys.associateWith { 1 } + ("account_id" to account.id))

    private val helpCategories = listOf(
        mapOf(
            "category" to "account", "category_name" to "账号与登录", "role_type" to "all",
            "items" to listOf(
                mapOf("id" to 1, "title" to "收不到验证码怎么办？", "content" to "请确认手机号正确、信号正常，60 秒后可重新获取。"),
                mapOf("id" to 2, "title" to "如何修改绑定手机号？", "content" to "在 设置 - 当前账号 中验证新手机号后即可更换。"),
            ),
        ),
        mapOf(
            "category" to "job", "category_name" to "求职相关", "role_type" to "job_seeker",
            "items" to listOf(mapOf("id" to 3, "title" to "如何投递简历？", "content" to "在职位详情页点击 立即沟通 或 投递简历。")),
        ),
        mapOf(
            "category" to "recruit", "category_name" to "招聘相关", "role_type" to "recruiter",
            "items" to listOf(mapOf("id" to 4, "title" to "如何发布职位？", "content" to "完成企业认证后，在 职位管理 中发布职位。")),
        ),
    )

    /** The semantic actions behind the app's fixed entries, by code (contact us: the WeChat customer service page). */
    private val actionTargets = mapOf(
        "contact_service_wechat" to mapOf(
            "type" to "open_web", "params" to mapOf("url" to "https://m.site-alpha.example/kefu", "title" to "微信客服"),
        ),
    )

    private val platformProfile = mapOf(
        "operator_name" to "示例人才科技有限公司", "credit_code" to "91000000MA00000000",
        "icp_number" to "示例ICP备00000000号-1", "app_record_number" to "示例ICP备00000000号-2A",
        "licenses" to listOf(
            mapOf(
                "name" to "营业执照", "number" to "91000000MA00000000", "image_url" to "",
                "valid_from" to "2020-01-01", "valid_until" to "长期",
            ),
            mapOf(
                "name" to "人力资源服务许可证", "number" to "000000000000", "image_url" to "",
                "valid_from" to "2021-01-01", "valid_until" to "2031-01-01",
            ),
        ),
    )
}
