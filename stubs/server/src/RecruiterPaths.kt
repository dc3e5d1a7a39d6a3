// Stand-in for the backend's recruiter paths: talent feed and search, resume detail and contact, received resumes, job publishing and management, posters, interviews and the recruiter's dashboard.
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/*
 * Record kinds (shared with SeekerPaths, see there): "job" (company_id, contact_user_id, status pending / active /
 * offline / expired, created_at, refreshed_at, auto_refresh), "resume" (the seeker's, id = the account's
 * job_seeker entity id), "application", "interview", "resume_view", "resume_favorite". Kept here:
 * - "company_rights": the company's purchased rights, one per company: job (open-job slots), contact (contact
 *   acquisitions), refresh (smart-refresh slots), package_name, is_free, expire_time. A company that bought
 *   nothing has the free plan: the open-job slots of data.json's free_plan and nothing else. Past its rights,
 *   opening a job, acquiring a contact or turning on smart refresh answers 42201 (upgrade_rights), and the app
 *   opens its purchase page. Purchases happen in the web shop, not here. A paused
 *   package carries suspended_at; restoring it moves expire_time on by the pause.
 * - "resume_contact": a contact a company acquired (the "downloaded" resumes).
 * - "candidate_tag": a company's own candidate tag; "candidate_mark": per company and candidate (the seeker's
 *   account id), the tag ids set on them, a status label and a note.
 * Interview status as stored: 1 pending, 2 accepted, 3 rejected, 4 cancelled, 5 completed, 6 no-show; the
 * recruiter app reads 1 scheduled, 2 confirmed, 3 completed, 4 cancelled (rejected too), 5 no-show; its schedule asks
 * for "scheduled", what is still to happen (scheduled or confirmed).
 */
object RecruiterPaths : Paths {
    private val recruiterStatus = mapOf(1 to 1, 2 to 2, 3 to 4, 4 to 4, 5 to 3, 6 to 5)
    private val recruiterStatusText = mapOf(1 to "待确认", 2 to "待面试", 3 to "已拒绝", 4 to "已取消", 5 to "已完成", 6 to "未到场")
    private val statusKeys = mapOf("scheduled" to setOf(1, 2), "confirmed" to setOf(2), "completed" to setOf(3), "cancelled" to setOf(4), "no_show" to setOf(5))
    private val feedbackText = mapOf(1 to "面试通过", 2 to "待定", 3 to "不合适")
    private const val UPGRADE = 42201

