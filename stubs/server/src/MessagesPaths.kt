// Stand-in for the backend's chat-side paths: a conversation's job options, interview invitations and offers sent from chat, contact exchange and the file-resume request, blacklist and urging.
package stubs.server

import io.rong.imlib.RongIMClient

/*
 * Reads ImPaths' "conversation" records (members: sdk user id -> account id, job_id) and the shared "job",
 * "company", "interview", "offer" and "resume_attachment" records (see SeekerPaths and RecruiterPaths). Kept here:
 * - "contact_apply": one side asking the other in a conversation (conv_id, applicant_account_id,
 *   receiver_account_id, contact_type "mobile" / "wechat" / "resume"); status 0 pending, 1 agreed, 2 rejected;
 *   an agreed resume request holds the seeker's attachment_id (so does an attachment the seeker sends unasked with
 *   job/apply in a chat, kept as the other member's request already agreed). A WeChat exchange needs both sides'
 *   WeChat ids (a seeker's in the resume's basic info, a recruiter's in the company); without one the caller is asked
 *   for it.
 * - "black": account_id blocking target_id (block_type "user" / "company"); "interview_contact": a company's
 *   interview contacts (company_id, contact_name, contact_mobile).
 * - "urge": one urge per conversation and urging account a day (conv_id, account_id, day); "contact_call" /
 *   "contact_copy": a call made to, or a WeChat id copied from, the other member; im/contact/private-call answers the
 *   other member's number behind a middle number once the two exchanged numbers.
 * Chat cards: as a backend does through its IM server, the invitation, the offer, the exchange request and its
 * answer, the resume request and its answer are sent as the app's business card messages ("App:BusinessCard", the
 * JSON its card registry reads) from one member to the other with the RongCloud stand-in's sendFromServer (it runs
 * in this process), which stores them in both members' stores; the message's unique id is kept in the record
 * (message_uid), and an answer sets the card's business_state in its expansion (setExpansionFromServer).
 */
object MessagesPaths : Paths {
    private val contactTypes = setOf("mobile", "wechat", "resume")

