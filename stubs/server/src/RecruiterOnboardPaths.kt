// Stand-in for the backend's recruiter onboarding paths: registration, company choice and basics, company verification, manager certification, members and the company profile.
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO

/*
 * Companies are "company" records (company_id = id), memberships "company_member" records (company_id, user_id,
 * is_creator, is_manager, join_time). A recruiter's current company is its entity id for the role "recruiter";
 * only members may choose, switch to or edit a company. The registration step (Account.recruiterStep) moves
 * PROFILE -> COMPANY_SELECT -> COMPANY_BASIC -> COMPANY_VERIFY -> VERIFY_RESULT -> COMPLETED as the paths below
 * accept each step; AccountPaths answers company/register-step from it.
 *
 * Verification is one "company_verify" record per company and member: each recruiter verifies their own relationship
 * to the company (a member joining a verified company too); the company counts as verified once one is approved. Its
 * workflow follows the rules the app checks (schema 3, matrix 2): type 1 = licence + legal person's four elements +
 * face check (common/face paths), type 2 = personal real-name (common/person paths) + licence + employment certificate
 * on the template, type 3 = personal real-name + a colleague's confirmation code. Types 1 and 3 are decided at once
 * (approved); type 2 waits for review (pending). No recognition service exists here: common/ocr-license reads the company's own registered
 * details and common/ocr-idcard the caller's registered name.
 */
