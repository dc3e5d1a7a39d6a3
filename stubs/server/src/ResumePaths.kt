// Stand-in for the backend's online resume paths (resume/*): the seeker's resume and its sections, kept in the Store.
package stubs.server

/*
 * One "resume" record per seeker account (created on first use, its id is the account's job_seeker entity id)
 * holds the basic info and privacy; the sections are records of their own kinds carrying "resume_id".
 * Every write also moves the account's registration step (resume/register-step) to the first step whose data
 * is still missing, in the order the app's registration wizard asks for it.
 */
object ResumePaths : Paths {
    private const val MAX_ATTACHMENTS = 3
    private val attachmentTypes = setOf("pdf", "doc", "docx", "jpg", "jpeg", "png")

    override fun Routes.register() {
        post("resume/detail") { detail(resume()) }
        post("resume/save-basic-info") {
            val basic = basic(resume())
            body.forEach { (key, value) -> if (key != "avatar_media_id") basic[key] = value }
            // 我的优势 is one text, saved here by the wizard as self_introduction and by its own page as specialty.
            if (body.containsKey("self_introduction")) basic["specialty"] = body["self_introduction"]
            if (body.containsKey("avatar_media_id")) basic["avatar"] = mediaUrl(int("avatar_media_id"))
            updateStep(); null
        }
        post("resume/set-avatar") {
            basic(resume())["avatar"] = str("avatar").ifBlank { mediaUrl(int("media_id")) }
            updateStep(); null
        }
        post("resume/save-specialty") { basic(resume()).putAll(mapOf("specialty" to str("specialty"), "self_introduction" to str("specialty"))); null }
        post("resume/specialty-example") { mapOf("list" to SPECIALTY_EXAMPLES) }
        post("resume/work-content-examples") { mapOf("list" to WORK_CONTENT_EXAMPLES) }
        // Shared with recruiter onboarding (RecruiterRegisterApi), which reads "image".
        post("resume/avatar-store") { mapOf("list" to AVATARS.map { mapOf("avatar_url" to it, "image" to it) }) }

        post("resume/save-work") {
            // skills are kept as resume/detail answers them (ResumeWork): JSON text; the edit page sends a list.
            val work = save("resume_work")
            (work["skills"] as? List<*>)?.let { work["skills"] = BackendServer.json.toJson(it) }
            mapOf("work_id" to work["id"])
        }
        post("resume/del-work") { delete("resume_work", int("id")) }
        post("resume/save-education") { mapOf("edu_id" to save("resume_education")["id"]) }
        post("resume/del-education") { delete("resume_education", int("id")) }
        post("resume/save-training") { mapOf("training_id" to save("resume_training")["id"]) }
        post("resume/del-training") { delete("resume_training", int("id")) }

        post("resume/save-intention") { save("resume_intention"); null }
        post("resume/del-intention") { delete("resume_intention", int("id")) }
        post("resume/save-intention-batch") {
            val resumeId = resume()["id"]
            str("existing_ids").split(",").mapNotNull { it.trim().toIntOrNull() }.forEach { delete("resume_intention", it) }
            val names = str("job_category_names").split(",")
            // One full-time intention per chosen job category, all in the chosen city.
            val ids = str("job_category_ids").split(",").mapNotNull { it.trim().toIntOrNull() }.mapIndexed { i, categoryId ->
                store.add(
                    "resume_intention",
                    mapOf(
                        "resume_id" to resumeId, "job_type" to 1, "job_category_ids" to "$categoryId",
                        "job_category_names" to names.getOrElse(i) { "" }, "primary_city_id" to int("primary_city_id"),
                        "primary_city_name" to str("primary_city_name"), "city_ids" to str("city_ids"), "city_names" to str("city_names"),
                    ),
                )["id"]
            }
            updateStep()
            mapOf("intention_ids" to ids)
        }
        post("resume/save-intention-wage") {
            str("ids").split(",").mapNotNull { it.trim().toIntOrNull() }.forEach { id ->
                own("resume_intention", id).putAll(mapOf("salary_min" to int("salary_min"), "salary_max" to int("salary_max")))
            }
            updateStep(); null
        }

        post("resume/certificate-catalog") {
            val keyword = str("keyword").trim()
            val list = if (keyword.isNotEmpty()) {
                CERTIFICATES.filter { it["parent_id"] != 0 && (it["cert_name"] as String).contains(keyword) }
            } else {
                CERTIFICATES.filter { it["parent_id"] == int("parent_id") }
            }
            mapOf("list" to list)
        }
        post("resume/save-certificate") {
            val catalogId = int("system_certificate_id")
            val resumeId = resume()["id"]
            if (sections("resume_certificate", resumeId).none { it["cert_catalog_id"] == catalogId && it["cert_name"] == str("system_certificate_name") }) {
                store.add("resume_certificate", mapOf("resume_id" to resumeId, "cert_catalog_id" to catalogId, "cert_name" to str("system_certificate_name"), "cert_source" to 1))
            }
            null
        }
        post("resume/del-certificate") { delete("resume_certificate", int("id")) }

        post("resume/media/upload") {
            val resumeId = resume()["id"]
            if (sections("resume_media", resumeId).size >= 9) fail(42200, "最多上传9个图片或视频")
            val url = mediaUrl(int("media_id"))
            val cover = int("cover_media_id").takeIf { it > 0 }?.let { mediaUrl(it) }
            store.add(
                "resume_media",
                mapOf(
                    "resume_id" to resumeId, "type" to str("type"), "url" to url, "cover_url" to cover,
                    "thumbnail_url" to (cover ?: url), "preview_url" to (cover ?: url), "title" to str("title"),
                    "description" to str("description"), "create_time" to now(),
                ),
            )
        }
        post("resume/media/list") { mapOf("list" to sections("resume_media", resume()["id"])) }
        post("resume/media/delete") { delete("resume_media", int("media_id")) }

        post("resume/attachment/list") { mapOf("list" to sections("resume_attachment", resume()["id"])) }
        post("resume/attachment/upload") {
            val type = str("file_type").lowercase()
            if (type !in attachmentTypes) fail(42200, "不支持的文件类型：$type")
            attachment(str("file_name"), type, int("file_media_id"), int("preview_media_id"), (body["file_size"] as? Number)?.toLong() ?: 0L)
        }
        post("resume/attachment/file-to-image") {
            mapOf("preview_media_id" to int("file_media_id"), "preview_pic_url" to mediaUrl(int("file_media_id")))
        }
        post("resume/attachment/rename") {
            own("resume_attachment", int("id"))["file_name"] = str("file_name").ifBlank { fail(40000, "文件名不能为空") }
            null
        }
        post("resume/attachment/delete") { delete("resume_attachment", int("id")) }
        post("resume/attachment/template-list") { mapOf("list" to TEMPLATES) }
        post("resume/attachment/create-from-template") {
            val template = TEMPLATES.firstOrNull { it["id"] == int("template_id") } ?: fail(40400, "模板不存在")
            val name = basic(resume())["fullname"]?.toString().orEmpty().ifBlank { "我的" } + "的简历"
            attachment(name, "pdf", 0, 0, 0L) + ("template_id" to template["id"])
        }
        // The stand-in reads no file contents: a parse finds no work entries to sync.
        post("resume/attachment/parse") {
            own("resume_attachment", int("id"))
            val analysis = store.add("resume_analysis", mapOf("attachment_id" to int("id"), "review_status" to 0, "lock_version" to 1))
            mapOf("analysis_id" to analysis["id"], "schema_version" to 1, "parse_status" to 2, "review_status" to 0, "lock_version" to 1, "list" to emptyList<Any>())
        }
        post("resume/attachment/analysis/skip") {
            val analysis = store.find("resume_analysis", int("analysis_id")) ?: fail(40400, "解析记录不存在")
            analysis["lock_version"] = (analysis["lock_version"] as Int) + 1
            mapOf("analysis_id" to analysis["id"], "review_status" to analysis["review_status"], "lock_version" to analysis["lock_version"])
        }
        post("resume/attachment/wechat-mini-path") { mapOf("path" to "pages/resume/attachment/upload/index") }
    }

