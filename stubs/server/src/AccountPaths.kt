// Stand-in for the backend's account paths: SMS codes, login, bootstrap, identity, logout, web tickets, WeChat binding, registration steps.
package stubs.server

/*
 * mobile and password arrive RSA-encrypted with the server's public key (RsaFieldCrypto, given the key by the
 * setting talent.rsa.public_key) and are read with its private key (Call.plain). One account per mobile number:
 * - common/get-sms-code issues a six-digit code for the number sent (the caller's own without one), printed in
 *   the log; each code issued and not yet used is accepted once for that number, by auth/login (sms) or
 *   auth/reset-password.
 * - Logging in by SMS or one-click reaches the number's account, created by its first such login; no carrier
 *   gateway here turns a one-click token into the SIM's number, so the token is read as that number.
 * - A password login needs the number's account and the password it set (auth/reset-password, user/change-password).
 * - WeChat: the codes name no WeChat user here, so a login with a wechat_code gets the token of the first account
 *   WeChat is bound to, else a wechat_redis_key; an SMS login that carries that key binds WeChat.
 * Each login replaces the account's earlier token (40102 on it afterwards); auth/logout ends the token (40100).
 */

/** Accepts once an SMS code issued for [mobile] (for any number when null). */
fun Store.takeSmsCode(code: String, mobile: String? = null): Boolean =
    records("sms_code").removeIf { it["code"] == code && (mobile == null || it["mobile"] == mobile) }

/** The recruiter registration state (company/register-step) of [account] at its [Account.recruiterStep]. */
fun Store.recruiterRegisterState(account: Account): Map<String, Any?> {
    val code = account.recruiterStep
    val step = code.lowercase()
    val next = when (code) {
        "VERIFY_RESULT" -> "VERIFY_PENDING"
        else -> code
    }
    val company = find("company", account.entityIds["recruiter"] ?: 0)?.let { it + ("company_id" to it["id"]) + ("is_creator" to if (it["creator_id"] == account.id) 1 else 0) }
    val payload = mutableMapOf<String, Any?>("kind" to code)
    when (code) {
        "PROFILE" -> payload["job_title_options"] = data["job_titles"]
        "COMPANY_BASIC" -> payload["company"] = company ?: emptyMap<String, Any?>()
        "VERIFY_RESULT" -> payload["verify_type"] = 1
    }
    return mapOf(
        "schema_version" to 2, "role_type" to "recruiter", "step_code" to code, "step" to step,
        "route" to if (code == "COMPLETED") "" else "recruiter_register/step/$step", "next_step" to next,
        "main_page" to 1, "sub_page" to 0, "is_complete" to if (code == "COMPLETED") 1 else 0,
        "verification_lifecycle" to when (code) {
            "VERIFY_RESULT" -> "PENDING"
            "COMPLETED" -> "APPROVED"
            else -> "NONE"
        },
        "verification_expired" to false,
        "register_decision" to mapOf(
            "matrix_version" to 2, "rule_id" to "recruiter.$step", "next_step" to next, "recovery_step" to code,
            "allowed_actions" to listOf("submit"), "back_behavior" to "show_exit_sheet",
        ),
        "current_company" to company, "step_payload" to payload,
    )
}

