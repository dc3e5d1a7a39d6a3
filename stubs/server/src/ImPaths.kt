// Stand-in for the backend's IM paths: IM tokens, the store of conversations, call limits, keyword tips, quick phrases, auto-reply, greetings and system notifications.
package stubs.server

import io.rong.imlib.RongIMClient

/*
 * IM identities: each account has one IM user per role ("job_seeker_<id>", "recruiter_<id>"). im/token issues
 * "<sdk_user_id>@<expires_at>" (epoch seconds), which the RongCloud stand-in connects as that user until it
 * expires; the issued token is kept and answered again until force_refresh = 1 asks for a new one.
 * A conversation joins two IM users; each member sees the other as sdk_target_id and keeps its own unread,
 * pinned, muted and read state, and is answered under the other's registered name (displayName). Messages themselves
 * travel through the IM SDK, not through these paths; the cards the backend sends go through the IM stand-in
 * (see MessagesPaths), and the list's tabs ask it who has sent (inTab).
 */
object ImPaths : Paths {
    private const val TOKEN_TTL_SECONDS = 30L * 24 * 3600

    override fun Routes.register() {
        post("im/token") {
            val role = str("entity_type").ifBlank { account.roleType }
            if (role != account.roleType || role !in setOf("job_seeker", "recruiter")) fail(42211, "IM 身份未就绪")
            val sdkUserId = sdkUserId(account, role)
            val record = store.records("im_token").firstOrNull { it["sdk_user_id"] == sdkUserId }
                ?: store.add("im_token", mapOf("sdk_user_id" to sdkUserId))
            val token = record["token"] as String?
            if (token == null || int("force_refresh") == 1) {
                record["token"] = "$sdkUserId@${System.currentTimeMillis() / 1000 + TOKEN_TTL_SECONDS}"
            }
            mapOf(
                "provider" to "rongcloud", "credential_type" to "user_token", "credential" to record["token"],
                "token" to record["token"], "sdk_user_id" to sdkUserId, "nickname" to displayName(store, account, role), "avatar" to avatar(store, account, role),
            )
        }

        // 会话：发起方与目标各为一方；重复发起同一对用户时返回已有会话。
        post("im/conversation/create") {
            val target = store.accounts.firstOrNull { it.id == int("target_user_id") || int("resume_id") > 0 && it.entityIds["job_seeker"] == int("resume_id") } ?: fail(40400, "对方不存在")
            if (target == account) fail(40000, "不能与自己沟通")
            val mine = sdkUserId(account, account.roleType)
            val theirs = sdkUserId(target, if (account.roleType == "recruiter") "job_seeker" else "recruiter")
            val conversation = conversations().firstOrNull { members(it) == setOf(mine, theirs) }
                ?: store.add(
                    "conversation",
                    mapOf(
                        "members" to mapOf(mine to account.id, theirs to target.id), "job_id" to int("job_id"),
                        "source" to str("source"), "created_at" to System.currentTimeMillis() / 1000,
                        "state" to mutableMapOf<String, MutableMap<String, Any?>>(),
                    ),
                )
            view(conversation, mine)
        }
        post("im/conversation/list") {
            val mine = sdkUserId(account, account.roleType)
            val targets = list("sdk_target_ids").map { it.toString() }.toSet()
            val rows = conversations().filter { mine in members(it) && inTab(it, mine, int("type")) }
                .map { view(it, mine) }
                .filter { targets.isEmpty() || it["sdk_target_id"] in targets }
                .filter { int("job_id") <= 0 || it["conversation_job_id"] == int("job_id") }
                .sortedWith(compareByDescending<Map<String, Any?>> { it["is_pinned"] as Int }.thenByDescending { it["last_msg_time"] as Long })
            page(rows, mapOf("chat_display_day" to 20))
        }
        post("im/conversation/detail") { view(conversationOf(), sdkUserId(account, account.roleType)) }
        post("im/conversation/mark-read") {
            memberState(conversationOf(), sdkUserId(account, account.roleType))["unread_count"] = 0
            null
        }
        post("im/conversation/set-top") {
            memberState(conversationOf(), sdkUserId(account, account.roleType))["is_pinned"] = if (bool("is_top")) 1 else 0
            null
        }
        post("im/conversation/set-muted") {
            memberState(conversationOf(), sdkUserId(account, account.roleType))["is_muted"] = if (bool("is_muted")) 1 else 0
            null
        }
        post("im/conversation/change-job") {
            conversationOf()["job_id"] = int("job_id")
            null
        }
        // 不合适：与收到的简历「标记不合适」同一标记（该求职者投递到本公司的申请），0 取消。
        post("im/conversation/candidate-status") {
            val conversation = conversationOf()
            val unsuitable = int("is_unsuitable") == 1
            applications(conversation).ifEmpty { fail(40400, "投递记录不存在") }.forEach {
                it["status"] = if (unsuitable) 3 else 1
                it["status_text"] = if (unsuitable) "不合适" else "已投递"
            }
            view(conversation, sdkUserId(account, account.roleType))
        }

        // 音视频通话：双方都已在会话中即可通话。
        post("im/call-limit-status") {
            val conversation = conversationOf()
            val allowed = sdkUserId(account, account.roleType) in members(conversation)
            mapOf("allowed" to if (allowed) 1 else 0, "audio_enabled" to 1, "video_enabled" to 1, "message" to if (allowed) null else "暂不能发起通话")
        }

        // 输入联想：data.json 与所存记录里没有关键词提示，答空列表（输入框不显示提示条）。
        post("im/keyword-tips") { mapOf("list" to emptyList<Any>()) }
        // 常用语：系统常用语取自 data.json 的 im_phrases，按角色区分；自定义常用语按账号保存。
        post("im/phrase/list") {
            val role = str("role_type").ifBlank { account.roleType }
            val overrides = phrases().filter { it["parent_id"] != null }
            val system = systemPhrases(role).map { phrase ->
                val override = overrides.firstOrNull { it["parent_id"] == phrase["id"] }
                phrase + mapOf(
                    "content" to (override?.get("content") ?: phrase["content"]), "has_override" to (override != null),
                    "override_id" to override?.get("id"), "original_content" to phrase["content"],
                )
            }
            val custom = phrases().filter { it["parent_id"] == null && it["role_type"] == role }.map { phraseView(it) }
            mapOf("custom" to custom.sortedByDescending { it["is_pinned"] as Int }, "system" to system)
        }
        post("im/phrase/add") {
            if (str("content").isBlank()) fail(40000, "请输入常用语")
            phraseView(
                store.add(
                    "im_phrase",
                    mapOf(
                        "account_id" to account.id, "content" to str("content"), "role_type" to str("role_type").ifBlank { account.roleType },
                        "parent_id" to int("parent_id").takeIf { it > 0 }, "is_pinned" to 0,
                    ),
                ),
            )
        }
        post("im/phrase/update") {
            phraseOf()["content"] = str("content").ifBlank { fail(40000, "请输入常用语") }
            null
        }
        post("im/phrase/delete") { store.records("im_phrase").remove(phraseOf()); null }
        post("im/phrase/toggle-pin") {
            val phrase = phraseOf()
            phrase["is_pinned"] = if (phrase["is_pinned"] == 1) 0 else 1
            null
        }
        post("im/phrase/reset-override") {
            store.records("im_phrase").removeAll { it["account_id"] == account.id && it["parent_id"] == int("parent_id") }
            null
        }

        post("im/auto-reply/get") { autoReply() }
        post("im/auto-reply/save") {
            autoReply().apply {
                this["is_enabled"] = bool("is_enabled")
                this["content"] = body["content"]
            }
        }

        post("im/greeting/list") {
            val templates = (store.data["greeting_templates"] as List<Map<String, Any?>>)
            mapOf(
                "groups" to templates.groupBy { it["style"] }.map { (style, list) -> mapOf("style" to style, "templates" to list) },
                "setting" to greeting(),
            )
        }
        post("im/greeting/toggle") { greeting().apply { this["is_enabled"] = if (bool("is_enabled")) 1 else 0 } }
        post("im/greeting/select") { greeting().apply { this["template_id"] = int("template_id") } }

        // 系统通知：其他路径经 notify() 写入 system_notification 记录（account_id、category、event_type、title、content、action、is_read）。
        post("mes/system-message") {
            val category = str("category")
            val mine = notifications().filter { category.isEmpty() || it["category"] == category }.sortedByDescending { it["created_at"] as Long }
            page(mine, mapOf("unread_count" to notifications().count { it["is_read"] == 0 }))
        }
        post("mes/unread-stats") { mapOf("total" to notifications().count { it["is_read"] == 0 }) }
        post("mes/mark-read") {
            val ids = list("ids").map { (it as Number).toInt() }
            notifications().filter { ids.isEmpty() || it["id"] in ids }.forEach { it["is_read"] = 1 }
            null
        }
    }