    override fun Routes.register() {
        // 职位选项：沟通过的职位（有会话）与未沟通的在招职位。
        post("im/conversation/job-options") {
            val companyId = account.entityIds["recruiter"] ?: fail(40300, "仅招聘方可用")
            val talked = store.records("conversation").filter { account.id in members(it).values }.map { it["job_id"] }.toSet()
            val (communicated, uncommunicated) = store.records("job")
                .filter { it["company_id"] == companyId && it["status"] == "active" }
                .map { mapOf("job_id" to it["id"], "job_name" to it["job_name"], "company_id" to companyId, "city_name" to it["city_name"], "status" to 1) }
                .partition { it["job_id"] in talked }
            mapOf("communicated_jobs" to communicated, "uncommunicated_jobs" to uncommunicated,
                "empty_message" to if (communicated.isEmpty() && uncommunicated.isEmpty()) "暂无在招职位" else null)
        }

        // 面试邀约：招聘方在会话中向对方发起，存为 status 1（待接受）。
        post("interview/create") {
            val companyId = account.entityIds["recruiter"] ?: fail(40300, "仅招聘方可邀约面试")
            val conversation = conversation(int("conversation_id"))
            val seekerId = members(conversation).values.first { it != account.id }
            val job = store.find("job", int("job_id"))?.takeIf { it["company_id"] == companyId } ?: fail(40400, "职位不存在")
            if ((body["interview_time"] as? Number)?.toLong() ?: 0L <= now()) fail(42200, "请选择将来的面试时间")
            val interview = store.add("interview", mapOf(
                "company_id" to companyId, "seeker_account_id" to seekerId, "recruiter_account_id" to account.id,
                "conversation_id" to conversation["id"], "job_id" to job["id"], "job_name" to job["job_name"],
                "interview_time" to (body["interview_time"] as Number).toLong(), "interview_type" to int("interview_type"),
                "interview_address" to str("interview_address"), "contact_name" to str("contact_name"),
                "contact_mobile" to str("contact_mobile"), "remark" to str("remark"), "status" to 1, "created_at" to now(),
            ))
            val companyName = store.find("company", companyId)?.get("company_name")
            ImPaths.notify(store, seekerId, "job_seeker", "interview", "interview_invited", "面试邀请",
                "${companyName ?: "招聘方"}邀请你参加「${job["job_name"]}」的面试，请及时答复", "open_interview_detail" to mapOf("interview_id" to interview["id"]))
            val time = java.time.Instant.ofEpochSecond(interview["interview_time"] as Long).atZone(java.time.ZoneId.systemDefault())
            interview["message_uid"] = sendCard(conversation, account.id, card("interview_invitation_card", "面试邀请", "pending",
                mapOf("event_type" to "interview_invitation_sent", "interview_id" to interview["id"], "job_name" to job["job_name"], "company_name" to companyName,
                    "interview_time_text" to time.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                    "interview_address" to interview["interview_address"], "remark" to interview["remark"]),
                "open_interview_detail", mapOf("interview_id" to interview["id"]), subtitle = job["job_name"].toString()))
            mapOf("interview_id" to interview["id"], "job_id" to job["id"], "job_name" to job["job_name"], "company_id" to companyId,
                "interview_time" to interview["interview_time"], "message_sent" to sent(interview))
        }

        // 面试联系人：公司保存的联系人，新建或按 id 修改。
        post("interview/contact/list") { mapOf("list" to store.records("interview_contact").filter { it["company_id"] == account.entityIds["recruiter"] }) }
        post("interview/contact/save") {
            val companyId = account.entityIds["recruiter"] ?: fail(40300, "仅招聘方可用")
            if (str("contact_name").isBlank() || str("contact_mobile").isBlank()) fail(40000, "请填写联系人与电话")
            val contact = store.find("interview_contact", int("id"))?.takeIf { it["company_id"] == companyId }
                ?: store.add("interview_contact", mapOf("company_id" to companyId, "user_id" to account.id, "editable" to 1))
            contact.apply { this["contact_name"] = str("contact_name"); this["contact_mobile"] = str("contact_mobile") }
        }

        // 录用邀请：面试完成后由招聘方发出，求职者经 interview/offer-info、processing-offer 查看与答复。
        post("interview/send-offer") {
            val companyId = account.entityIds["recruiter"] ?: 0
            val interview = store.find("interview", int("interview_id"))?.takeIf { it["company_id"] == companyId }
                ?: fail(40400, "面试不存在")
            if (store.records("offer").any { it["interview_id"] == interview["id"] }) fail(40900, "该面试已发送录用邀请")
            val company = store.find("company", companyId)
            val offer = store.add("offer", mapOf(
                "seeker_account_id" to interview["seeker_account_id"], "interview_id" to interview["id"], "company_id" to companyId,
                "company_name" to company?.get("company_name"), "company_logo" to company?.get("logo"), "job_name" to interview["job_name"],
                "contact_name" to interview["contact_name"], "offer_date" to java.time.LocalDate.now().toString(), "is_accept" to 0,
            ))
            ImPaths.notify(store, interview["seeker_account_id"], "job_seeker", "application", "offer_received", "录用通知",
                "${company?.get("company_name") ?: "招聘方"}向你发出了「${interview["job_name"]}」的录用邀请", "open_offer_detail" to mapOf("offer_id" to offer["id"]))
            store.records("conversation").firstOrNull { members(it).values.containsAll(listOf(account.id, interview["seeker_account_id"])) }?.let { conversation ->
                offer["message_uid"] = sendCard(conversation, account.id, card("offer_card", "录用邀约", "pending",
                    mapOf("event_type" to "offer_invitation_sent", "offer_id" to offer["id"], "job_name" to interview["job_name"],
                        "company_name" to company?.get("company_name"), "company_logo" to company?.get("logo")),
                    "open_offer_detail", mapOf("offer_id" to offer["id"]), image = company?.get("logo")))
            }
            mapOf("offer_id" to offer["id"], "message_sent" to sent(offer))
        }

        // 交换电话 / 微信，或索要附件简历（resume）：对方同意后双方可见。
        post("im/contact/apply") {
            val conversation = conversation(int("conv_id"))
            val type = str("contact_type").takeIf { it in contactTypes } ?: fail(40000, "交换类型不正确")
            val receiver = members(conversation).values.first { it != account.id }
            if (blocked(receiver, account.id)) fail(42300, "对方已将你拉黑")
            if (type == "wechat" && wechatOf(conversation, account.id) == null) return@post mapOf("need_wechat" to 1, "message" to "请先填写微信号", "message_sent" to 0)
            val apply = store.records("contact_apply").firstOrNull {
                it["conv_id"] == conversation["id"] && it["applicant_account_id"] == account.id && it["contact_type"] == type && it["status"] == 0
            } ?: store.add("contact_apply", mapOf("conv_id" to conversation["id"], "applicant_account_id" to account.id,
                "receiver_account_id" to receiver, "contact_type" to type, "status" to 0, "created_at" to now())).also { apply ->
                val id = apply["id"]
                apply["message_uid"] = sendCard(conversation, account.id, if (type == "resume") {
                    card("file_resume_card", "索要附件简历", "pending", mapOf("event_type" to "file_resume_requested", "log_id" to id), "open_file_resume", mapOf("log_id" to id))
                } else {
                    card("contact_request_card", "交换联系方式", "pending", mapOf("event_type" to "contact_exchange_requested", "apply_id" to id, "type" to if (type == "wechat") 2 else 1,
                        "name" to snapshot(conversation, account.id)["nickname"]),
                        "manage_contact_exchange", mapOf("exchange_type" to type, "contact_application_id" to id))
                })
            }
            mapOf("apply_id" to apply["id"], "status" to 0, "message_sent" to sent(apply), "business_state" to "pending")
        }
        post("im/contact/agree") {
            val apply = pendingApply(int("apply_id"))
            val conversation = store.find("conversation", apply["conv_id"] as Int)!!
            if (apply["contact_type"] == "wechat" && wechatOf(conversation, account.id) == null) return@post mapOf("need_wechat" to 1, "message" to "请先填写微信号")
            apply["status"] = 1
            notifyApplicant(apply)
            // Each side's number (or WeChat id) is handed to the other as a result card from its owner.
            val results = listOf(account.id, apply["applicant_account_id"]).map { owner ->
                val value = snapshot(conversation, owner as Int)[apply["contact_type"]]
                sendCard(conversation, owner, card("contact_result_card", if (apply["contact_type"] == "wechat") "微信号" else "手机号", "agreed",
                    mapOf("event_type" to "contact_exchange_completed", "apply_id" to apply["id"], "type" to if (apply["contact_type"] == "wechat") 2 else 1,
                        apply["contact_type"] as String to value, "name" to snapshot(conversation, owner)["nickname"]),
                    "show_contact_value", mapOf("exchange_type" to apply["contact_type"], "value" to value)))
            }
            cardState(apply["message_uid"], "agreed")
            mapOf("apply_id" to apply["id"], "status" to 1, "exchange_type" to apply["contact_type"], "message_sent" to if (null in results) 0 else 1,
                "initiator_snapshot" to snapshot(conversation, apply["applicant_account_id"] as Int),
                "receiver_snapshot" to snapshot(conversation, account.id), "business_state" to "agreed")
        }
        post("im/contact/reject") {
            val apply = pendingApply(int("apply_id"))
            apply["status"] = 2
            notifyApplicant(apply)
            cardState(apply["message_uid"], "rejected")
            mapOf("business_state" to "rejected")
        }
        // 隐私号：双方交换电话后，会话一方拨打对方时答对方号码的中间号（如 job/contact/private-call）。
        post("im/contact/private-call") {
            val conversation = conversation(int("conversation_id"))
            if ("mobile" !in agreedContactTypes(store, conversation["id"])) fail(40300, "交换电话后才能拨打")
            val peer = store.accounts.first { it.id == members(conversation).values.first { id -> id != account.id } }
            mapOf("middle_number" to "170" + peer.mobile.takeLast(8), "title" to "将通过平台隐私号联系对方", "expires_at" to now() + 300)
        }
        // 拨打记录：拨打对方（隐私号）后记下一条 "contact_call"（conversation_id、source、job_id 与拨打者）。
        post("im/contact/call-log") {
            store.add("contact_call", body + mapOf("caller_account_id" to account.id, "created_at" to now()))
            null
        }

        // 附件简历请求：log_id（ask-detail 为 id）即 contact_apply 的 id；求职者同意时附上一份附件简历。
        post("resume/attachment/ask-detail") { askDetail(askOf()) }
        post("resume/attachment/ask-response") {
            val ask = askOf().takeIf { it["receiver_account_id"] == account.id && it["status"] == 0 } ?: fail(40900, "该请求已处理")
            if (int("agree_type") == 1) {
                val resumeId = account.entityIds["job_seeker"]
                store.find("resume_attachment", int("attachment_id"))?.takeIf { it["resume_id"] == resumeId } ?: fail(40400, "附件简历不存在")
                ask["attachment_id"] = int("attachment_id")
            }
            ask["status"] = if (int("agree_type") == 1) 1 else 2
            notifyApplicant(ask)
            answerCard(ask)
            cardState(ask["message_uid"], if (ask["status"] == 1) "shared" else "rejected")
            askDetail(ask)
        }
        // 复制记录：复制对方的微信号后记下一条 "contact_copy"（conversation_id、contact_type 与复制者）。
        post("im/contact/copy-log") {
            store.add("contact_copy", body + mapOf("account_id" to account.id, "created_at" to now()))
            null
        }

        // 催促设置取自 data.json 的 urge，被对方拉黑时关闭；自动提醒的条件由客户端判断，提示卡片经 IM 下发而不经这些路径（见 ImPaths），此处只核对会话。
        post("urge/get-config") {
            val peer = members(conversation(int("conv_id"))).values.first { it != account.id }
            store.data["urge"] as Map<String, Any?> + ("open_urge" to if (blocked(peer, account.id)) 0 else 1)
        }
        post("urge/reminder") { conversation(int("conv_id")); null }

        // 催促：每个会话每人每天一次；被对方拉黑时不能催促。
        post("urge/handle") {
            val conversation = conversation(int("conv_id"))
            val peer = members(conversation).values.first { it != account.id }
            if (blocked(peer, account.id)) fail(42300, "对方已将你拉黑")
            val day = now() / 86_400
            if (store.records("urge").any { it["conv_id"] == conversation["id"] && it["account_id"] == account.id && it["day"] == day }) {
                fail(42900, "今天已经催促过对方了")
            }
            val urge = store.add("urge", mapOf("conv_id" to conversation["id"], "account_id" to account.id, "day" to day, "status" to "pending"))
            mapOf("attempt_id" to urge["id"], "status" to urge["status"], "result_card_sent" to 0)
        }
        post("urge/check-is-connected") {
            val urge = store.records("urge").lastOrNull { it["conv_id"] == int("conv_id") && it["account_id"] == account.id }
                ?: fail(40400, "没有进行中的催促")
            mapOf("attempt_id" to urge["id"], "status" to urge["status"], "result_card_sent" to 0)
        }

        // 黑名单：拉黑后对方不能再发起交换，也不能再催促。
        post("black/check") { mapOf("is_blocked" to if (blocked(account.id, int("target_id"))) 1 else 0) }
        post("black/list") { page(store.records("black").filter { it["account_id"] == account.id }) }
        post("black/add") {
            if (!blocked(account.id, int("target_id"))) {
                store.add("black", mapOf("account_id" to account.id, "target_id" to int("target_id"), "block_type" to str("block_type")))
            }
            null
        }
        post("black/remove") {
            store.records("black").removeAll { it["account_id"] == account.id && it["target_id"] == int("target_id") }
            null
        }
    }

