// Stand-in for the backend's seeker paths: job feed, detail and apply, favourites, interactions, interviews, dashboard, privacy and blocks.
package stubs.server

import kotlin.math.cos
import kotlin.math.hypot

/*
 * Record kinds read and written here (shared with the recruiter and resume parts):
 * - "job": a published job as company/job/publish sends it (job_name, job_type, category_id, job_description,
 *   salary_min/max, salary_months, work_years_id/_cn, education_id/_cn, province_id, city_id/_name, district_id/_name,
 *   address_detail, latitude, longitude, welfare_tags, parttime_*) plus company_id, contact_user_id (the recruiter's
 *   account id), status ("active" shows in the feed) and created_at (seconds).
 * - "company": the company as recruiter onboarding keeps it (company_name, logo, company_scale_cn ...; RecruiterOnboardPaths
 *   answers company/info and company/search).
 * - "resume": the seeker's resume as ResumePaths keeps it, id = the account's job_seeker entity id; read here from its
 *   "basic" map (what resume/detail answers as basic): fullname, avatar, resume_visible (0 public, 1 specific,
 *   2 private), job_status/_cn; "resume_intention" records of the resume (job_category_ids/_names, comma separated).
 * - "recruiter_profile": the job's recruiter as registered (realname, job_title; RecruiterOnboardPaths keeps it).
 * - "profile": the account's location, [lat, lng] as the app last reported it (user/get-lon; CommonAPaths keeps it).
 * - "application", "job_favorite", "company_block": kept here, one per seeker and job / company.
 * - "offer": a recruiter's job offer to seeker_account_id (company_id/_name/_logo, job_name, salary_text, offer_date,
 *   remark, contact_name, interview_id); is_accept 0 pending, 1 accepted, 2 declined.
 * - "interview": a recruiter's invitation to seeker_account_id (status 1 pending, 2 accepted, 3 rejected,
 *   4 cancelled, 5 completed, 6 no-show); "resume_view" and "resume_favorite": a recruiter (recruiter_account_id of
 *   company_id) viewing or keeping a seeker's resume (seeker_account_id).
 */
object SeekerPaths : Paths {
    private val interviewStatus = mapOf(1 to ("pending" to "待接受"), 2 to ("accepted" to "待面试"), 3 to ("rejected" to "已拒绝"),
        4 to ("cancelled" to "已取消"), 5 to ("completed" to "已完成"), 6 to ("no_show" to "未到场"))
    private val jobStatusNames = mapOf(26 to "离职-随时到岗", 27 to "在职-考虑机会", 29 to "在职-暂不考虑")