object RecruiterOnboardPaths : Paths {
    override fun Routes.register() {
        post("recruiter/register/profile/save") {
            val profile = profile()
            if (str("realname").isNotBlank()) profile["realname"] = str("realname")
            if (str("job_title").isNotBlank()) profile["job_title"] = str("job_title")
            mediaUrl("avatar")?.let { profile["avatar"] = it }
            if (bool("draft")) return@post mapOf("next_step" to account.recruiterStep)
            if (profile["realname"].orEmpty().isBlank()) fail(42200, "请填写您的姓名")
            if (profile["job_title"].orEmpty().isBlank()) fail(42200, "请选择您的职称")
            if (account.recruiterStep == "PROFILE") account.recruiterStep = "COMPANY_SELECT"
            mapOf("next_step" to account.recruiterStep)
        }
        post("company/search") {
            val keyword = str("keyword").trim()
            fun matches(it: Map<String, Any?>) = keyword.isNotEmpty() && (it["company_name"].orEmpty().contains(keyword) || it["credit_code"] == keyword)
            val found = store.records("company").filter(::matches)
            // The backend's company library (data.json's companies) answers too, with company_id 0 until a recruiter registers one.
            val listed = (store.data["companies"] as List<Map<String, Any?>>).filter { c -> matches(c) && found.none { it["company_name"] == c["company_name"] } }
            mapOf("list" to (found + listed).take(int("limit").takeIf { it > 0 } ?: 10).map {
                mapOf("company_id" to (it["id"] ?: 0), "company_name" to it["company_name"], "credit_code" to it["credit_code"], "logo" to it["logo"])
            })
        }
        post("recruiter/register/company/select") {
            val company = if (int("company_id") > 0) {
                val chosen = store.find("company", int("company_id")) ?: fail(40400, "公司不存在")
                member(chosen["id"] as Int) ?: fail(40300, "您不是该公司成员，无法切换")
                chosen
            } else {
                val name = str("company_name").trim()
                if (name.isEmpty()) fail(42200, "请输入公司名称")
                val existing = store.records("company").firstOrNull {
                    it["company_name"] == name || (str("credit_code").isNotBlank() && it["credit_code"] == str("credit_code"))
                }
                (existing ?: store.add("company", mapOf("company_name" to name, "credit_code" to str("credit_code"), "creator_id" to account.id)))
                    .also { if (member(it["id"] as Int) == null) join(it) }
            }
            val companyId = company["id"] as Int
            account.roleType = "recruiter"
            account.roleIds.getOrPut("recruiter") { store.nextId() }
            account.entityIds["recruiter"] = companyId
            member(companyId)!!["login_time"] = System.currentTimeMillis() / 1000
            val lifecycle = lifecycle(companyId)
            val next = when {
                lifecycle == "APPROVED" -> "COMPLETED"
                lifecycle == "PENDING" -> "VERIFY_PENDING"
                bool("switch_login") && basicsDone(company) -> "COMPANY_VERIFY"
                else -> "COMPANY_BASIC"
            }
            account.recruiterStep = if (next == "VERIFY_PENDING") "VERIFY_RESULT" else next
            companyBasic(company) + mapOf(
                "role_id" to account.roleId, "entity_type" to "company", "entity_id" to companyId, "next_step" to next,
            )
        }
        post("recruiter/register/company/basic/save") {
            val company = memberCompany(int("company_id"))
            if (isCreator(company)) {
                // Whatever arrives is kept. The app saves the page after each pick, a draft missing some of the three
                // fields, which is accepted without moving the step; its submit sends all three.
                if (int("industry_id") > 0) company["industry_id"] = int("industry_id")
                if (str("industry_name").isNotBlank()) company["industry_name"] = str("industry_name")
                if (int("scale_id") > 0) company["company_scale_id"] = int("scale_id")
                if (str("scale_name").isNotBlank()) company["company_scale_cn"] = str("scale_name")
                if (str("introduction").isNotBlank()) company["introduction"] = str("introduction").trim()
                if (int("industry_id") <= 0 || int("scale_id") <= 0 || str("introduction").isBlank()) return@post mapOf("next_step" to account.recruiterStep)
            }
            if (account.recruiterStep in listOf("COMPANY_SELECT", "COMPANY_BASIC")) account.recruiterStep = "COMPANY_VERIFY"
            mapOf("next_step" to "COMPANY_VERIFY")
        }
        post("company/manage-list") {
            val mine = store.records("company_member").filter { it["user_id"] == account.id }
            mapOf(
                "list" to mine.mapNotNull { m -> store.find("company", m["company_id"] as Int)?.let { manageItem(it, m) } },
                "up_limit" to if (mine.size >= 5) "1" else "0", "tips" to "最多可加入5家公司", "notice" to "",
            )
        }

        // 企业认证
        post("recruiter/verify/workflow") { workflow(memberCompany(int("company_id"))) }
        post("recruiter/verify/start") {
            val company = memberCompany(int("company_id"))
            val type = int("verify_type").takeIf { it in 1..3 } ?: fail(42200, "认证方式无效")
            val verify = verifyOf(company)
            if (verify["lifecycle"] in listOf("PENDING", "APPROVED")) fail(40900, "企业认证已提交")
            if (verify["verify_type"] != type) {
                verify.keys.retainAll(setOf("id", "company_id", "account_id", "license_image", "license_media_id", "legal_person", "credit_code"))
                verify["verify_type"] = type
            }
            verify["lifecycle"] = "DRAFT"
            workflow(company)
        }
        post("recruiter/verify/license-save") {
            val company = memberCompany(int("company_id"))
            val verify = verifyOf(company)
            val image = mediaUrl("license_image") ?: fail(42200, "请上传营业执照")
            // A licence is a photo or scan as an image; other uploads (pdf, documents) are refused.
            store.find("media", int("license_image_media_id"))?.get("extension")
                ?.takeIf { it !in listOf("jpg", "jpeg", "png", "webp") }?.let { fail(42200, "不支持的文件类型：$it") }
            verify["license_image"] = image
            verify["license_media_id"] = int("license_image_media_id").takeIf { it > 0 }
            if (int("verify_type") in 1..3) verify["verify_type"] = int("verify_type")
            if (bool("reset_employment_materials")) verify.remove("employment_proof")
            if (str("legal_person").isNotBlank()) verify["legal_person"] = str("legal_person")
            verify["credit_code"] = str("unified_social_code").ifBlank { company["credit_code"].orEmpty() }
            mapOf(
                "saved" to true, "workflow" to workflow(company), "company_mismatch_name" to "",
                "registry_check" to mapOf(
                    "decision" to "normal", "reason" to "", "company_name" to company["company_name"],
                    "credit_code" to verify["credit_code"], "legal_person" to verify["legal_person"].orEmpty(), "reg_status" to "存续",
                ),
            )
        }
        post("common/ocr-license") {
            mediaUrl("license_image") ?: fail(42200, "请上传营业执照")
            val company = store.find("company", account.entityIds["recruiter"] ?: 0) ?: fail(42200, "营业执照识别失败")
            mapOf(
                "company_name" to company["company_name"], "company_fullname" to company["company_name"],
                "unified_social_code" to company["credit_code"].orEmpty(), "legal_person" to verifyOf(company)["legal_person"].orEmpty(),
            )
        }
        post("common/ocr-idcard") {
            mediaUrl("idcard_image") ?: fail(42200, "请上传身份证照片")
            // The uploaded image is only checked for presence and never read, so the id number
            // always comes back empty, whereas an ID-card recognition service reads the number
            // from the card itself.
            mapOf("real_name" to profile()["realname"].orEmpty(), "id_number" to "")
        }
        post("recruiter/verify/license-analyze") {
            val company = memberCompany(int("company_id"))
            val verify = verifyOf(company)
            if (str("legal_person").isBlank()) fail(42200, "请输入法人姓名")
            if (!Regex("\\d{17}[\\dXx]").matches(str("id_number"))) fail(42200, "身份证号格式不正确")
            verify["legal_person"] = str("legal_person")
            verify["id_number"] = str("id_number")
            verify["four_elements"] = true
            mapOf("is_complete_verify" to 0, "tips" to "", "next_step" to "COMPANY_VERIFY", "legal_face_valid" to if (verify["face_passed"] == true) 1 else 0)
        }
        post("recruiter/verify/license-company-change") {
            val company = memberCompany(account.entityIds["recruiter"] ?: 0)
            if (!isCreator(company)) fail(40300, "仅创建者可修改公司名称")
            company["company_name"] = str("company_name").trim().ifBlank { fail(42200, "公司名称不能为空") }
            company["credit_code"] = str("credit_code")
            mapOf("company_id" to company["id"], "workflow" to workflow(company))
        }
        post("recruiter/verify/employment-template") {
            val company = memberCompany(int("company_id"))
            val url = templateUrl("employment_template", company)
            verifyOf(company)["template_downloaded"] = true
            mapOf(
                "downloaded" to true, "url" to url, "image_url" to url, "file_name" to "在职证明模板.png", "render_type" to "image",
                "image_generated" to 1, "workflow" to workflow(company),
            )
        }
        post("recruiter/verify/submit") {
            val company = memberCompany(int("company_id"))
            val verify = verifyOf(company)
            val type = int("verify_type")
            if (verify["verify_type"] != type) fail(40900, "认证方式已变更，请重新选择")
            mediaUrl("license_image")?.let { verify["license_image"] = it } ?: verify["license_image"] ?: fail(42200, "请上传营业执照")
            when (type) {
                1 -> {
                    if (verify["four_elements"] != true) fail(42200, "请先核验法人身份信息")
                    val face = store.records("face_check").firstOrNull { it["certify_id"] == str("certify_id") && it["account_id"] == account.id }
                    if (verify["face_passed"] != true && face?.get("passed") != true) fail(42201, "法人人脸认证未完成")
                    verify["face_passed"] = true
                    verify["lifecycle"] = "APPROVED"
                }
                2 -> {
                    if (personGate(type) == "REQUIRED") fail(42202, "请先完成个人实名认证")
                    if (verify["template_downloaded"] != true) fail(42200, "请先下载在职证明模板")
                    verify["employment_proof"] = mediaUrl("employment_cert_image") ?: fail(42200, "请上传在职证明")
                    verify["lifecycle"] = "PENDING"
                }
                else -> fail(42200, "认证方式无效")
            }
            decided(company, verify)
            mapOf("cert_id" to verify["id"], "verify_type" to type, "next_step" to "VERIFY_PENDING", "company_id" to company["id"], "workflow" to workflow(company))
        }
        post("recruiter/verify/colleagues") {
            val company = memberCompany(int("company_id"))
            val sent = store.records("assist_invite").count { it["account_id"] == account.id && it["day"] == today() }
            val remain = (2 - sent).coerceAtLeast(0)
            mapOf(
                "list" to colleagues(company).map { (m, a) ->
                    val profile = store.records("recruiter_profile").firstOrNull { it["account_id"] == a.id }
                    mapOf("user_id" to a.id, "real_name" to profile?.get("realname").orEmpty(), "mobile" to a.mobile,
                        "job_title" to profile?.get("job_title"), "avatar" to profile?.get("avatar"), "is_manager" to m["is_manager"])
                },
                "remain_count" to remain, "tips" to "今日可发${remain}次",
            )
        }
        post("recruiter/verify/assist/invite") {
            val company = memberCompany(int("company_id"))
            val verify = verifyOf(company)
            if (verify["verify_type"] != 3) fail(40900, "请先选择同事协助认证")
            if (personGate(3) == "REQUIRED") fail(42202, "请先完成个人实名认证")
            val helper = colleagues(company).firstOrNull { it.second.mobile == str("helper_mobile") }
                ?: fail(42200, "该同事不是本公司已认证成员")
            if (store.records("assist_invite").count { it["account_id"] == account.id && it["day"] == today() } >= 2) {
                fail(42900, "今日发送次数已用完")
            }
            val code = "%04d".format((0..9999).random())
            val invite = store.add("assist_invite", mapOf(
                "account_id" to account.id, "company_id" to company["id"], "helper_id" to helper.second.id, "day" to today(),
                "invite_token" to UUID.randomUUID().toString().replace("-", ""), "confirm_code" to code,
                "helper_name" to str("helper_name"), "helper_mobile" to helper.second.mobile,
            ))
            // The colleague receives the code by SMS, issued as common/get-sms-code issues one.
            store.add("sms_code", mapOf("code" to code, "scene" to "assist_verify", "mobile" to helper.second.mobile))
            BackendServer.log("SMS code for assist_verify to ${helper.second.mobile}: $code")
            verify["invite_id"] = invite["id"]
            mapOf("invite_token" to invite["invite_token"], "expire_seconds" to 300, "confirm_code_for_test" to code, "workflow" to workflow(company))
        }
        post("recruiter/verify/assist/confirm") {
            val invite = store.records("assist_invite").firstOrNull { it["invite_token"] == str("invite_token") && it["account_id"] == account.id }
                ?: fail(40400, "邀请不存在或已失效")
            if (invite["confirm_code"] != str("confirm_code")) fail(40001, "验证码错误")
            store.takeSmsCode(str("confirm_code"), invite["helper_mobile"] as String)
            val company = memberCompany(invite["company_id"] as Int)
            val verify = verifyOf(company)
            verify["assist_confirmed"] = true
            verify["lifecycle"] = "APPROVED"
            decided(company, verify)
            mapOf("cert_id" to verify["id"], "verify_type" to 3, "next_step" to "VERIFY_PENDING", "company_id" to company["id"], "workflow" to workflow(company))
        }
        post("recruiter/verify/result") {
            val company = memberCompany(int("company_id"))
            val verify = verifyOf(company)
            val (status, statusCn) = when (verify["lifecycle"]) {
                "APPROVED" -> 1 to "认证通过"
                "REJECTED" -> 2 to "认证未通过"
                else -> 0 to "审核中"
            }
            mapOf(
                "verify_type" to verify["verify_type"], "audit_status" to status, "audit_reason" to verify["audit_reason"],
                "next_step" to if (status == 1) "COMPLETED" else "VERIFY_PENDING",
                "page_info" to mapOf("status_cn" to statusCn, "desc" to if (status == 0) "预计1个工作日内完成审核" else ""),
                "summary" to mapOf("verify_type_text" to verifyTypes.first { it["verify_type"] == verify["verify_type"] }["title"],
                    "items" to listOf(mapOf("label" to "公司名称", "value" to company["company_name"]))),
            )
        }
        post("common/verify-action-report") {
            store.add("verify_action", body + ("account_id" to account.id))
            // 人脸服务不在此处：设备报告的刷脸结果即为该 certify_id 的结果。
            if (bool("success")) store.records("face_check").firstOrNull { it["certify_id"] == str("certify_id") && it["account_id"] == account.id }?.set("passed", true)
            null
        }

        // 企业管理员认证（当前公司）
        post("company/manager-certification/before") {
            val company = memberCompany(account.entityIds["recruiter"] ?: 0)
            if (!companyVerified(company["id"] as Int)) fail(42200, "公司尚未完成企业认证")
            if (member(company["id"] as Int)!!["is_manager"] == 1) fail(42200, "您已是企业管理员")
            mapOf("can_apply" to 1)
        }
        post("company/manager-certification/template") {
            val url = templateUrl("manager_auth_template", memberCompany(account.entityIds["recruiter"] ?: 0))
            mapOf("url" to url, "image_url" to url, "file_name" to "企业授权书模板.png", "render_type" to "image")
        }
        post("company/manager-certification/info") { managerCert(managerCertOf()) }
        post("company/manager-certification/save") {
            val cert = managerCertOf()
            if (cert["audit_status"] in listOf(1, 2)) fail(40900, "认证已提交")
            mediaUrl("license_image")?.let { cert["license_image"] = it }
            mediaUrl("auth_certificate")?.let { cert["auth_certificate"] = it }
            managerCert(cert)
        }
        post("company/manager-certification/submit") {
            val cert = managerCertOf()
            if (cert["license_image"] == null || cert["auth_certificate"] == null) fail(42200, "请上传营业执照和企业授权书")
            cert["audit_status"] = 1
            managerCert(cert)
        }

        // 协作成员与离开公司（当前公司）
        post("company/member/list") {
            val company = memberCompany(int("company_id"))
            mapOf("list" to store.records("company_member").filter { it["company_id"] == company["id"] }.map { m ->
                val profile = store.records("recruiter_profile").firstOrNull { it["account_id"] == m["user_id"] }
                mapOf("member_id" to m["id"], "user_id" to m["user_id"], "real_name" to profile?.get("realname"), "avatar" to profile?.get("avatar"),
                    "mobile" to store.accounts.firstOrNull { it.id == m["user_id"] }?.mobile,
                    "join_time" to m["join_time"], "is_creator" to m["is_creator"], "is_manager" to m["is_manager"], "member_role" to m["is_manager"],
                    "verified" to if (certified(company["id"], m["user_id"])) 1 else 0)
            })
        }
        post("company/member/remove") {
            val companyId = memberCompany(int("company_id"))["id"] as Int
            if (member(companyId)!!["is_manager"] != 1) fail(40300, "仅管理员可移除成员")
            if (int("user_id") == account.id) fail(42200, "不能移除自己")
            val removed = store.records("company_member").removeIf { it["company_id"] == companyId && it["user_id"] == int("user_id") && it["is_creator"] != 1 }
            if (!removed) fail(40400, "成员不存在或不可移除")
            store.accounts.firstOrNull { it.id == int("user_id") && it.entityIds["recruiter"] == companyId }?.entityIds?.remove("recruiter")
            null
        }
        post("company/leave") {
            val company = memberCompany(int("company_id"))
            val companyId = company["id"] as Int
            val others = store.records("company_member").count { it["company_id"] == companyId && it["user_id"] != account.id }
            if (isCreator(company) && others > 0) fail(42200, "请先移交或移除其他成员后再离开")
            store.records("company_member").removeIf { it["company_id"] == companyId && it["user_id"] == account.id }
            // The leaver's open jobs close as 关闭职位 closes them (company/job/update status 3).
            store.records("job").filter { it["company_id"] == companyId && it["contact_user_id"] == account.id && it["status"] == "active" }
                .forEach { RecruiterPaths.close(it) }
            if (account.entityIds["recruiter"] == companyId) {
                account.entityIds.remove("recruiter")
                account.recruiterStep = "COMPANY_SELECT"
            }
            null
        }

        // 企业资料
        post("common/tag-dict", auth = false) {
            // Welfare tags are the dictionary's welfare_tag items; skill tags are data.json's skill_tags of the job category
            // that job_id names or holds (all of them without one).
            val items = if (str("tag_type") == "welfare") (store.data["dict"] as Map<String, Any?>)["welfare_tag"] as List<Map<String, Any?>> else emptyList()
            val category = (store.data["job_categories"] as List<Map<String, Any?>>)
                .firstOrNull { c -> c["id"] == int("job_id") || (c["children"] as List<Map<String, Any?>>).any { it["id"] == int("job_id") } }
            val skills = if (str("tag_type") == "skill") (store.data["skill_tags"] as List<Map<String, Any?>>)
                .filter { int("job_id") == 0 || it["category_id"] == category?.get("id") } else emptyList()
            mapOf("list" to items.map { mapOf("tag_id" to it["id"], "tag_name" to it["item_name"]) } + skills)
        }
        post("company/info") {
            val company = store.find("company", int("company_id")) ?: fail(40400, "公司不存在")
            companyInfo(company) + ("share_data" to shareData("${company["company_name"]}正在招聘", company["introduction"], "company/${company["id"]}"))
        }
        post("company/update") {
            val company = memberCompany(int("company_id"))
            val fields = listOf("short_name", "industry_id", "industry_name", "company_scale", "company_scale_cn", "business_area_sqm",
                "introduction", "address", "province_id", "province_name", "city_id", "city_name", "district_id", "district_name",
                "longitude", "latitude", "phone", "wechat")
            if ("introduction" in body && str("introduction").isBlank()) fail(42200, "公司介绍不能为空")
            fields.filter { it in body }.forEach { company[it] = body[it] }
            mediaUrl("logo")?.let { company["logo"] = it }
            if ("welfare_tags" in body) company["welfare_tags"] = list("welfare_tags")
            if ("environment" in body) company["environment"] = list("environment").map { environmentItem(company, it as Map<String, Any?>) }
            null
        }
    }