    private fun members(conversation: Record): Map<String, Int> = conversation["members"] as Map<String, Int>

    /** The contact types ("mobile", "wechat", "resume") whose exchange the two members of [conversationId] agreed to. */
    fun agreedContactTypes(store: Store, conversationId: Any?): List<Any?> =
        store.records("contact_apply").filter { it["conv_id"] == conversationId && it["status"] == 1 }.map { it["contact_type"] }

    private fun Call.conversation(id: Int): Record =
        store.find("conversation", id)?.takeIf { account.id in members(it).values } ?: fail(40400, "会话不存在")

    private fun Call.blocked(owner: Int, target: Int): Boolean =
        store.records("black").any { it["account_id"] == owner && it["target_id"] == target }

    private fun Call.pendingApply(id: Int): Record =
        store.find("contact_apply", id)?.takeIf { it["receiver_account_id"] == account.id && it["status"] == 0 }
            ?: fail(40900, "该请求已处理")

    /** Tells the applicant of a contact exchange the receiver's answer; the notice opens their conversation. */
    private fun Call.notifyApplicant(apply: Record) {
        val to = apply["applicant_account_id"]
        val role = roleIn(store.find("conversation", apply["conv_id"] as Int)!!, to)
        val what = mapOf("mobile" to "交换电话", "wechat" to "交换微信", "resume" to "索要附件简历")[apply["contact_type"]]
        ImPaths.notify(store, to, role, "contact", "contact_${if (apply["status"] == 1) "agreed" else "rejected"}", "联系方式",
            "对方${if (apply["status"] == 1) "同意" else "拒绝"}了你的${what}请求", "open_chat_detail" to mapOf("conversation_id" to apply["conv_id"]))
    }