    /**
     * Writes a system_notification for the account [to] (none when it is unknown), as mes/system-message answers it:
     * [action] is the SemanticAction type and params that open the related page, for the account's [role].
     */
    fun notify(store: Store, to: Any?, role: String, category: String, eventType: String, title: String, content: String,
               action: Pair<String, Map<String, Any?>>? = null) {
        if (to !is Int) return
        store.add("system_notification", mapOf(
            "account_id" to to, "category" to category, "event_type" to eventType, "title" to title, "content" to content,
            "action" to action?.let { (type, params) -> mapOf("type" to type, "params" to params, "required_role" to role) },
            "is_read" to 0, "created_at" to System.currentTimeMillis() / 1000,
        ))
    }

    /** The IM user of [account] in [role]. */
    fun sdkUserId(account: Account, role: String): String = "${role}_${account.id}"

    /**
     * The name [account] registered in [role], as the recruiter paths read it: a seeker's the resume's name (its "basic"
     * map), a recruiter's its own (recruiter_profile); "用户" and the number's last 4 digits until there is one.
     */
    fun displayName(store: Store, account: Account, role: String): String =
        registered(store, account, role)?.get(if (role == "recruiter") "realname" else "fullname")?.toString()?.takeIf { it.isNotBlank() }
            ?: "用户${account.mobile.takeLast(4)}"