    override fun Routes.register() {
        // 首页：在招与待开放职位作为人才推荐的标签。
        post("recruiter/effective-job") {
            val jobs = companyJobs().filter { it["status"] == "active" || it["status"] == "pending" }.reversed()
            val tabs = jobs.map {
                mapOf("job_id" to it["id"], "job_category_id" to (it["category_id"] ?: 0), "job_category_ids" to listOfNotNull(it["category_id"]),
                    "job_category_name" to (it["job_name"] ?: it["category_name"]).text(), "job_type" to (it["job_type"] ?: 1),
                    "job_type_cn" to if (it["job_type"] == 2) "兼职" else "全职", "is_wait_open" to if (it["status"] == "pending") 1 else 0, "job_count" to 1)
            }
            mapOf("list" to tabs, "visible_list" to tabs.take(5), "display_limit" to 5, "show_more" to if (tabs.size > 5) 1 else 0,
                "more_count" to (tabs.size - 5).coerceAtLeast(0), "has_published_job" to if (companyJobs().isEmpty()) 0 else 1)
        }
        // 人才列表：公开的简历，按关键词、期望职位类别、城市与筛选项过滤，最近刷新在前。
        post("recruiter/resume-list") {
            val company = company()
            val categories = (list("job_category_ids").ifEmpty { listOfNotNull(body["job_category_id"]) }).map { (it as Number).toInt() }.toSet()
            val keyword = str("keywords").trim()
            val resumes = store.records("resume").map { view(it) }.filter { it["resume_visible"] != 2 && seekerOf(it) != account }.filter { resume ->
                (categories.isEmpty() || intentionCategoryIds(resume).any { it in categories }) &&
                    (keyword.isEmpty() || listOf(resume["fullname"], intentionNames(resume).joinToString(), resume["self_introduction"])
                        .any { it.text().contains(keyword, true) }) &&
                    (int("city_id") == 0 || resume["city_id"] == null || resume["city_id"] == int("city_id")) &&
                    (int("gender") == 0 || resume["gender"] == int("gender")) && matchesFilters(resume)
            }.sortedByDescending { (it["refreshed_at"] ?: it["created_at"]).long() }
            page(resumes.map { talentItem(it, company) }, mapOf("interview_data" to null))
        }
        post("common/retrieval-certificate") {
            // The seeker's certificate catalog (ResumePaths), so certificate_id names what a resume holds.
            mapOf("list" to ResumePaths.CERTIFICATES.filter { it["parent_id"] != 0 }.map { mapOf("id" to it["id"], "cert_name" to it["cert_name"]) })
        }

        // 简历详情：查看即记一次“看过”；联系方式与开聊状态随权益给出。
        post("recruiter/resume-detail") {
            val resume = resume(int("resume_id"))
            val company = company()
            val seeker = seekerOf(resume)
            if (store.records("resume_view").none { it["company_id"] == company["id"] && it["resume_id"] == resume["id"] }) {
                val profile = store.records("recruiter_profile").firstOrNull { it["account_id"] == account.id }
                store.add("resume_view", mapOf("company_id" to company["id"], "recruiter_account_id" to account.id, "seeker_account_id" to seeker?.id,
                    "resume_id" to resume["id"], "recruiter_name" to profile?.get("realname"), "recruiter_job_title" to profile?.get("job_title"), "created_at" to now()))
            }
            val contact = contactOf(company, resume)
            detail(resume) + mapOf(
                "contact_action" to if (contact != null) unlocked(contact, seeker) else
                    mapOf("status" to "locked", "enabled" to true, "authorized" to false, "button_title" to "获取联系方式", "conversation_id" to 0),
                "chat_action" to mapOf("status" to "available", "enabled" to true, "button_title" to "立即开聊", "conversation_id" to 0),
                "is_favorited" to (favoriteOf(company, resume) != null),
                "share_data" to shareData("${resume["fullname"].text()}的简历", resume["specialty"], "resume/${resume["id"]}"),
            )
        }
        // 获取联系方式：quote 只询价，acquire 消耗一次联系权益；无权益时答 action_required / upgrade_rights。
        post("recruiter/resume/contact") {
            val resume = resume(int("resume_id"))
            val company = company()
            val seeker = seekerOf(resume) ?: fail(40400, "求职者不存在")
            contactOf(company, resume)?.let { return@post unlocked(it, seeker) + ("status" to "authorized") }
            val rights = rights(company)
            val used = store.records("resume_contact").count { it["company_id"] == company["id"] }
            val left = (rights["contact"] as Int) - used
            if (left <= 0) {
                return@post mapOf(
                    "status" to "action_required", "action" to "upgrade_rights", "title" to "联系权益不足",
                    "message" to "获取联系方式需要联系权益，请先购买", "button_title" to "去购买", "left_button_title" to "取消",
                    "authorized" to false, "conversation_id" to 0, "remaining_total" to 0,
                    "rights_resolution" to mapOf("scene" to "resume_contact", "rights_code" to "contact_acquisition", "purchase_target" to "atom_or_package",
                        "plan_mode" to rights["plan_mode"], "company_id" to company["id"], "job_id" to int("job_id"), "resume_id" to resume["id"]),
                )
            }
            if (str("operation") != "acquire") {
                return@post mapOf("status" to "confirm_required", "message" to "本次将消耗1次联系权益，剩余${left}次", "button_title" to "确认获取",
                    "authorized" to false, "consume_quantity" to 1, "remaining_total" to left, "conversation_id" to 0)
            }
            val contact = store.add("resume_contact", mapOf("company_id" to company["id"], "recruiter_account_id" to account.id, "resume_id" to resume["id"],
                "seeker_account_id" to seeker.id, "job_id" to int("job_id"), "idempotency_key" to str("idempotency_key"), "created_at" to now()))
            unlocked(contact, seeker) + mapOf("status" to "authorized", "consume_quantity" to 1, "remaining_total" to left - 1)
        }
        post("company/resume/favorite") {
            val resume = resume(int("resume_id"))
            val company = company()
            val kept = favoriteOf(company, resume)
            if (kept != null) store.remove("resume_favorite", kept["id"] as Int)
            else store.add("resume_favorite", mapOf("company_id" to company["id"], "recruiter_account_id" to account.id, "resume_id" to resume["id"],
                "seeker_account_id" to seekerOf(resume)?.id, "created_at" to now()))
            mapOf("is_favorited" to (kept == null), "resume_id" to resume["id"])
        }
        post("company/resume/favorites") { talentRecords("resume_favorite") }
        post("company/resume/downloads") { talentRecords("resume_contact") }

        // 收到的简历：投递到本公司职位的申请；标记不合适。
        post("recruiter/applications") {
            val company = company()
            page(store.records("application").filter { it["company_id"] == company["id"] && (int("job_id") == 0 || it["job_id"] == int("job_id")) }
                .reversed().mapNotNull { app -> store.find("resume", app["resume_id"] as Int)?.let { delivery(app, view(it)) } })
        }
        post("recruiter/update-application-status") {
            val app = store.find("application", int("application_id"))?.takeIf { it["company_id"] == company()["id"] } ?: fail(40400, "投递记录不存在")
            if (app["status"] == 3) fail(40900, "该投递已标记为不合适")
            app["status"] = if (str("status") == "unsuitable" || int("status") == 3) 3 else int("status")
            app["status_text"] = if (app["status"] == 3) "不合适" else "已查看"
            ImPaths.notify(store, app["seeker_account_id"], "job_seeker", "application", "application_status", "投递状态更新",
                "你投递的「${store.find("job", app["job_id"] as Int)?.get("job_name").text()}」状态更新为：${app["status_text"]}", "open_job_detail" to mapOf("job_id" to app["job_id"]))
            null
        }
        post("recruiter/interaction-tabs") {
            mapOf("list" to listOf("viewed" to "我看过", "interested" to "我感兴趣", "chatted" to "沟通过", "unsuitable" to "不合适").map { (key, title) ->
                mapOf("type_key" to key, "title" to title, "count" to interactions(key).size)
            })
        }
        post("recruiter/interaction-resumes") {
            val company = company()
            page(interactions(str("type_key")).mapNotNull { (id, at) -> store.find("resume", id as Int)?.let { talentItem(view(it), company) + ("favorited_at" to at) } })
        }

        // 职位发布与编辑：必填项缺失答 42200；开放需空闲的职位槽位，否则存为待开放并给出 open_blocked。
        post("company/job/preference-list") { mapOf("list" to emptyList<Any>()) }
        post("company/job/detail") { jobDetail(ownJob(int("job_id"))) }
        post("common/qwen-ai") {
            val subject = str("key").trim().ifEmpty { fail(42200, "请先填写职位名称") }
            mapOf("content" to "岗位职责：\n1. 负责$subject 相关的日常工作，按门店流程为顾客提供服务；\n2. 维护工作区域整洁，配合团队完成各项安排。\n" +
                "任职要求：\n1. 有相关经验者优先，认真负责，善于沟通；\n2. 能适应排班，身体健康。")
        }
        post("company/job/publish") {
            val company = company()
            requireJobFields()
            val job = store.add("job", jobFields() + mapOf("company_id" to company["id"], "contact_user_id" to account.id, "status" to "pending",
                "audit_status" to 1, "created_at" to now(), "refreshed_at" to now(), "active_promotions" to emptyList<String>()))
            val blocked = if (int("open_after_publish") == 1) openBlock(company, job) else null
            if (int("open_after_publish") == 1 && blocked == null) job["status"] = "active"
            mapOf("job_id" to job["id"], "job_name" to job["job_name"], "status" to job["status"], "opened" to (job["status"] == "active"),
                "do_online_notice_msg" to ONLINE_NOTICE, "open_blocked" to blocked)
        }
        post("company/job/update") {
            val job = ownJob(int("job_id"))
            when (int("status")) {
                1 -> {
                    if (job["status"] == "active") fail(40900, "职位已开放")
                    openBlock(company(), job)?.let { fail(UPGRADE, it["message"].text()) }
                    job["status"] = "active"
                    job["refreshed_at"] = now()
                }
                3 -> {
                    if (job["status"] != "active") fail(40900, "职位已关闭")
                    close(job)
                }
                else -> {
                    requireJobFields()
                    job.putAll(jobFields())
                }
            }
            null
        }
        post("company/job/delete") {
            val job = ownJob(int("job_id"))
            store.remove("job", job["id"] as Int)
            null
        }

        // 职位管理：按状态分页；刷新、智能刷新（需刷新权益）、海报（任一登录用户可取任一职位的，如职位详情）。
        post("company/job/list") {
            val status = str("status")
            page(companyJobs().filter { status.isEmpty() || it["status"] == status }.reversed().map { managedJob(it) })
        }
        post("company/job/refresh") {
            val job = ownJob(int("job_id"))
            if (job["status"] != "active") fail(40900, "请先开放后再刷新")
            job["refreshed_at"] = now()
            null
        }
        post("company/job/toggle-auto-refresh") {
            val job = ownJob(int("job_id"))
            val promotions = promotions(job)
            val company = company()
            val total = rights(company)["refresh"] as Int
            if ("auto_refresh" in promotions) {
                promotions.remove("auto_refresh")
            } else {
                if (job["status"] != "active") fail(40900, "请先开放后再开启智能刷新")
                if (companyJobs().count { "auto_refresh" in promotions(it) } >= total) fail(UPGRADE, "暂无智能刷新余量，请先购买")
                promotions.add("auto_refresh")
            }
            mapOf("auto_refresh" to if ("auto_refresh" in promotions) 1 else 0,
                "remaining" to (total - companyJobs().count { "auto_refresh" in promotions(it) }).coerceAtLeast(0))
        }
        post("poster/company-job", auth = false) {
            val job = store.find("job", int("job_id")) ?: fail(40400, "职位不存在")
            val copy = str("poster_type") == "copy"
            val total = if (copy) 3 else 1
            val current = int("page").coerceIn(1, total)
            mapOf("image_url" to poster(job, if (copy) "文案海报 $current/$total" else "职位海报"), "total_count" to total, "current_page" to current)
        }

        // 面试管理：本公司发出的面试，动作按当前状态放行。
        post("interview/list") {
            val wanted = statusKeys[str("status")]
            page(store.records("interview").filter { it["company_id"] == company()["id"] }
                .filter { wanted == null || recruiterStatus[it["status"]] in wanted }
                .filter { when (str("feedback_filter")) { "wait_feedback" -> it["status"] == 2 && it["result"] == null; "has_feedback" -> it["result"] != null; else -> true } }
                .sortedBy { (it["interview_time"]).long() }.map { interviewItem(it) })
        }
        post("interview/complete") { finish(int("result").takeIf { it in 1..3 } ?: 1, str("remark")) }
        post("interview/feedback") { finish(int("feedback").takeIf { it in 1..3 } ?: fail(42200, "请选择面试结果"), str("reason")) }
        post("interview/cancel") {
            val interview = ownInterview()
            if (interview["status"] !in setOf(1, 2)) fail(40900, "该面试已无法取消")
            interview["status"] = 4
            interview["cancel_reason"] = str("reason")
            MessagesPaths.cardState(interview["message_uid"], "cancelled")
            null
        }
        post("interview/no-show") {
            val interview = ownInterview()
            if (interview["status"] != 2) fail(40900, "只有已确认的面试可以标记未到场")
            interview["status"] = 6
            null
        }
        post("interview/update") {
            val interview = ownInterview()
            if (interview["status"] !in setOf(1, 2)) fail(40900, "该面试已结束，无法修改")
            if (body["interview_time"].long() <= now()) fail(42200, "请选择晚于现在的面试时间")
            listOf("interview_time", "interview_type", "interview_address", "contact_name", "contact_mobile", "remark")
                .filter { body[it] != null }.forEach { interview[it] = body[it] }
            interview["status"] = 1
            interview["candidate_reply"] = 0
            null
        }

        // 权益与会员：本公司的套餐与各项余量；暂停的会员可恢复，到期日顺延暂停的时长。
        post("company/rights") {
            val company = ownCompany()
            val rights = rights(company)
            val used = usedRights(company)
            mapOf("membership" to membership(rights), "rights" to listOf("job" to "职位发布", "contact" to "获取联系方式", "refresh" to "智能刷新").map { (code, label) ->
                val total = rights[code] as Int
                mapOf("code" to if (code == "contact") "contact_acquisition" else code, "label" to label, "total" to total,
                    "used" to used.getValue(code), "left" to (total - used.getValue(code)).coerceAtLeast(0))
            })
        }
        post("recruiter/membership/restore") {
            val company = ownCompany()
            val rights = rights(company)
            if (membership(rights) == null) fail(40400, "当前企业暂无可恢复的会员套餐")
            val since = rights["suspended_at"]?.long() ?: fail(40900, "当前会员未处于暂停状态")
            val paused = now() - since
            rights["expire_time"] = rights["expire_time"].long() + paused
            rights["suspended_at"] = null
            mapOf("restored" to 1, "restored_account_count" to 1, "suspended_duration_seconds" to paused, "package_name" to rights["package_name"],
                "expire_time" to rights["expire_time"], "expire_cn" to dateOf(rights["expire_time"].long()))
        }

        // 候选人标签与备注：标签是公司的；每位候选人（求职者账号）的标签、状态与备注按公司各记一份。
        post("recruiter/candidate/tags") { ownCompany().let { c -> store.records("candidate_tag").filter { it["company_id"] == c["id"] } } }
        post("recruiter/candidate/add-tag") {
            val company = ownCompany()
            val name = str("tag_name").trim().ifEmpty { fail(42200, "请输入标签名称") }
            if (store.records("candidate_tag").any { it["company_id"] == company["id"] && it["tag_name"] == name }) fail(40900, "标签已存在")
            store.add("candidate_tag", mapOf("company_id" to company["id"], "tag_name" to name, "tag_type" to 1))
        }
        post("recruiter/candidate/delete-tag") {
            val company = ownCompany()
            val tag = store.find("candidate_tag", int("tag_id"))?.takeIf { it["company_id"] == company["id"] } ?: fail(40400, "标签不存在")
            store.remove("candidate_tag", tag["id"] as Int)
            store.records("candidate_mark").filter { it["company_id"] == company["id"] }.forEach { it["tag_ids"] = (it["tag_ids"] as List<*>) - tag["id"] }
            null
        }
        post("recruiter/candidate/tag-ids") { candidateMark()["tag_ids"] }
        post("recruiter/candidate/set-tags") {
            val own = store.records("candidate_tag").filter { it["company_id"] == ownCompany()["id"] }.map { it["id"] }
            val ids = list("tag_ids").map { (it as Number).toInt() }.distinct()
            if (ids.any { it !in own }) fail(42200, "标签不存在或已删除")
            candidateMark()["tag_ids"] = ids
            null
        }
        post("recruiter/candidate/note") { candidateMark().let { mapOf("label" to it["label"], "note" to it["note"]) } }
        post("recruiter/candidate/note/save") {
            val mark = candidateMark()
            mark["label"] = int("label")
            mark["note"] = str("note")
            mapOf("label" to mark["label"], "note" to mark["note"])
        }

        // 我的：招聘者资料与公司看板。
        post("user/get-user") {
            val profile = store.records("recruiter_profile").firstOrNull { it["account_id"] == account.id }
                ?: store.add("recruiter_profile", mapOf("account_id" to account.id))
            val company = account.entityIds["recruiter"]?.let { store.find("company", it) }
            mapOf("user_id" to account.id, "real_name" to profile?.get("realname"), "avatar" to profile?.get("avatar"), "mobile" to account.mobile,
                "company_id" to company?.get("id"), "company_name" to company?.get("company_name"), "job_title" to profile?.get("job_title"),
                "is_real_verified" to if (store.records("person_cert").any { it["account_id"] == account.id && it["verified"] == true }) 1 else 0)
        }
        post("company/dashboard") {
            val company = company()
            val rights = rights(company)
            val jobs = companyJobs()
            val used = usedRights(company)
            fun quota(total: Int, used: Int) = mapOf("total" to total, "used" to used, "left" to (total - used).coerceAtLeast(0))
            val free = rights["is_free"] == true
            mapOf(
                "statistics" to mapOf("chat_count" to store.records("conversation").count { c -> (c["members"] as Map<String, Int>).any { (sdk, id) -> sdk.startsWith("recruiter_") && store.accounts.first { it.id == id }.entityIds["recruiter"] == company["id"] } }, "interview_count" to store.records("interview").count { it["company_id"] == company["id"] },
                    "resume_count" to store.records("application").count { it["company_id"] == company["id"] }),
                "overview" to mapOf("job_count" to jobs.count { it["status"] == "active" },
                    "member_count" to store.records("company_member").count { it["company_id"] == company["id"] }),
                "quota" to mapOf("job" to quota(rights["job"] as Int, used.getValue("job")), "refresh" to quota(rights["refresh"] as Int, used.getValue("refresh")),
                    "contact_acquisition" to quota(rights["contact"] as Int, used.getValue("contact")), "resume" to quota(0, 0), "chat" to quota(0, 0)),
                "membership" to mapOf("is_free" to free, "package_name" to rights["package_name"], "plan_mode" to rights["plan_mode"],
                    "expire_time" to rights["expire_time"], "remain_days" to (rights["expire_time"] as? Number)?.let { ((it.toLong() - now()) / 86400).toInt() },
                    "action" to mapOf("type" to "open_web", "params" to mapOf("section" to "/pages/payment/packages/index",
                        "url" to "https://m.site-alpha.example/pages/payment/packages/index", "title" to "套餐升级"))),
                "job_necessary" to store.data["job_necessary"],
                "manager_status" to if (store.records("company_member").any { it["company_id"] == company["id"] && it["user_id"] == account.id && it["is_manager"] == 1 }) "1" else "0",
            )
        }
    }