object AccountPaths : Paths {
    override fun Routes.register() {
        post("common/get-sms-code", auth = false) {
            val mobile = plain("mobile").ifBlank { accountOrNull?.mobile ?: fail(40000, "请输入手机号") }
            val code = "%06d".format((0..999_999).random())
            store.add("sms_code", mapOf("code" to code, "scene" to str("sms_scene"), "mobile" to mobile))
            BackendServer.log("SMS code for ${str("sms_scene")} to $mobile: $code")
            null
        }
        post("auth/login", auth = false) {
            val account = when (str("login_type")) {
                "sms" -> {
                    if (!store.takeSmsCode(str("code"), plain("mobile"))) fail(40001, "验证码错误或已过期")
                    phoneAccount(plain("mobile")).also { account ->
                        if (str("wechat_redis_key").isNotBlank()) {
                            if (!store.records("wechat_pending").removeIf { it["key"] == str("wechat_redis_key") }) {
                                fail(40001, "微信授权已过期，请重新登录")
                            }
                            account.wechatBound = true
                        }
                    }
                }
                "oneclick" -> str("oneclick_token").takeIf { Regex("1\\d{10}").matches(it) }?.let { phoneAccount(it) }
                    ?: fail(40000, "一键登录失败")
                "password" -> store.phoneAccount(plain("mobile"))?.takeIf { it.password == plain("password") }
                    ?: fail(40001, "手机号或密码错误")
                "wechat" -> {
                    if (str("wechat_code").isBlank()) fail(40000, "微信授权失败")
                    store.accounts.firstOrNull { it.wechatBound } ?: return@post mapOf(
                        "wechat_redis_key" to store.add("wechat_pending", mapOf("key" to "wx" + store.nextId()))["key"],
                    )
                }
                else -> fail(40000, "不支持的登录方式")
            }
            mapOf(
                "token" to store.login(account), "refresh_token" to "", "user_id" to account.id,
                "user_type" to when (account.roleType) {
                    "job_seeker" -> 1
                    "recruiter" -> 2
                    else -> 0
                },
                "role_id" to account.roleId, "role_type" to account.roleType, "entity_id" to account.entityId,
                "guide_code" to if (account.roleType.isBlank()) -1 else 0,
            )
        }
        post("auth/reset-password", auth = false) {
            if (!store.takeSmsCode(str("sms_code"), plain("mobile"))) fail(40001, "验证码错误或已过期")
            val account = store.phoneAccount(plain("mobile")) ?: fail(40400, "账号不存在")
            if (str("new_password").isBlank()) fail(40000, "请输入新密码")
            account.password = plain("new_password")
            null
        }
        post("auth/bootstrap") {
            mapOf(
                "me" to mapOf(
                    "user_id" to account.id, "role_id" to account.roleId, "role_type" to account.roleType,
                    "entity_id" to account.entityId,
                ),
            )
        }
        post("auth/set-identity") {
            val role = str("role_type")
            if (role != "job_seeker" && role != "recruiter") fail(40000, "身份类型无效")
            account.roleType = role
            account.roleIds.getOrPut(role) { store.nextId() }
            mapOf(
                "role_id" to account.roleId, "role_type" to role,
                "entity_type" to if (role == "recruiter") "company" else "resume", "entity_id" to account.entityId,
            )
        }
        post("auth/logout") {
            store.logout(headers["Authorization"].orEmpty().removePrefix("Bearer ").trim())
            null
        }
        post("auth/web-session/ticket") {
            val ticket = (1..2).joinToString("") { java.util.UUID.randomUUID().toString().replace("-", "") }
            mapOf("ticket" to ticket, "expires_in" to 300, "web_entry_url" to str("web_entry_url"))
        }
        post("auth/wechat/status") { mapOf("is_bound" to account.wechatBound) }
        post("auth/wechat/bind") {
            if (str("wechat_code").isBlank() && str("code").isBlank()) fail(40000, "微信授权失败")
            account.wechatBound = true
            mapOf("is_bound" to true)
        }
        post("auth/wechat/unbind") {
            account.wechatBound = false
            mapOf("is_bound" to false)
        }
        post("resume/register-step") {
            val step = account.seekerStep
            mapOf(
                "role_type" to "job_seeker", "step" to step, "is_complete" to if (step == "completed") 1 else 0,
                "has_resume" to if (step == "completed") 1 else 0,
            )
        }
        post("company/register-step") { store.recruiterRegisterState(account) }
    }

    private fun Call.phoneAccount(mobile: String): Account = store.phoneAccount(mobile) ?: store.newAccount().also { it.mobile = mobile }
}