    override fun Routes.register() {
        // 职位列表：在招职位，去掉已屏蔽公司，按分类、关键词、地区、公司与筛选项过滤；附近排序按距离。
        post("job/list", auth = false) {
            val blocked = accountOrNull?.let { blockedCompanyIds(it) }.orEmpty()
            var jobs = store.records("job").filter { it["status"] == "active" && it["company_id"] !in blocked }
                .filter { job -> matches(job) }
            // 附近 is from the request's point, else from the one the account last reported (user/get-lon); nearbydis keeps the jobs within that many km.
            val point = body["lat"]?.let { listOf((it as Number).toDouble(), (body["lng"] as Number).toDouble()) }
                ?: accountOrNull?.let { a -> store.records("profile").firstOrNull { it["account_id"] == a.id }?.get("location") as? List<Double> }
            jobs = if (str("sort_type") == "nearby" && point != null) {
                val (lat, lng) = point
                jobs.filter { str("nearbydis").isBlank() || distanceKm(it, lat, lng) <= str("nearbydis").toDouble() }.sortedBy { distanceKm(it, lat, lng) }
            } else jobs.sortedByDescending { (it["created_at"] as? Number)?.toLong() ?: 0L }
            val resume = accountOrNull?.let { resumeOf(it) }
            page(jobs.map { jobItem(it) }, mapOf("resume_visible" to resume?.basic()?.get("resume_visible"), "region_resolved" to true))
        }
        post("job/detail", auth = false) { jobDetail(job(int("job_id")), accountOrNull) }
        post("job/apply") {
            val job = job(int("job_id"))
            val resume = resumeOf(account)
            val blockedAction = when {
                resume == null -> action("open_resume_home", "请先完善简历", "完善简历后即可投递")
                resume.basic()["resume_visible"] == 2 -> action("publish_resume", "去公开", "简历已隐藏，公开后才能投递")
                job["company_id"] in blockedCompanyIds(account) -> action("open_blocked_company_list", "去解除", "你已屏蔽该公司，解除后才能投递")
                else -> null
            }
            if (blockedAction != null) return@post mapOf("applied" to 0, "application_id" to 0, "conversation_id" to 0, "message_sent" to 0, "next_action" to blockedAction)
            if (applicationOf(account, job) != null) fail(40900, "已投递过该职位")
            val application = store.add(
                "application",
                mapOf("seeker_account_id" to account.id, "resume_id" to resume!!["id"], "job_id" to job["id"], "company_id" to job["company_id"],
                    "status" to 1, "status_text" to "已投递", "created_at" to now()),
            )
            message = "投递成功"
            // Applied from a chat with an attachment resume: it is sent there as the seeker's card (MessagesPaths).
            val sent = if (int("conversation_id") > 0 && int("resume_attachment_id") > 0) with(MessagesPaths) { sendAttachment(int("conversation_id"), int("resume_attachment_id")) } else 0
            mapOf(
                "applied" to 1, "application_id" to application["id"], "conversation_id" to int("conversation_id"), "message_sent" to sent,
                "job" to mapOf("job_id" to job["id"], "job_name" to job["job_name"], "company_id" to job["company_id"], "company_name" to company(job)?.get("company_name")),
                "resume" to mapOf("resume_id" to resume["id"], "user_id" to account.id, "fullname" to resume.basic()["fullname"].text()),
            )
        }
        post("job/favorite") {
            val job = job(int("job_id"))
            val kept = favoriteOf(account, job)
            if (kept != null) store.remove("job_favorite", kept["id"] as Int)
            else store.add("job_favorite", mapOf("account_id" to account.id, "job_id" to job["id"], "created_at" to now()))
            mapOf("is_favorited" to (kept == null))
        }
        post("job/contact/private-call") {
            val job = job(int("job_id"))
            val contact = store.accounts.firstOrNull { it.id == job["contact_user_id"] } ?: fail(40400, "职位联系人不存在")
            mapOf("middle_number" to "170" + contact.mobile.takeLast(8), "call_tip" to "将通过平台隐私号联系招聘方", "expires_at" to now() + 300)
        }
        post("resume/home-intention-tabs", auth = false) {
            val resumeId = accountOrNull?.let { resumeOf(it) }?.get("id")
            val intentions = store.records("resume_intention").filter { resumeId != null && it["resume_id"] == resumeId }
            val mine = intentions.flatMapIndexed { index, intention ->
                val ids = intention["job_category_ids"].text().split(",").mapNotNull { it.trim().toIntOrNull() }
                val names = intention["job_category_names"].text().split(",")
                ids.mapIndexed { i, id -> tab(intention["id"] as? Int ?: index, id, names.getOrNull(i).text(), if (index == 0 && i == 0) 1 else 0) }
            }
            val tabs = mine.ifEmpty {
                listOf(tab(0, 0, "推荐", 1)) + hotCategories().take(4).map { tab(0, it["id"] as Int, it["category_name"].toString(), 0) }
            }
            mapOf("list" to tabs, "visible_list" to tabs.take(5), "display_limit" to 5, "show_more" to if (tabs.size > 5) 1 else 0,
                "more_count" to (tabs.size - 5).coerceAtLeast(0), "has_user_intention" to if (mine.isEmpty()) 0 else 1)
        }

        // 投递记录、收藏、看过我、对我感兴趣、新职位。
        post("job-seeker/applications") {
            val mine = store.records("application").filter { it["seeker_account_id"] == account.id }.reversed()
            page(mine.mapNotNull { app -> store.find("job", app["job_id"] as Int)?.let { jobRow(it) + app + mapOf("application_id" to app["id"], "created_at" to RecruiterPaths.dateOf((app["created_at"] as Number).toLong())) } })
        }
        post("job-seeker/favorites") {
            val mine = store.records("job_favorite").filter { it["account_id"] == account.id }.reversed()
            page(mine.mapNotNull { fav ->
                store.find("job", fav["job_id"] as Int)?.let { job ->
                    jobRow(job) + mapOf("fav_id" to fav["id"], "has_job_detail" to true, "fav_time" to fav["created_at"].toString(),
                        "contact_user_id" to job["contact_user_id"], "is_invalid" to if (job["status"] == "active") 0 else 1,
                        "invalid_reason_text" to if (job["status"] == "active") "" else "已下线")
                }
            })
        }
        post("job-seeker/resume-viewers") {
            page(recruiterRecords("resume_view").map { view ->
                val recruiter = companyOfRecruiter(view)
                mapOf("recruiter_user_id" to view["recruiter_account_id"], "recruiter_name" to view["recruiter_name"].text(),
                    "recruiter_job_title" to view["recruiter_job_title"].text(), "company_id" to view["company_id"],
                    "company_name" to recruiter?.get("company_name").text(), "company_logo" to recruiter?.get("logo"),
                    "representative_job" to store.records("job").lastOrNull { it["company_id"] == view["company_id"] && it["status"] == "active" }?.let { jobItem(it) },
                    "viewed_at" to view["created_at"])
            })
        }
        post("job-seeker/interested-companies") {
            page(recruiterRecords("resume_favorite").map { fav ->
                val company = companyOfRecruiter(fav)
                mapOf("company_id" to fav["company_id"], "company_name" to company?.get("company_name").text(),
                    "company_logo" to company?.get("logo"), "interested_at" to fav["created_at"])
            })
        }
        post("job-seeker/interaction-tabs") {
            mapOf("list" to listOf(
                mapOf("type_key" to "resume_viewers", "title" to "看过我", "count" to recruiterRecords("resume_view").size),
                mapOf("type_key" to "interested_companies", "title" to "对我感兴趣", "count" to recruiterRecords("resume_favorite").size),
                mapOf("type_key" to "new_jobs", "title" to "新职位", "count" to null),
            ))
        }
        post("job-seeker/interaction-new-jobs") {
            val blocked = blockedCompanyIds(account)
            page(store.records("job").filter { it["status"] == "active" && it["company_id"] !in blocked }.reversed().map { jobItem(it) })
        }

        // 面试：我的面试列表与应邀、拒绝、取消、签到，按面试当前状态放行。
        post("interview/my-list") {
            val wanted = when (str("status")) { "" -> null; "upcoming" -> setOf(1, 2); else -> interviewStatus.filterValues { it.first == str("status") }.keys }
            page(store.records("interview").filter { it["seeker_account_id"] == account.id && (wanted == null || it["status"] in wanted) }
                .sortedBy { (it["interview_time"] as? Number)?.toLong() ?: 0L }.map { interviewItem(it) })
        }
        post("interview/accept") { moveInterview(setOf(1), 2, "只有待接受的面试可以接受") }
        post("interview/reject") { moveInterview(setOf(1), 3, "只有待接受的面试可以拒绝") }
        post("interview/cancel-by-seeker") {
            moveInterview(setOf(1, 2), 4, "该面试已无法取消").also { it["cancel_reason"] = str("reason") }
            null
        }
        post("interview/check-in") {
            val interview = ownInterview()
            if (interview["status"] != 2) fail(40900, "只有已接受的面试可以签到")
            interview["checked_in"] = true
            interview["check_in_location"] = listOf(body["lat"], body["lng"])
            null
        }

        // 我的：求职看板与求职状态。
        post("job-seeker/dashboard") {
            val resume = resumeOf(account) ?: fail(40400, "简历不存在")
            val interviews = store.records("interview").filter { it["seeker_account_id"] == account.id }
            mapOf(
                "statistics" to mapOf(
                    "view_count" to recruiterRecords("resume_view").size,
                    "apply_count" to store.records("application").count { it["seeker_account_id"] == account.id },
                    "favorite_count" to store.records("job_favorite").count { it["account_id"] == account.id },
                    "interview_count" to interviews.count { it["status"] == 1 || it["status"] == 2 }, "interview_total" to interviews.size,
                ),
                "job_status" to resume.basic()["job_status"], "job_status_cn" to resume.basic()["job_status_cn"],
                "promotion" to mapOf("daily_refresh_used" to 0, "daily_refresh_limit" to 3, "daily_refresh_left" to 3, "is_top" to false, "top_expired_at" to 0),
                "seeker_necessary" to store.data["seeker_necessary"],
            )
        }
        post("job-seeker/update-job-status") {
            val resume = resumeOf(account) ?: fail(40400, "简历不存在")
            val name = jobStatusNames[int("job_status")] ?: fail(42200, "求职状态无效")
            resume.basic()["job_status"] = int("job_status")
            resume.basic()["job_status_cn"] = name
            null
        }

        // 录用通知：求职者查看，待回复时可接受（is_accept 1）或拒绝（2）；招聘方公司也可查看。
        post("interview/offer-info") {
            val offer = if (int("offer_id") > 0) offer() else offerPreview()
            val pending = offer["is_accept"] == 0 && offer["seeker_account_id"] == account.id
            mapOf(
                "offer_id" to offer["id"], "interview_id" to offer["interview_id"], "company_id" to offer["company_id"],
                "company_logo" to offer["company_logo"], "company_name" to offer["company_name"].text(), "title" to "录用通知",
                "content" to offer["remark"].text(), "offer_date" to offer["offer_date"].text(),
                "highlight" to mapOf("title" to offer["job_name"], "content" to offer["salary_text"]),
                "button_info" to if (pending) listOf("拒绝", "接受") else emptyList(), "is_accept" to offer["is_accept"],
                "inviter" to offer["contact_name"],
            )
        }
        post("interview/processing-offer") {
            val offer = offer()
            if (offer["seeker_account_id"] != account.id) fail(40300, "无权处理该录用通知")
            if (offer["is_accept"] != 0) fail(42200, "该录用通知已处理")
            offer["is_accept"] = when (int("is_accept")) { 1 -> 1; 2 -> 2; else -> fail(42200, "操作无效") }
            MessagesPaths.cardState(offer["message_uid"], if (offer["is_accept"] == 1) "accepted" else "rejected")
            null
        }

        // 简历隐私与屏蔽公司。
        post("resume/set-privacy") {
            val resume = resumeOf(account) ?: fail(40400, "简历不存在")
            // The online resume (ResumeHomeApi) sends its hide / open switches, kept as the resume's "privacy".
            if ("visibility" !in body) { resume["privacy"] = body.toMutableMap(); return@post null }
            resume.basic()["resume_visible"] = when (str("visibility")) { "public" -> 0; "specific" -> 1; "private" -> 2; else -> fail(42200, "可见范围无效") }
            null
        }
        post("resume/blocked-companies") {
            mapOf("list" to store.records("company_block").filter { it["account_id"] == account.id }
                .map { it + mapOf("block_id" to it["id"], "company_logo" to store.find("company", it["company_id"] as Int)?.get("logo")) })
        }
        post("resume/block-company") {
            val name = str("company_name").ifBlank { store.find("company", int("company_id"))?.get("company_name").text() }
            if (name.isBlank()) fail(42200, "请选择要屏蔽的公司")
            val companyId = int("company_id").takeIf { it > 0 }
                ?: store.records("company").firstOrNull { it["company_name"] == name }?.get("id") as? Int ?: 0
            if (store.records("company_block").none { it["account_id"] == account.id && it["company_id"] == companyId && it["company_name"] == name }) {
                store.add("company_block", mapOf("account_id" to account.id, "company_id" to companyId, "company_name" to name, "block_time" to today()))
            }
            null
        }
        post("resume/unblock-company") {
            if (!store.records("company_block").removeIf { it["id"] == int("block_id") && it["account_id"] == account.id }) fail(40400, "屏蔽记录不存在")
            null
        }
    }