    /** What [accountId] shows the other member of [conversation]: its number, WeChat id and name in its role there. */
    private fun Call.snapshot(conversation: Record, accountId: Int): Map<String, Any?> {
        val owner = store.accounts.first { it.id == accountId }
        return mapOf("mobile" to owner.mobile, "wechat" to wechatOf(conversation, accountId), "nickname" to ImPaths.displayName(store, owner, roleIn(conversation, accountId)))
    }

    private fun roleIn(conversation: Record, accountId: Any?): String = members(conversation).entries.first { it.value == accountId }.key.substringBeforeLast('_')

    /** The WeChat id [accountId] saved in its role in [conversation]: a seeker's in the resume's basic info, a recruiter's in the company. */
    private fun Call.wechatOf(conversation: Record, accountId: Any?): String? {
        val owner = store.accounts.first { it.id == accountId }
        val saved = if (roleIn(conversation, accountId) == "recruiter") owner.entityIds["recruiter"]?.let { store.find("company", it) }
            else owner.entityIds["job_seeker"]?.let { store.find("resume", it) }?.get("basic") as Map<*, *>?
        return saved?.get("wechat")?.toString()?.takeIf { it.isNotBlank() }
    }

    /** A business card as the app's card registry reads it (schema 1: all its wire keys). */
    private fun card(type: String, title: String, status: String, snapshot: Map<String, Any?>, action: String, params: Map<String, Any?>,
                     subtitle: String = "", image: Any? = null): Map<String, Any?> = mapOf(
        "card_type" to type, "schema_version" to 1, "title" to title, "subtitle" to subtitle, "image" to (image ?: "").toString(),
        "tags" to emptyList<String>(), "status" to status, "snapshot" to snapshot, "action" to mapOf("type" to action, "params" to params),
    )