    /** Resumes the company viewed, favourited, chatted with (this recruiter's conversations) or marked unsuitable: resume id to when, newest first. */
    private fun Call.interactions(key: String): List<Pair<Any?, Any?>> {
        val company = company()
        fun of(kind: String, where: (Record) -> Boolean = { true }) =
            store.records(kind).filter { it["company_id"] == company["id"] && where(it) }.map { it["resume_id"] to it["created_at"] }
        return when (key) {
            "interested" -> of("resume_favorite")
            "unsuitable" -> of("application") { it["status"] == 3 }
            "chatted" -> store.records("conversation").mapNotNull { conversation ->
                val members = conversation["members"] as Map<String, Int>
                if (ImPaths.sdkUserId(account, "recruiter") !in members) return@mapNotNull null
                store.accounts.firstOrNull { it != account && it.id in members.values }?.entityIds?.get("job_seeker")?.let { it to conversation["created_at"] }
            }
            else -> of("resume_view")
        }.reversed().distinctBy { it.first }
    }

    /** The current company, when the request names it. */
    private fun Call.ownCompany(): Record = company().takeIf { it["id"] == int("company_id") } ?: fail(40300, "无权操作该企业")

    private fun Call.candidateMark(): Record = ownCompany().let { c ->
        val candidate = int("candidate_id").takeIf { it > 0 } ?: fail(42200, "候选人不存在")
        store.records("candidate_mark").firstOrNull { it["company_id"] == c["id"] && it["candidate_id"] == candidate }
            ?: store.add("candidate_mark", mapOf("company_id" to c["id"], "candidate_id" to candidate, "tag_ids" to emptyList<Int>(), "label" to 0, "note" to ""))
    }