    private val verifyTypes = listOf(
        mapOf("verify_type" to 1, "title" to "法人认证", "description" to "法人本人刷脸，即时完成", "speed" to "最快", "sort" to 1, "recommended" to true),
        mapOf("verify_type" to 2, "title" to "在职证明认证", "description" to "上传营业执照与加盖公章的在职证明", "speed" to "1个工作日", "sort" to 2),
        mapOf("verify_type" to 3, "title" to "同事协助认证", "description" to "已认证同事提供验证码", "speed" to "即时", "sort" to 3),
    )

    private fun Any?.orEmpty(): String = this?.toString() ?: ""

    private fun today(): Long = System.currentTimeMillis() / 86_400_000

    private fun Call.profile(): Record = store.records("recruiter_profile").firstOrNull { it["account_id"] == account.id }
        ?: store.add("recruiter_profile", mapOf("account_id" to account.id))

    /** The URL of the uploaded media sent as `<field>_media_id`, or the URL sent as `<field>`. */
    private fun Call.mediaUrl(field: String): String? {
        val media = int("${field}_media_id").takeIf { it > 0 }?.let { id -> store.find("media", id)?.takeIf { it["account_id"] == account.id } }
        return media?.let { MediaStorage.fileUrl(it) } ?: str(field).takeIf { it.isNotBlank() }
    }