    private fun Call.matches(job: Record): Boolean {
        val keyword = str("keyword").trim()
        if (keyword.isNotEmpty() && !job["job_name"].toString().contains(keyword, true) &&
            company(job)?.get("company_name")?.toString()?.contains(keyword, true) != true) return false
        if (int("category_id") > 0 && job["category_id"] != int("category_id")) return false
        if (int("company_id") > 0 && job["company_id"] != int("company_id")) return false
        // The education dictionary's ids are the resume's (the wizard reads 2 as 高中), the publish page's its own (高中 = 1): match by name.
        val dict = store.data["dict"] as Map<String, Any?>
        val education = (dict["education_level"] as List<Map<String, Any?>>).firstOrNull { it["id"] == int("education_id") }
        if (education != null && job["education_cn"] != education["item_name"]) return false
        if (int("experience_id") > 0 && job["work_years_id"] != int("experience_id")) return false
        if (int("welfare_id") > 0 && welfareTags(job).none { it["tag_id"] == int("welfare_id") }) return false
        val wage = wageFilter("min_wage", "max_wage")
        if (wage != null && !wage(job["salary_min"], job["salary_max"])) return false
        if (str("sort_type") == "nearby") return true
        val level = str("area_level")
        return when {
            level in setOf("province", "city", "district", "street") -> int("${level}_id") == 0 || job["${level}_id"] == int("${level}_id")
            int("region_id") > 0 -> listOf("province_id", "city_id", "district_id").any { job[it] == int("region_id") }
            else -> true
        }
    }