    /** The caller's resume, created on first use. */
    private fun Call.resume(): Record {
        val id = account.entityIds["job_seeker"]
        store.find("resume", id ?: 0)?.let { return it }
        return store.add("resume", mapOf("account_id" to account.id, "basic" to mutableMapOf<String, Any?>(), "created_at" to System.currentTimeMillis() / 1000))
            .also { account.entityIds["job_seeker"] = it["id"] as Int }
    }

    private fun basic(resume: Record): MutableMap<String, Any?> = resume["basic"] as MutableMap<String, Any?>

    fun Call.sections(kind: String, resumeId: Any?): List<Record> = store.records(kind).filter { it["resume_id"] == resumeId }

    /** A section record of the caller's resume; 40400 for any other. */
    private fun Call.own(kind: String, id: Int): Record =
        store.find(kind, id)?.takeIf { it["resume_id"] == resume()["id"] } ?: fail(40400, "记录不存在")

    /** Saves a section: an existing id is updated, no id adds a new record. */
    private fun Call.save(kind: String): Record {
        val record = if (int("id") > 0) own(kind, int("id")).apply { putAll(body) } else store.add(kind, body + ("resume_id" to resume()["id"]))
        updateStep()
        return record
    }

    private fun Call.delete(kind: String, id: Int): Nothing? {
        own(kind, id)
        store.remove(kind, id)
        updateStep()
        return null
    }

    private fun Call.attachment(name: String, type: String, fileMediaId: Int, previewMediaId: Int, size: Long): Record {
        val resumeId = resume()["id"]
        if (sections("resume_attachment", resumeId).size >= MAX_ATTACHMENTS) fail(42200, "最多上传${MAX_ATTACHMENTS}份附件简历")
        return store.add(
            "resume_attachment",
            mapOf(
                "resume_id" to resumeId, "file_name" to name, "file_type" to type, "file_size" to size,
                "file_media_id" to fileMediaId, "file_url" to if (fileMediaId > 0) mediaUrl(fileMediaId) else "",
                "preview_media_id" to previewMediaId, "preview_pic_url" to if (previewMediaId > 0) mediaUrl(previewMediaId) else "",
                "create_time" to now(),
            ),
        )
    }