    private fun Call.member(companyId: Int): Record? =
        store.records("company_member").firstOrNull { it["company_id"] == companyId && it["user_id"] == account.id }

    /** The company [companyId] (or the current one for 0), which the caller must belong to. */
    private fun Call.memberCompany(companyId: Int): Record {
        val id = companyId.takeIf { it > 0 } ?: account.entityIds["recruiter"] ?: fail(42200, "请先选择公司")
        val company = store.find("company", id) ?: fail(40400, "公司不存在")
        member(id) ?: fail(40300, "您不是该公司成员")
        return company
    }

    private fun Call.join(company: Record) {
        val creator = company["creator_id"] == account.id
        store.add("company_member", mapOf(
            "company_id" to company["id"], "user_id" to account.id, "is_creator" to if (creator) 1 else 0,
            "is_manager" to if (creator) 1 else 0, "join_time" to System.currentTimeMillis() / 1000,
        ))
    }

    private fun Call.isCreator(company: Record): Boolean = company["creator_id"] == account.id

    private fun basicsDone(company: Record): Boolean =
        company["industry_id"] != null && company["company_scale_id"] != null && company["introduction"].orEmpty().isNotBlank()

    private fun Call.companyBasic(company: Record): Map<String, Any?> = mapOf(
        "company_id" to company["id"], "company_name" to company["company_name"], "industry_id" to company["industry_id"],
        "industry_name" to company["industry_name"], "company_scale_id" to company["company_scale_id"],
        "company_scale_cn" to company["company_scale_cn"], "introduction" to company["introduction"],
        "is_creator" to if (isCreator(company)) 1 else 0, "is_ignore" to if (isCreator(company)) 0 else 1,
        "page_title" to if (isCreator(company)) "完善公司信息" else "确认公司信息",
    )