    /** The avatar [account] set in [role] (recruiter_profile, or the resume's "basic" map), else its profile's (user/edit-user). */
    fun avatar(store: Store, account: Account, role: String): Any? = registered(store, account, role)?.get("avatar")
        ?: store.records("profile").firstOrNull { it["account_id"] == account.id }?.get("avatar")

    /** What [account] registered in [role]: a recruiter's recruiter_profile, a seeker's resume "basic" map. */
    private fun registered(store: Store, account: Account, role: String): Map<*, *>? = when (role) {
        "recruiter" -> store.records("recruiter_profile").firstOrNull { it["account_id"] == account.id }
        else -> account.entityIds["job_seeker"]?.let { store.find("resume", it) }?.get("basic") as Map<*, *>?
    }

    private fun Call.conversations() = store.records("conversation")

    private fun members(conversation: Record): Set<String> = (conversation["members"] as Map<String, Int>).keys

    private fun Call.conversationOf(): Record {
        val mine = sdkUserId(account, account.roleType)
        val id = int("conv_id").takeIf { it > 0 } ?: int("conversation_id")
        return conversations().firstOrNull { (it["id"] == id || "$mine|${str("sdk_target_id")}" in pairs(it)) && mine in members(it) }
            ?: fail(40400, "会话不存在")
    }

    private fun pairs(conversation: Record): Set<String> {
        val (a, b) = members(conversation).toList()
        return setOf("$a|$b", "$b|$a")
    }

    private fun memberState(conversation: Record, sdkUserId: String): MutableMap<String, Any?> =
        (conversation["state"] as MutableMap<String, MutableMap<String, Any?>>)
            .getOrPut(sdkUserId) { mutableMapOf("unread_count" to 0, "is_pinned" to 0, "is_muted" to 0) }

