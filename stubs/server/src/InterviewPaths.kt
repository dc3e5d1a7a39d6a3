// Stand-in for the backend's interview detail and evaluation paths: one interview as either side sees it, with the actions its status allows that side.
package stubs.server

/*
 * Reads the shared "interview" records (MessagesPaths creates them; SeekerPaths and RecruiterPaths move them): status
 * 1 pending, 2 accepted, 3 rejected, 4 cancelled, 5 completed, 6 no-show; and the "offer" sent for one (interview_id).
 * Kept here: "interview_review", the seeker's one rating of a completed interview (interview_id, score 1-5, content).
 */
object InterviewPaths : Paths {
    private val statusText = mapOf(1 to "待接受", 2 to "待面试", 3 to "已拒绝", 4 to "已取消", 5 to "已完成", 6 to "未到场")
    private val actionNames = mapOf("accept" to "接受", "reject" to "拒绝", "check_in" to "签到", "cancel" to "取消面试", "modify" to "修改面试",
        "complete" to "完成面试", "no_show" to "未到场", "send_offer" to "发送录用", "view_offer" to "查看录用", "evaluate" to "评价面试",
        "reinvite" to "重新邀约")

    override fun Routes.register() {
        post("interview/detail") { detail(store.find("interview", int("interview_id")) ?: fail(40400, "面试不存在")) }
        // 评价：求职者对已完成的面试评价一次，答复更新后的详情。
        post("interview/evaluate") {
            val interview = store.find("interview", int("interview_id"))?.takeIf { it["seeker_account_id"] == account.id } ?: fail(40400, "面试不存在")
            if (interview["status"] != 5 || review(interview) != null) fail(40900, "该面试暂不能评价")
            store.add("interview_review", mapOf("interview_id" to interview["id"], "reviewer_role" to "job_seeker", "score" to int("score"),
                "content" to str("content"), "is_anonymous" to true, "is_public" to true, "created_at" to System.currentTimeMillis() / 1000))
            detail(interview)
        }
    }

    /** The seeker's registered name, as the detail and the recruiter's interview list answer it. */
    fun candidateName(store: Store, interview: Record): String? =
        store.accounts.firstOrNull { it.id == interview["seeker_account_id"] }?.let { ImPaths.displayName(store, it, "job_seeker") }

    private fun Call.review(interview: Record): Record? = store.records("interview_review").firstOrNull { it["interview_id"] == interview["id"] }

    private fun Call.detail(interview: Record): Map<String, Any?> {
        // The recruiter side sends its company id; the seeker side sends none.
        val recruiter = int("company_id") != 0 && int("company_id") == account.entityIds["recruiter"] && interview["company_id"] == int("company_id")
        if (!recruiter && interview["seeker_account_id"] != account.id) fail(40300, "无权查看该面试")
        val status = interview["status"] as Int
        val offer = store.records("offer").firstOrNull { it["interview_id"] == interview["id"] }
        val keys = when (status) {
            1 -> if (recruiter) listOf("modify", "cancel") else listOf("accept", "reject")
            2 -> if (recruiter) listOf("complete", "modify", "cancel", "no_show") else listOf("check_in", "cancel")
            3, 4 -> if (recruiter) listOf("reinvite") else emptyList()
            5 -> listOfNotNull(if (offer != null) "view_offer" else if (recruiter) "send_offer" else null, if (recruiter || review(interview) != null) null else "evaluate")
            else -> emptyList()
        }
        return interview + mapOf(
            "interview_id" to interview["id"], "company_name" to (interview["company_id"] as? Int)?.let { store.find("company", it) }?.get("company_name"),
            "user_id" to if (recruiter) interview["seeker_account_id"] else interview["recruiter_account_id"], "status_text" to statusText[status],
            "candidate_name" to candidateName(store, interview), "current_review" to if (recruiter) null else review(interview),
            "interview_type_text" to if ((interview["interview_type"] ?: 1) == 1) "线下面试" else "线上面试",
            "offer_id" to offer?.get("id"), "available_actions" to keys.map { mapOf("key" to it, "name" to actionNames[it]) },
        )
    }
}