    private fun Call.job(id: Int): Record = store.find("job", id) ?: fail(40400, "职位不存在")

    private fun Call.company(job: Map<String, Any?>): Record? = (job["company_id"] as? Int)?.let { store.find("company", it) }

    /** The offer of offer_id, seen by its seeker or by its company's recruiter; 40400 for anyone else. */
    private fun Call.offer(): Record = store.find("offer", int("offer_id"))
        ?.takeIf { it["seeker_account_id"] == account.id || it["company_id"] == account.entityIds["recruiter"] }
        ?: fail(40400, "录用通知不存在")

    /** Without an offer id, the recruiter previews the offer its company would send for one of its interviews (interview_id). */
    private fun Call.offerPreview(): Record {
        val interview = store.find("interview", int("interview_id"))?.takeIf { it["company_id"] == account.entityIds["recruiter"] }
            ?: fail(40400, "面试不存在")
        val company = store.find("company", interview["company_id"] as Int)
        return mutableMapOf("interview_id" to interview["id"], "company_id" to interview["company_id"], "company_name" to company?.get("company_name"),
            "company_logo" to company?.get("logo"), "job_name" to interview["job_name"], "contact_name" to interview["contact_name"], "offer_date" to java.time.LocalDate.now().toString(), "is_accept" to 0)
    }