    /** The URL of one of the caller's uploaded files. */
    private fun Call.mediaUrl(id: Int): String {
        val media = store.find("media", id)?.takeIf { it["account_id"] == account.id } ?: fail(40400, "文件不存在")
        if (media["status"] == "pending") fail(42200, "文件尚未上传完成")
        return MediaStorage.fileUrl(media)
    }

    private fun now(): String = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date())

    /** ResumeHome as the app reads it. */
    private fun Call.detail(resume: Record): Map<String, Any?> {
        val id = resume["id"]
        return mapOf(
            "basic" to basicOf(resume) + mapOf("id" to id, "mobile" to account.mobile),
            "intentions" to sections("resume_intention", id),
            "work_experiences" to sections("resume_work", id),
            "educations" to sections("resume_education", id),
            "trainings" to sections("resume_training", id),
            "certificates" to sections("resume_certificate", id),
            "privacy" to resume["privacy"],
            "share_data" to shareData("${basic(resume)["fullname"] ?: ""}的简历", basic(resume)["specialty"], "resume/$id"),
        )
    }

    /**
     * The basic info with what the backend derives from it (RecruiterPaths reads it too): gender_cn, work_years_cn from
     * work_start_year (data.json's work_experience texts) and, unless the seeker picked one, the highest education's education_cn.
     */
    fun Call.basicOf(resume: Record): Map<String, Any?> {
        val basic = basic(resume)
        val years = (basic["work_start_year"] as? Number)?.toInt()?.takeIf { it > 0 }?.let { java.time.Year.now().value - it }
        val experience = (store.data["dict"] as Map<String, Any?>)["work_experience"] as List<Map<String, Any?>>
        val education = sections("resume_education", resume["id"]).maxByOrNull { (it["education_id"] as? Number)?.toInt() ?: 0 }
        return basic + mapOf(
            "gender_cn" to when (basic["gender"]) { 1 -> "男"; 2 -> "女"; else -> null },
            "work_years_cn" to years?.let { y -> experience.firstOrNull { it["item_value"] == when { y < 1 -> "1"; y < 3 -> "2"; y < 5 -> "3"; y < 10 -> "4"; else -> "5" } }?.get("item_name") },
            "education_cn" to (basic["education_cn"] ?: education?.get("education_cn")),
        )
    }

    /** The first registration step whose data is missing, as the app's wizard orders them. */
    private fun Call.updateStep() {
        val resume = resume()
        val basic = basic(resume)
        fun blank(key: String) = basic[key]?.toString().isNullOrBlank() || basic[key] == 0
        val work = sections("resume_work", resume["id"]).firstOrNull()
        val education = sections("resume_education", resume["id"]).firstOrNull()
        val intention = sections("resume_intention", resume["id"]).firstOrNull()
        account.seekerStep = when {
            blank("fullname") || blank("gender") || blank("birthday") -> "basic"
            blank("job_status") || blank("city_id") -> "identity"
            work == null && education == null -> "work_start"
            work != null && work["job_description"]?.toString().isNullOrBlank() -> "work_content"
            education == null || education["education_id"] == null -> "edu_degree"
            intention == null -> "intention"
            intention["salary_min"] == null -> "salary"
            blank("self_introduction") -> "advantage"
            blank("avatar") -> "avatar"
            else -> "completed"
        }
    }

    private val SPECIALTY_EXAMPLES = listOf(
        "三年宠物美容经验，熟悉各类犬猫洗护与造型，性格耐心细致，善于安抚紧张的宠物。",
        "持有宠物医师助理证书，能独立完成基础体检与护理记录，沟通能力强，责任心重。",
    )
    private val WORK_CONTENT_EXAMPLES = listOf(
        "负责门店犬猫的日常洗护、美容造型，每日接待约10只宠物，客户复购率保持在八成以上。",
        "协助医生完成术前准备与术后护理，整理病历资料，跟进宠物康复情况并回访主人。",
    )
    private val AVATARS = listOf("https://example.invalid/avatar/1.png", "https://example.invalid/avatar/2.png")
    val CERTIFICATES: List<Map<String, Any?>> = listOf(
        mapOf("id" to 1, "cert_name" to "宠物类", "parent_id" to 0),
        mapOf("id" to 2, "cert_name" to "职业资格", "parent_id" to 0),
        mapOf("id" to 11, "cert_name" to "宠物美容师", "parent_id" to 1, "parent_name" to "宠物类"),
        mapOf("id" to 12, "cert_name" to "宠物医师助理", "parent_id" to 1, "parent_name" to "宠物类"),
        mapOf("id" to 21, "cert_name" to "驾驶证", "parent_id" to 2, "parent_name" to "职业资格"),
    )
    private val TEMPLATES: List<Map<String, Any?>> = listOf(
        mapOf("id" to 1, "template_name" to "简约", "template_code" to "simple", "sort_order" to 1),
        mapOf("id" to 2, "template_name" to "商务", "template_code" to "business", "sort_order" to 2),
    )
}