    /** The conversation as [viewer] sees it (ConversationItem). */
    private fun Call.view(conversation: Record, viewer: String): Map<String, Any?> {
        val members = conversation["members"] as Map<String, Int>
        val peerSdk = members.keys.first { it != viewer }
        val peer = store.accounts.first { it.id == members.getValue(peerSdk) }
        val role = peerSdk.substringBeforeLast('_')
        val name = displayName(store, peer, role)
        val state = memberState(conversation, viewer)
        // The other side's job is the conversation's; a recruiter's company is its own.
        val job = store.find("job", conversation["job_id"] as Int)
        val company = peer.entityIds["recruiter"]?.takeIf { role == "recruiter" }?.let { store.find("company", it) }
        return mapOf(
            "conv_id" to conversation["id"], "sdk_target_id" to peerSdk, "conv_source" to conversation["source"],
            "conversation_job_id" to conversation["job_id"], "title" to name,
            "last_msg_time" to conversation["created_at"], "unread_count" to state["unread_count"],
            "is_pinned" to state["is_pinned"], "is_muted" to state["is_muted"], "initiator_sdk_user_id" to members.keys.first(),
            "is_unsuitable" to if (applications(conversation).any { it["status"] == 3 }) 1 else 0,
            "peer" to mapOf("user_id" to peer.id, "nickname" to name, "avatar" to avatar(store, peer, role), "company_id" to company?.get("id"),
                "company_name" to company?.get("company_name"), "job_id" to job?.get("id"), "job_name" to job?.get("job_name"),
                "resume_id" to peer.entityIds["job_seeker"]?.takeIf { role == "job_seeker" }),
        )
    }

    /**
     * Whether [conversation] is in the list's tab [type] for [viewer]: 1 新招呼 (only the other has sent), 2 仅沟通 (both
     * have sent, nothing exchanged, no interview), 3 有交换 (an agreed phone or WeChat exchange), 4 有面试 (an interview
     * sent in it), 5 不合适 (the seeker's application to the recruiter's company marked unsuitable); 0 all. Who has sent is
     * the IM server's to tell (the RongCloud stand-in's hasSent).
     */
    private fun Call.inTab(conversation: Record, viewer: String, type: Int): Boolean {
        val members = conversation["members"] as Map<String, Int>
        val peer = members.keys.first { it != viewer }
        val exchanged by lazy { MessagesPaths.agreedContactTypes(store, conversation["id"]).any { it != "resume" } }
        val interviewed by lazy { store.records("interview").any { it["conversation_id"] == conversation["id"] } }
        val im = RongIMClient.getInstance()
        return when (type) {
            1 -> im.hasSent(peer, viewer) && !im.hasSent(viewer, peer)
            2 -> im.hasSent(peer, viewer) && im.hasSent(viewer, peer) && !exchanged && !interviewed
            3 -> exchanged
            4 -> interviewed
            5 -> applications(conversation).any { it["status"] == 3 }
            else -> true
        }
    }

    /** The applications of [conversation]'s seeker to its recruiter's company, which 标记不合适 marks (status 3). */
    private fun Call.applications(conversation: Record): List<Record> = store.records("application").filter { app ->
        (conversation["members"] as Map<String, Int>).all { (sdk, id) ->
            if (sdk.startsWith("recruiter_")) app["company_id"] == store.accounts.first { it.id == id }.entityIds["recruiter"] else app["seeker_account_id"] == id
        }
    }

    private fun Call.systemPhrases(role: String): List<Map<String, Any?>> =
        (store.data["im_phrases"] as List<Map<String, Any?>>).filter { it["role_type"] == role }
            .map { mapOf("id" to it["id"], "content" to it["content"], "is_pinned" to 0, "is_system" to true) }

    private fun Call.phrases() = store.records("im_phrase").filter { it["account_id"] == account.id }

    private fun Call.phraseOf(): Record = phrases().firstOrNull { it["id"] == int("phrase_id") } ?: fail(40400, "常用语不存在")

    private fun phraseView(phrase: Record): Map<String, Any?> =
        mapOf("id" to phrase["id"], "content" to phrase["content"], "is_pinned" to phrase["is_pinned"], "is_system" to false)

    private fun Call.autoReply(): Record =
        store.records("im_auto_reply").firstOrNull { it["account_id"] == account.id }
            ?: store.add("im_auto_reply", mapOf("account_id" to account.id, "is_enabled" to false, "reply_type" to 1, "content" to null))

    private fun Call.greeting(): Record =
        store.records("im_greeting").firstOrNull { it["account_id"] == account.id }
            ?: store.add("im_greeting", mapOf("account_id" to account.id, "template_id" to 0, "is_enabled" to 1))

    private fun Call.notifications() = store.records("system_notification").filter { it["account_id"] == account.id }
}