    /** Rights in use: open jobs, acquired contacts, jobs on smart refresh. */
    private fun Call.usedRights(company: Record): Map<String, Int> = mapOf(
        "job" to companyJobs().count { it["status"] == "active" },
        "contact" to store.records("resume_contact").count { it["company_id"] == company["id"] },
        "refresh" to companyJobs().count { "auto_refresh" in promotions(it) },
    )

    /** A bought package, as the benefits and restore pages read it; a free company has none. */
    private fun membership(rights: Record): Map<String, Any?>? = if (rights["is_free"] == true) null else mapOf(
        "package_id" to rights["id"], "package_name" to rights["package_name"], "plan_mode" to rights["plan_mode"],
        "expire_time" to rights["expire_time"], "expire_cn" to dateOf(rights["expire_time"].long()),
        "remain_days" to ((rights["expire_time"].long() - now()) / 86400).toInt(), "is_suspended" to (rights["suspended_at"] != null),
    )

    /** 关闭职位: the job goes offline and drops its smart refresh (also when its recruiter leaves the company, company/leave). */
    fun close(job: Record) {
        job["status"] = "offline"
        (job["active_promotions"] as? MutableList<*>)?.remove("auto_refresh")
    }

    fun dateOf(seconds: Long): String = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(seconds * 1000))

    private const val ONLINE_NOTICE = "上线职位默认有效期30天，您确认要上线么?"

    private fun Call.company(): Record =
        account.entityIds["recruiter"]?.let { store.find("company", it) } ?: fail(40300, "请先选择或创建公司")

    /** The company's rights; a company that bought nothing has the free plan's open-job slots (data.json). */
    private fun Call.rights(company: Record): Record = store.records("company_rights").firstOrNull { it["company_id"] == company["id"] }
        ?: store.add("company_rights", mapOf("company_id" to company["id"], "job" to (store.data["free_plan"] as Map<String, Any?>)["job"], "contact" to 0, "refresh" to 0, "is_free" to true,
            "package_name" to "免费版", "plan_mode" to "contact_acquisition", "expire_time" to null))

    private fun Call.companyJobs(): List<Record> = company().let { c -> store.records("job").filter { it["company_id"] == c["id"] } }

    private fun Call.ownJob(id: Int): Record = store.find("job", id)?.takeIf { it["company_id"] == company()["id"] } ?: fail(40400, "职位不存在")

    /** Null when an open-job slot is free, else the open_blocked answer. */
    private fun Call.openBlock(company: Record, job: Record): Map<String, Any?>? {
        val total = rights(company)["job"] as Int
        val used = store.records("job").count { it["company_id"] == company["id"] && it["status"] == "active" }
        if (used < total) return null
        return mapOf("code" to UPGRADE, "message" to "职位槽位不足，请购买职位权益或套餐", "action" to "upgrade_rights", "rights_code" to "job_publish",
            "job_id" to job["id"], "used" to used, "total" to total, "left" to 0)
    }

    private fun Call.requireJobFields() {
        val name = str("job_name").trim()
        when {
            name.isEmpty() -> fail(42200, "职位名称未填写！")
            name.length !in 2..20 -> fail(42200, "职位名称请输入2-20个字")
            int("category_id") <= 0 -> fail(42200, "职位类别未选择！")
            str("job_description").trim().length < 20 -> fail(42200, "职位描述少于20个字")
            int("district_id") <= 0 -> fail(42200, "请选择完整的工作地区！")
        }
    }

    /** What publish / update keep: the form's fields as sent, tags as {tag_id, tag_name}. */
    private fun Call.jobFields(): Map<String, Any?> = body.filterKeys { it !in setOf("job_id", "company_id", "cid", "status", "open_after_publish") } +
        mapOf("job_name" to str("job_name").trim(), "job_description" to str("job_description").trim(),
            "welfare_tags" to tags(list("welfare_tags")), "skill_tags" to tags(list("skill_tags")))

    private fun tags(raw: List<Any?>): List<Map<String, Any?>> = raw.mapNotNull { tag ->
        (tag as? Map<*, *>)?.let { mapOf("tag_id" to it["tag_id"], "tag_name" to it["tag_name"]) } ?: tag?.let { mapOf("tag_id" to 0, "tag_name" to it.toString()) }
    }

    private fun promotions(job: Record): MutableList<String> =
        (job["active_promotions"] as? MutableList<String>) ?: (job["active_promotions"] as? List<String>).orEmpty().toMutableList().also { job["active_promotions"] = it }

    private fun Call.jobDetail(job: Record): Map<String, Any?> {
        val company = store.find("company", job["company_id"] as Int)
        val strings = listOf("category_name", "salary_unit", "education_cn", "work_years_cn", "province_name", "city_name", "district_name",
            "address_detail", "parttime_settlement_name", "parttime_wage_unit_name", "parttime_duration_name", "parttime_period_name",
            "parttime_weekly_days_name", "parttime_work_time_name", "parttime_work_start_time", "parttime_work_end_time", "parttime_shift_name",
            "parttime_str", "job_requirements", "contact_name", "contact_mobile")
        val ints = listOf("category_id", "job_type", "salary_min", "salary_max", "salary_months", "recruit_num", "education_id", "work_years_id",
            "province_id", "city_id", "district_id", "parttime_settlement_id", "parttime_wage_unit_id", "parttime_salary_min", "parttime_salary_max",
            "parttime_duration_id", "parttime_period_id", "parttime_weekly_days_id", "parttime_work_time_id", "parttime_shift_id", "parttime_daily_hours")
        return strings.associateWith { job[it]?.toString() } + ints.associateWith { (job[it] as? Number)?.toInt() } + mapOf(
            "id" to job["id"].toString(), "company_id" to job["company_id"].toString(), "user_id" to job["contact_user_id"].toString(),
            "job_name" to job["job_name"], "job_type_cn" to if (job["job_type"] == 2) "兼职" else "全职", "job_description" to job["job_description"],
            "longitude" to (job["longitude"] as? Number)?.toDouble(), "latitude" to (job["latitude"] as? Number)?.toDouble(),
            "parttime_recruit_deadline_at" to (job["parttime_recruit_deadline_at"] as? Number)?.toLong(),
            "parttime_work_time_ranges" to job["parttime_work_time_ranges"], "status" to job["status"], "audit_status" to job["audit_status"],
            "do_online_notice_msg" to ONLINE_NOTICE, "do_offline_notice_msg" to "关闭后职位将停止展示。再次开放将占用一个在线职位槽位，确定关闭吗？",
            "welfare_tags" to job["welfare_tags"], "skill_tags" to job["skill_tags"], "active_promotions" to promotions(job).toList(),
            "view_count" to 0, "apply_count" to store.records("application").count { it["job_id"] == job["id"] },
            "created_at" to job["created_at"], "updated_at" to job["refreshed_at"],
            "company" to company?.let { mapOf("company_id" to it["id"], "company_name" to it["company_name"], "logo" to it["logo"]) },
            "share_data" to shareData("${company?.get("company_name").text()}招聘${job["job_name"].text()}", job["job_description"], "job/${job["id"]}", company?.get("logo")),
        )
    }

    private fun Call.managedJob(job: Record): Map<String, Any?> {
        val company = store.find("company", job["company_id"] as Int)
        val statusCn = mapOf("active" to "开放中", "pending" to "待开放", "offline" to "已关闭", "expired" to "已过期")
        return jobDetail(job).filterKeys { it !in setOf("id", "company_id", "user_id", "welfare_tags", "skill_tags", "company") } + mapOf(
            "job_id" to job["id"], "id" to job["id"], "status_cn" to statusCn[job["status"]], "refreshed_at" to job["refreshed_at"],
            "expire_at" to (job["created_at"].long() + 30 * 86400), "company_name" to company?.get("company_name"), "company_logo" to company?.get("logo"),
            "welfare_tags" to (job["welfare_tags"] as? List<Map<String, Any?>>).orEmpty().joinToString(",") { it["tag_name"].text() },
        )
    }

    private fun Call.poster(job: Record, label: String): String {
        val image = BufferedImage(310, 531, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color(0xFC, 0x57, 0x43); fillRect(0, 0, 310, 531)
            color = Color.WHITE; fillRect(15, 15, 280, 501)
            color = Color.BLACK; drawString(job["job_name"].text(), 30, 60); drawString(label, 30, 90)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        val media = store.add("media", mapOf("account_id" to accountOrNull?.id, "scene" to "job_poster", "extension" to "png", "mime_type" to "image/png",
            "file_size" to bytes.size.toLong(), "status" to "uploaded", "bytes" to bytes))
        return MediaStorage.uploadUrl(store, media)
    }

    private fun Call.resume(id: Int): Record = store.find("resume", id)?.let { view(it) }?.takeIf { it["resume_visible"] != 2 } ?: fail(40400, "简历不存在或已隐藏")

    private fun Call.seekerOf(resume: Record): Account? = store.accounts.firstOrNull { it.entityIds["job_seeker"] == resume["id"] }

    private fun Call.contactOf(company: Record, resume: Record): Record? =
        store.records("resume_contact").firstOrNull { it["company_id"] == company["id"] && it["resume_id"] == resume["id"] }

    private fun Call.favoriteOf(company: Record, resume: Record): Record? =
        store.records("resume_favorite").firstOrNull { it["company_id"] == company["id"] && it["resume_id"] == resume["id"] }

    private fun unlocked(contact: Record, seeker: Account?): Map<String, Any?> = mapOf(
        "status" to "unlocked", "contact_status" to "unlocked", "enabled" to true, "authorized" to true, "button_title" to "打电话给他",
        "mobile" to seeker?.mobile, "call_tip" to "打电话的时候可以告诉对方是在平台上看到的哦！", "conversation_id" to contact["id"],
    )

    /**
     * A resume read flat, as these paths read it: ResumePaths keeps the seeker's own fields in its "basic" map (with what
     * resume/detail derives from them) and the sections in records of their own; the age counts from the birthday, the
     * intentions' categories and salary as the talent items answer them.
     */
    private fun Call.view(resume: Record): Record {
        val basic = with(ResumePaths) { basicOf(resume) }
        fun sections(kind: String) = with(ResumePaths) { sections(kind, resume["id"]) }
        return (resume + basic + mapOf(
            "age" to basic["birthday"]?.toString()?.take(4)?.toIntOrNull()?.let { java.time.Year.now().value - it },
            "intentions" to sections("resume_intention").map { it + mapOf("city_name" to it["primary_city_name"],
                "job_category_ids" to it["job_category_ids"].text().split(",").mapNotNull { id -> id.trim().toIntOrNull() },
                "salary_text" to (it["salary_min"] as? Int)?.takeIf { min -> min > 0 }?.let { min -> "${min / 1000}-${(it["salary_max"] as? Int ?: 0) / 1000}K" }) },
            "work_experiences" to sections("resume_work"), "educations" to sections("resume_education"),
            "trainings" to sections("resume_training"), "certificates" to sections("resume_certificate"),
        )).toMutableMap()
    }

    /**
     * The talent filters, the way data.json's dictionaries define their ids: education_level (ids rise with the level) the
     * highest of the resume's educations at least; work_years_min (a work_experience item_value) or experience_id's row its
     * work years' row at least; salary_min / salary_max, else wage_id's salary_range "low-high" (0 for no bound), met by an
     * intention's salary; age_min / age_max, else age_range_id's row; active_days since the last refresh; certificate_id held.
     */
    private fun Call.matchesFilters(resume: Record): Boolean {
        val dict = store.data["dict"] as Map<String, List<Map<String, Any?>>>
        fun row(kind: String, key: String) = dict.getValue(kind).firstOrNull { it["id"] == int(key) }
        fun range(kind: String, key: String) = row(kind, key)?.get("item_value")?.toString()?.split("-")?.map { it.toInt() }
        fun bound(key: String, fallback: Int?) = if (str(key).isNotBlank()) int(key) else fallback?.takeIf { it > 0 }
        fun yearsOf(row: Map<String, Any?>?) = row?.get("item_value")?.toString()?.toIntOrNull()
        val years = int("work_years_min").takeIf { it > 0 } ?: yearsOf(row("work_experience", "experience_id"))
        val wage = wageFilter("salary_min", "salary_max")
        val ages = range("age_range", "age_range_id")
        val age = (resume["age"] as? Number)?.toInt() ?: 0
        val education = (resume["educations"] as List<Map<String, Any?>>).maxOfOrNull { (it["education_id"] as? Number)?.toInt() ?: 0 } ?: 0
        return education >= int("education_level") &&
            (years == null || (yearsOf(dict.getValue("work_experience").firstOrNull { it["item_name"] == resume["work_years_cn"] }) ?: 0) >= years) &&
            (wage == null || intentions(resume).any { wage(it["salary_min"], it["salary_max"]) }) &&
            age >= (bound("age_min", ages?.get(0)) ?: 0) && age <= (bound("age_max", ages?.get(1)) ?: Int.MAX_VALUE) &&
            (int("active_days") == 0 || (resume["refreshed_at"] ?: resume["created_at"]).long() >= now() - int("active_days") * 86400L) &&
            (int("certificate_id") == 0 || (resume["certificates"] as List<Map<String, Any?>>).any { it["cert_catalog_id"] == int("certificate_id") })
    }

    private fun intentions(resume: Record): List<Map<String, Any?>> = (resume["intentions"] as? List<Map<String, Any?>>).orEmpty()

    private fun intentionCategoryIds(resume: Record): List<Int> =
        intentions(resume).flatMap { (it["job_category_ids"] as? List<*>).orEmpty() + listOfNotNull(it["category_id"]) }.mapNotNull { (it as? Number)?.toInt() }

    private fun intentionNames(resume: Record): List<String> = intentions(resume).flatMap { namesOf(it) }

    private fun namesOf(intention: Map<String, Any?>): List<String> =
        ((intention["job_category_names"] as? List<*>)?.map { it.text() } ?: listOf((intention["job_category_names"] ?: intention["job_name"]).text()))
            .filter { it.isNotBlank() }

    private fun Call.talentItem(resume: Record, company: Record): Map<String, Any?> {
        val seeker = seekerOf(resume)
        val work = (resume["work_experiences"] as? List<Map<String, Any?>>)?.firstOrNull()
        val intention = intentions(resume).firstOrNull()
        return mapOf(
            "resume_id" to resume["id"], "user_id" to seeker?.id, "fullname" to resume["fullname"]?.toString(), "gender" to (resume["gender"] as? Number)?.toInt(),
            "gender_cn" to resume["gender_cn"]?.toString(), "age" to (resume["age"] as? Number)?.toInt(), "city_name" to resume["city_name"]?.toString(),
            "job_status_cn" to resume["job_status_cn"]?.toString(), "education_cn" to resume["education_cn"]?.toString(),
            "work_years_cn" to resume["work_years_cn"]?.toString(), "avatar" to resume["avatar"]?.toString(),
            "self_introduction" to resume["self_introduction"]?.toString(), "salary_text" to (intention?.get("salary_text") ?: "面议").toString(),
            "intention_names" to intentionNames(resume), "skill_tags" to (resume["skill_tags"] as? List<*>)?.map { it.text() },
            "recent_work" to work?.let { mapOf("company_name" to it["company_name"]?.toString(), "job_name" to it["job_name"]?.toString()) },
            "refreshed_at" to (resume["refreshed_at"] ?: resume["created_at"])?.let { it.long() }, "is_active" to "刚刚活跃",
            "is_applied" to if (store.records("application").any { it["resume_id"] == resume["id"] && it["company_id"] == company["id"] }) 1 else 0,
            "is_chatted" to 0, "is_invalid" to 0,
            "chat_action" to mapOf("status" to "available", "button_title" to "打招呼", "is_visible" to 1, "is_enabled" to 1),
        )
    }

    private fun Call.talentRecords(kind: String): Map<String, Any?> {
        val company = company()
        return page(store.records(kind).filter { it["company_id"] == company["id"] }.reversed().mapNotNull { record ->
            store.find("resume", record["resume_id"] as Int)?.let { talentItem(view(it), company) + mapOf("favorited_at" to record["created_at"]) }
        })
    }

    private fun Call.detail(resume: Record): Map<String, Any?> {
        // The seeker's sections keep dates as epoch seconds (0 for none); the page reads date texts.
        fun text(key: String, value: Any?) = if (key.endsWith("_date") && value is Number) value.toLong().takeIf { it > 0 }?.let { dateOf(it) } else value?.toString()
        fun rows(key: String, strings: List<String>) = (resume[key] as? List<Map<String, Any?>>).orEmpty().map { row ->
            strings.associateWith { text(it, row[it]) } + mapOf("id" to (row["id"] as? Number)?.toInt(), "is_current" to ((row["is_current"] as? Number)?.toInt() ?: 0))
        }
        return talentItem(resume, company()).filterKeys { it in setOf("resume_id", "user_id", "fullname", "gender", "age", "avatar", "city_name",
            "education_cn", "work_years_cn", "job_status_cn", "self_introduction", "skill_tags") } + mapOf(
            "user_id" to (seekerOf(resume)?.id ?: 0), "gender_cn" to resume["gender_cn"]?.toString(), "province_name" to resume["province_name"]?.toString(),
            "work_experiences" to rows("work_experiences", listOf("company_name", "job_name", "start_date", "end_date", "work_desc", "job_description")),
            "educations" to rows("educations", listOf("school_name", "degree", "education_cn", "major", "start_date", "end_date")),
            "trainings" to rows("trainings", listOf("training_organization", "training_course", "description", "start_date", "end_date")),
            "certificates" to rows("certificates", listOf("cert_name", "issue_org", "issue_date")),
            "intentions" to intentions(resume).map { mapOf("job_name" to namesOf(it).joinToString("、"),
                "city_name" to it["city_name"]?.toString(), "salary_text" to it["salary_text"]?.toString()) },
            "refresh_time_cn" to "刚刚刷新",
        )
    }

    private fun Call.delivery(app: Record, resume: Record): Map<String, Any?> {
        val job = store.find("job", app["job_id"] as Int)
        val unsuitable = app["status"] == 3
        return mapOf(
            "application_id" to app["id"], "job_id" to app["job_id"], "job_name" to job?.get("job_name"), "resume_id" to resume["id"],
            "salary_text" to intentions(resume).firstOrNull()?.get("salary_text")?.toString(), "candidate_name" to resume["fullname"]?.toString(),
            "candidate_avatar" to resume["avatar"]?.toString(), "work_years_cn" to resume["work_years_cn"]?.toString(),
            "education_cn" to resume["education_cn"]?.toString(), "status" to app["status"], "status_text" to app["status_text"],
            "created_at" to dateOf(app["created_at"].long()),
            "rejection_action" to if (unsuitable) null else mapOf("status" to "unsuitable", "title" to "标记不合适",
                "confirm_message" to "确认将该求职者标记为不合适？", "success_message" to "已标记为不合适"),
        )
    }

    private fun Call.ownInterview(): Record =
        store.find("interview", int("interview_id"))?.takeIf { it["company_id"] == company()["id"] } ?: fail(40400, "面试不存在")

    /** Feedback ends an accepted interview once; any other state refuses it. */
    private fun Call.finish(result: Int, remark: String): Any? {
        val interview = ownInterview()
        if (interview["status"] != 2) fail(40900, if (interview["status"] == 5) "该面试已反馈" else "只有已确认的面试可以反馈结果")
        interview["status"] = 5
        interview["result"] = result
        interview["feedback_remark"] = remark
        return null
    }

    private fun Call.interviewItem(interview: Record): Map<String, Any?> {
        val resume = store.accounts.firstOrNull { it.id == interview["seeker_account_id"] }?.entityIds?.get("job_seeker")?.let { store.find("resume", it) }?.let { view(it) }
        val code = recruiterStatus[interview["status"]] ?: 1
        return mapOf(
            "interview_id" to interview["id"], "application_id" to (interview["application_id"] ?: 0), "user_id" to (interview["seeker_account_id"] ?: 0),
            "resume_id" to (interview["resume_id"] ?: 0), "candidate_name" to InterviewPaths.candidateName(store, interview),
            "candidate_avatar" to resume?.get("avatar")?.toString(), "age" to (resume?.get("age") as? Number)?.toInt(),
            "education_cn" to resume?.get("education_cn")?.toString(), "work_years_cn" to resume?.get("work_years_cn")?.toString(),
            "job_id" to (interview["job_id"] ?: 0), "job_title" to interview["job_name"]?.toString(), "interview_time" to interview["interview_time"].long(),
            "interview_address" to interview["interview_address"]?.toString(), "interview_type" to ((interview["interview_type"] as? Number)?.toInt() ?: 1),
            "contact_name" to interview["contact_name"]?.toString(), "contact_mobile" to interview["contact_mobile"]?.toString(),
            "remark" to interview["remark"]?.toString(), "status" to code, "status_text" to recruiterStatusText[interview["status"]],
            "candidate_reply" to ((interview["candidate_reply"] as? Number)?.toInt() ?: if (interview["status"] == 2) 1 else 0),
            "result" to (interview["result"] ?: 0), "result_text" to feedbackText[interview["result"]], "created_at" to (interview["created_at"] ?: now()).long(),
        )
    }

    private fun now(): Long = System.currentTimeMillis() / 1000

    private fun Any?.long(): Long = (this as? Number)?.toLong() ?: this?.toString()?.toLongOrNull() ?: 0L

    private fun Any?.text(): String = this?.toString() ?: ""
}