    private fun Call.manageItem(company: Record, membership: Record): Map<String, Any?> {
        val current = account.entityIds["recruiter"] == company["id"]
        val verified = lifecycle(company["id"] as Int) == "APPROVED"
        return mapOf(
            "company_id" to company["id"], "company_name" to company["company_name"], "status" to if (verified) "1" else "0",
            "status_cn" to if (verified) "已认证" else "未认证", "is_current" to current,
            "login_time_cn" to (membership["login_time"] as? Number)?.let { java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date(it.toLong() * 1000)) }.orEmpty(),
            "left_button" to "离开公司",
            "right_button" to if (current) "当前登录" else "切换登录", "right_disable" to if (current) "1" else "0",
        )
    }

    private fun Call.verifyOf(company: Record): Record =
        store.records("company_verify").firstOrNull { it["company_id"] == company["id"] && it["account_id"] == account.id }
            ?: store.add("company_verify", mapOf("company_id" to company["id"], "account_id" to account.id, "verify_type" to 0, "lifecycle" to "NONE"))

    /** The caller's own verification with [companyId]. */
    private fun Call.lifecycle(companyId: Int): String =
        store.records("company_verify").firstOrNull { it["company_id"] == companyId && it["account_id"] == account.id }?.get("lifecycle").orEmpty().ifEmpty { "NONE" }

    private fun Call.companyVerified(companyId: Int): Boolean =
        store.records("company_verify").any { it["company_id"] == companyId && it["lifecycle"] == "APPROVED" }

    /** A submitted verification moves the submitter's registration to its result; an approved one completes it. */
    private fun Call.decided(company: Record, verify: Record) {
        verify["submitted_at"] = System.currentTimeMillis() / 1000
        if (verify["lifecycle"] == "APPROVED") ImPaths.notify(store, account.id, "recruiter", "system", "company_verify_result", "企业认证", "「${company["company_name"]}」企业认证已通过")
        if (account.entityIds["recruiter"] == company["id"]) {
            account.recruiterStep = if (verify["lifecycle"] == "APPROVED") "COMPLETED" else "VERIFY_RESULT"
        }
    }

    /** Types 2 and 3 need the account's own real-name and face check (common/person paths). */
    private fun Call.personGate(type: Int): String = when {
        type !in 2..3 -> "NOT_APPLICABLE"
        store.records("person_cert").any { it["account_id"] == account.id && it["verified"] == true } -> "SATISFIED"
        else -> "REQUIRED"
    }

    /** Verified: [userId] passed the personal real-name check or [companyId]'s legal person verification. */
    private fun Call.certified(companyId: Any?, userId: Any?): Boolean =
        store.records("person_cert").any { it["account_id"] == userId && it["verified"] == true } ||
            store.records("company_verify").any { it["company_id"] == companyId && it["account_id"] == userId && it["verify_type"] == 1 && it["lifecycle"] == "APPROVED" }

    /** Verified colleagues: the company's other members who are [certified], as the member list shows them. */
    private fun Call.colleagues(company: Record): List<Pair<Record, Account>> =
        store.records("company_member").filter { it["company_id"] == company["id"] && it["user_id"] != account.id }.mapNotNull { m ->
            store.accounts.firstOrNull { it.id == m["user_id"] }?.takeIf { certified(company["id"], it.id) }?.let { m to it }
        }

    private fun Call.workflow(company: Record): Map<String, Any?> {
        val verify = verifyOf(company)
        val type = verify["verify_type"] as Int
        val lifecycle = verify["lifecycle"] as String
        val gate = personGate(type)
        val license = verify["license_image"] != null
        val invite = (verify["invite_id"] as Int?)?.let { store.find("assist_invite", it) }
        val required = when {
            lifecycle in listOf("PENDING", "APPROVED", "REJECTED") -> "VIEW_RESULT"
            type == 0 -> "SELECT_VERIFY_TYPE"
            gate == "REQUIRED" -> "COMPLETE_ACCOUNT_PERSON_VERIFY"
            type in 1..2 && !license -> "UPLOAD_LICENSE"
            type == 1 && verify["four_elements"] != true -> "VERIFY_LEGAL_REPRESENTATIVE_FOUR_ELEMENTS"
            type == 1 -> "COMPLETE_LEGAL_REPRESENTATIVE_FACE"
            type == 2 && verify["template_downloaded"] != true -> "DOWNLOAD_EMPLOYMENT_TEMPLATE"
            type == 2 -> "UPLOAD_EMPLOYMENT_PROOF"
            invite == null -> "SELECT_COLLEAGUE"
            else -> "CONFIRM_COLLEAGUE"
        }
        return mapOf(
            "schema_version" to 3,
            "context" to mapOf("company_id" to company["id"], "company_name" to company["company_name"], "verify_type" to type,
                "draft_id" to verify["id"], "revision" to "${verify["id"]}-$required"),
            "lifecycle" to lifecycle, "account_person_gate" to gate,
            "materials" to mapOf(
                "license" to if (license) "UPLOADED" else if (type == 3) "NOT_REQUIRED" else "REQUIRED",
                "employment_template" to if (type != 2) "NOT_REQUIRED" else if (verify["template_downloaded"] == true) "DOWNLOADED" else "REQUIRED",
                "employment_proof" to if (type != 2) "NOT_REQUIRED" else if (verify["employment_proof"] != null) "UPLOADED" else "REQUIRED",
                "legal_representative_four_elements" to if (type != 1) "NOT_REQUIRED" else if (verify["four_elements"] == true) "VERIFIED" else "REQUIRED",
                "legal_representative_face" to if (type != 1) "NOT_REQUIRED" else if (verify["face_passed"] == true) "PASSED" else "REQUIRED",
                "colleague_invite" to if (type != 3) "NOT_REQUIRED" else if (verify["assist_confirmed"] == true) "CONFIRMED" else "REQUIRED",
            ),
            "display" to mapOf(
                "license_image" to verify["license_image"].orEmpty(), "license_image_url" to verify["license_image"].orEmpty(),
                "license_image_media_id" to verify["license_media_id"], "employment_proof_url" to verify["employment_proof"].orEmpty(),
                "legal_person" to verify["legal_person"].orEmpty(), "credit_code" to (verify["credit_code"] ?: company["credit_code"]).orEmpty(),
                "assist_invite" to invite?.let { mapOf("invite_token" to it["invite_token"], "helper_name" to it["helper_name"], "helper_mobile" to it["helper_mobile"]) },
            ),
            "verify_options" to verifyTypes,
            "flags" to mapOf("show_multi_company" to true, "person_verify_need_reason" to if (gate == "REQUIRED") "required" else "none",
                "person_verify_prompt" to if (gate == "REQUIRED") "请先完成个人实名和人脸识别后继续企业认证" else "", "person_face_valid_hours" to 24),
            "entry_action" to required, "required_action" to required,
            "allowed_actions" to listOf(required, "SELECT_VERIFY_TYPE").distinct(),
            "resume_policy" to "OPTIONS_ONLY",
            "decision_matrix" to mapOf("matrix_version" to 2, "entry_rule_id" to "verify.$type.entry", "required_rule_id" to "verify.$type.${required.lowercase()}"),
            "audit" to mapOf("status" to when (lifecycle) { "APPROVED" -> 1; "REJECTED" -> 2; "PENDING" -> 0; else -> null },
                "reason" to verify["audit_reason"].orEmpty(), "reviewed_at" to 0, "is_expired" to false),
        )
    }

    /** A generated template image for [company], kept as a media record and served by MediaStorage. */
    private fun Call.templateUrl(scene: String, company: Record): String {
        val image = BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE; fillRect(0, 0, 600, 800)
            color = Color.BLACK; drawRect(20, 20, 560, 760); drawString("${company["company_name"]} / $scene", 40, 60)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        val media = store.add("media", mapOf("account_id" to account.id, "scene" to scene, "extension" to "png", "mime_type" to "image/png",
            "file_size" to bytes.size.toLong(), "status" to "uploaded", "bytes" to bytes))
        return MediaStorage.uploadUrl(store, media)
    }

    private fun Call.managerCertOf(): Record {
        val company = memberCompany(account.entityIds["recruiter"] ?: 0)
        return store.records("manager_cert").firstOrNull { it["company_id"] == company["id"] && it["account_id"] == account.id }
            ?: store.add("manager_cert", mapOf("company_id" to company["id"], "account_id" to account.id))
    }

    private fun managerCert(cert: Record): Map<String, Any?> {
        val status = cert["audit_status"] as Int? ?: 0
        return mapOf(
            "id" to cert["id"], "company_id" to cert["company_id"], "license_image" to cert["license_image"].orEmpty(),
            "license_image_url" to cert["license_image"].orEmpty(), "auth_certificate" to cert["auth_certificate"].orEmpty(),
            "auth_certificate_url" to cert["auth_certificate"].orEmpty(), "audit_status" to status, "status" to status,
            "status_cn" to when (status) { 1 -> "待审核"; 2 -> "审核通过"; 3 -> "审核未通过"; else -> "" },
        )
    }

    private fun Call.companyInfo(company: Record): Map<String, Any?> =
        company.filterKeys { it !in setOf("id", "creator_id", "credit_code") } + mapOf(
            "company_id" to company["id"], "company_scale" to (company["company_scale"] ?: company["company_scale_id"]?.toString()),
            "is_verified" to if (companyVerified(company["id"] as Int)) 1 else 0,
            "welfare_tags" to (company["welfare_tags"] ?: emptyList<Any>()), "environment" to (company["environment"] ?: emptyList<Any>()),
        )

    /** An environment entry as company/info answers it: kept by id, or made from an uploaded media or URLs. */
    private fun Call.environmentItem(company: Record, item: Map<String, Any?>): Map<String, Any?> {
        val id = (item["id"] as? Number)?.toInt() ?: 0
        if (id > 0) return (company["environment"] as? List<Map<String, Any?>>)?.firstOrNull { it["id"] == id } ?: fail(40400, "环境照片不存在")
        val media = (item["media_id"] as? Number)?.toInt()?.let { store.find("media", it) }?.takeIf { it["account_id"] == account.id }
        val url = media?.let { MediaStorage.fileUrl(it) }
        val video = media?.get("mime_type").orEmpty().startsWith("video")
        return mapOf(
            "id" to store.nextId(), "img_url" to if (video) "" else (url ?: item["img_url"].orEmpty()),
            "vod_url" to if (video) url else item["vod_url"].orEmpty(), "thumbnail_url" to if (video) "" else (url ?: item["img_url"].orEmpty()),
        )
    }
}