    private fun Call.resumeOf(account: Account): Record? = store.find("resume", account.entityIds["job_seeker"] ?: 0)

    @Suppress("UNCHECKED_CAST")
    private fun Record.basic(): MutableMap<String, Any?> = getOrPut("basic") { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>

    private fun Call.blockedCompanyIds(account: Account): Set<Any?> =
        store.records("company_block").filter { it["account_id"] == account.id }.map { it["company_id"] }.toSet()

    private fun Call.applicationOf(account: Account, job: Record): Record? =
        store.records("application").firstOrNull { it["seeker_account_id"] == account.id && it["job_id"] == job["id"] }

    private fun Call.favoriteOf(account: Account, job: Record): Record? =
        store.records("job_favorite").firstOrNull { it["account_id"] == account.id && it["job_id"] == job["id"] }

    /** Tags as {tag_id, tag_name}: publish may send ids, names or tag objects. */
    private fun Call.welfareTags(job: Map<String, Any?>): List<Map<String, Any?>> {
        val dict = (store.data["dict"] as Map<String, Any?>)["welfare_tag"] as List<Map<String, Any?>>
        return (job["welfare_tags"] as? List<*>).orEmpty().mapNotNull { tag ->
            when (tag) {
                is Map<*, *> -> mapOf("tag_id" to (tag["tag_id"] ?: tag["id"]), "tag_name" to (tag["tag_name"] ?: tag["item_name"] ?: tag["name"]))
                is Number -> dict.firstOrNull { it["id"] == tag.toInt() }?.let { mapOf("tag_id" to it["id"], "tag_name" to it["item_name"]) }
                is String -> mapOf("tag_id" to dict.firstOrNull { it["item_name"] == tag }?.get("id"), "tag_name" to tag)
                else -> null
            }
        }
    }

    private fun Call.jobRow(job: Record): Map<String, Any?> {
        val company = company(job)
        val min = job["salary_min"] as? Int ?: 0
        val max = job["salary_max"] as? Int ?: 0
        return mapOf(
            "job_id" to job["id"], "job_name" to job["job_name"], "job_type" to (job["job_type"] ?: 1), "company_id" to job["company_id"],
            "company_name" to company?.get("company_name"), "company_logo" to company?.get("logo"), "salary_min" to job["salary_min"],
            "salary_max" to job["salary_max"], "salary_unit" to job["salary_unit"], "city_name" to job["city_name"],
            "salary_text" to if (min > 0) "${min / 1000}-${max / 1000}K" else "薪资面议",
        )
    }

    private fun Call.jobItem(job: Record): Map<String, Any?> {
        val company = company(job)
        val contact = store.records("recruiter_profile").firstOrNull { it["account_id"] == job["contact_user_id"] }
        return job + mapOf(
            "job_id" to job["id"], "company_name" to company?.get("company_name"), "company_logo" to company?.get("logo"),
            "scale_cn" to company?.get("company_scale_cn"), "welfare_tags" to welfareTags(job),
            "contact_name" to (job["contact_name"] ?: contact?.get("realname")), "job_title" to contact?.get("job_title"), "publish_time_text" to "刚刚",
        )
    }

    private fun Call.jobDetail(job: Record, caller: Account?): Map<String, Any?> {
        val company = company(job)
        val applied = caller != null && applicationOf(caller, job) != null
        val own = caller != null && caller.id == job["contact_user_id"]
        return jobItem(job) + mapOf(
            "company_nature_cn" to company?.get("company_nature_cn"), "trade_cn" to company?.get("industry_name"),
            "is_favorited" to (caller != null && favoriteOf(caller, job) != null), "is_applied" to applied,
            "resume_delivery_action" to mapOf("status" to if (applied) "applied" else "available", "button_title" to if (applied) "已投简历" else "投简历",
                "is_visible" to if (own) 0 else 1, "is_enabled" to if (applied) 0 else 1),
            "chat_action" to mapOf("status" to "available", "button_title" to "立即沟通", "is_visible" to if (own) 0 else 1, "is_enabled" to 1),
            "phone_action" to mapOf("status" to "available", "button_title" to "电话联系", "is_visible" to if (own) 0 else 1, "is_enabled" to 1,
                "is_call" to 1, "is_virtual_call" to 1),
            "share_data" to shareData("${company?.get("company_name").text()}招聘${job["job_name"].text()}", job["job_description"], "job/${job["id"]}"),
        )
    }

    private fun tab(intentionId: Int, categoryId: Int, name: String, isDefault: Int): Map<String, Any?> =
        mapOf("intention_id" to intentionId, "job_category_id" to categoryId, "job_category_name" to name, "job_type" to 1, "is_default" to isDefault)

    private fun Call.hotCategories(): List<Map<String, Any?>> =
        (store.data["job_categories"] as List<Map<String, Any?>>).flatMap { it["children"] as? List<Map<String, Any?>> ?: emptyList() }
            .filter { it["is_hot"] == 1 }

    private fun action(type: String, confirm: String, message: String): Map<String, Any?> =
        mapOf("type" to type, "prompt" to mapOf("title" to "温馨提示", "message" to message, "confirm_title" to confirm, "cancel_title" to "取消"))

    /** The caller's records of [kind] written by recruiters about the caller's resume, newest first. */
    private fun Call.recruiterRecords(kind: String): List<Record> =
        store.records(kind).filter { it["seeker_account_id"] == account.id }.reversed()

    private fun Call.companyOfRecruiter(record: Record): Record? = (record["company_id"] as? Int)?.let { store.find("company", it) }

    private fun Call.ownInterview(): Record =
        store.find("interview", int("interview_id"))?.takeIf { it["seeker_account_id"] == account.id } ?: fail(40400, "面试不存在")

    private fun Call.moveInterview(from: Set<Int>, to: Int, refusal: String): Record {
        val interview = ownInterview()
        if (interview["status"] !in from) fail(40900, refusal)
        interview["status"] = to
        MessagesPaths.cardState(interview["message_uid"], mapOf(2 to "accepted", 3 to "rejected").getOrDefault(to, "cancelled"))
        ImPaths.notify(store, interview["recruiter_account_id"], "recruiter", "interview", "interview_reply", "面试答复",
            "求职者${mapOf(2 to "接受", 3 to "拒绝", 4 to "取消")[to]}了「${interview["job_name"]}」的面试", "open_interview_detail" to mapOf("interview_id" to interview["id"]))
        return interview
    }

    private fun Call.interviewItem(interview: Record): Map<String, Any?> {
        val (key, text) = interviewStatus[interview["status"]] ?: ("unknown" to "")
        val company = (interview["company_id"] as? Int)?.let { store.find("company", it) }
        return interview + mapOf(
            "interview_id" to interview["id"], "company_name" to (interview["company_name"] ?: company?.get("company_name")),
            "company_avatar" to (interview["company_logo"] ?: company?.get("logo")), "status_key" to key, "status_text" to text,
            "candidate_reply" to (interview["candidate_reply"] ?: 0),
        )
    }

    private fun distanceKm(job: Map<String, Any?>, lat: Double, lng: Double): Double {
        val jobLat = (job["latitude"] as? Number)?.toDouble() ?: return Double.MAX_VALUE
        val jobLng = (job["longitude"] as? Number)?.toDouble() ?: return Double.MAX_VALUE
        return hypot(jobLat - lat, (jobLng - lng) * cos(Math.toRadians(lat))) * 111.0
    }

    private fun now(): Long = System.currentTimeMillis() / 1000

    private fun today(): String = java.time.LocalDate.now().toString()

    private fun Any?.text(): String = this?.toString() ?: ""
}