    /** Sends [card] from the member [from] of [conversation] to the other member through the IM server; answers its unique id. */
    private fun sendCard(conversation: Record, from: Any?, card: Map<String, Any?>): String? {
        val sender = members(conversation).entries.first { it.value == from }.key
        return RongIMClient.getInstance().sendFromServer(sender, members(conversation).keys.first { it != sender }, "App:BusinessCard",
            BackendServer.json.toJson(card).toByteArray())
    }

    /** Sets a sent card's business state in its message's expansion, where the app reads it (also for the seeker's answers, SeekerPaths, and the recruiter's cancel, RecruiterPaths). */
    fun cardState(uid: Any?, state: String) {
        val version = now().toString()
        if (uid is String) RongIMClient.getInstance().setExpansionFromServer(uid, mapOf("business_state" to state, "business_state_version" to version, "business_updated_at" to version))
    }

    private fun sent(record: Record): Int = if (record["message_uid"] != null) 1 else 0

    private fun Call.askOf(): Record = store.find("contact_apply", int("log_id").takeIf { it > 0 } ?: int("id"))
        ?.takeIf { it["contact_type"] == "resume" && account.id in setOf(it["applicant_account_id"], it["receiver_account_id"]) }
        ?: fail(40400, "附件简历请求不存在")

    /** Sends the seeker's answer to a resume request as its card (the shared attachment, or the refusal); keeps its unique id. */
    private fun Call.answerCard(ask: Record) {
        val attachment = (ask["attachment_id"] as? Int)?.let { store.find("resume_attachment", it) }
        val event = if (attachment != null) "file_resume_shared" else "file_resume_rejected"
        val log = mapOf("log_id" to ask["id"], "file_url" to attachment?.get("file_url"))
        ask["answer_uid"] = sendCard(store.find("conversation", ask["conv_id"] as Int)!!, account.id, card("file_resume_card",
            attachment?.get("file_name")?.toString() ?: "暂不方便分享附件简历", if (attachment != null) "shared" else "rejected",
            mapOf("event_type" to event, "file_name" to attachment?.get("file_name")) + log,
            if (attachment != null) "open_file_resume" else "none", if (attachment != null) log else emptyMap()))
    }

    /**
     * An attachment resume the seeker sends unasked in a chat (job/apply with conversation_id, SeekerPaths): kept as a
     * resume request of the other member's already agreed, so its card opens it (ask-detail) as an answered one does.
     */
    fun Call.sendAttachment(conversationId: Int, attachmentId: Int): Int {
        val conversation = conversation(conversationId)
        store.find("resume_attachment", attachmentId)?.takeIf { it["resume_id"] == account.entityIds["job_seeker"] } ?: fail(40400, "附件简历不存在")
        val ask = store.add("contact_apply", mapOf("conv_id" to conversation["id"], "applicant_account_id" to members(conversation).values.first { it != account.id },
            "receiver_account_id" to account.id, "contact_type" to "resume", "status" to 1, "attachment_id" to attachmentId, "created_at" to now()))
        answerCard(ask)
        return if (ask["answer_uid"] != null) 1 else 0
    }

    private fun Call.askDetail(ask: Record): Map<String, Any?> {
        val attachment = (ask["attachment_id"] as? Int)?.let { store.find("resume_attachment", it) }
        val state = mapOf(0 to "pending", 1 to "agreed", 2 to "rejected").getValue(ask["status"] as Int)
        return mapOf("title" to (attachment?.get("file_name") ?: "附件简历"), "message_sent" to if ((ask["answer_uid"] ?: ask["message_uid"]) != null) 1 else 0, "detail" to mapOf(
            "id" to ask["id"], "resume_attachment_id" to (attachment?.get("id") ?: 0), "file_name" to attachment?.get("file_name"),
            "file_url" to attachment?.get("file_url"), "preview_pic_url" to attachment?.get("preview_pic_url"),
            "status" to ask["status"], "business_state" to state,
        ))
    }

    private fun now(): Long = System.currentTimeMillis() / 1000
}
