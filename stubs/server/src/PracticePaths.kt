// Stand-in for the backend's practice paths: the question bank, attempts, answers, the wrong-question book and favourites.
package stubs.server

/*
 * The bank is the backend's own content: one bank, its categories, one past paper and its questions (below).
 * Per caller: "practice_attempt" (practice_mode, question_ids, answers {question_id: keys}, status 0 in progress /
 * 1 submitted), "practice_wrong" (question_id, wrong_count, correct_streak, status 1 to review / 2 mastered after two
 * correct answers in a row) and "practice_favorite".
 */
object PracticePaths : Paths {
    private class Question(val id: Int, val categoryId: Int, val type: String, val stem: String, val options: List<String>, val answer: List<String>, val explanation: String)

    private const val BANK_ID = 1
    private val bank = mapOf(
        "question_bank_id" to BANK_ID, "bank_code" to "vet", "title" to "兽医题库", "exam_type_code" to "vet_license",
        "description" to "执业兽医资格考试练习",
    )
    private val categories = listOf(11 to "基础兽医学", 12 to "预防兽医学")
    private val questions = listOf(
        Question(1001, 11, "single_choice", "犬的正常体温范围是", listOf("36.0-37.0℃", "37.5-39.0℃", "39.5-41.0℃", "35.0-36.5℃"), listOf("B"), "犬的直肠温度通常为37.5-39.0℃。"),
        Question(1002, 11, "single_choice", "猫的恒齿数目为", listOf("26", "30", "42", "28"), listOf("B"), "成年猫有30颗恒齿。"),
        Question(1003, 11, "true_false", "反刍动物的瘤胃能分泌消化酶。", listOf("正确", "错误"), listOf("B"), "瘤胃不分泌消化酶，依靠微生物发酵。"),
        Question(1004, 11, "multiple_choice", "下列属于犬的核心疫苗的是", listOf("犬瘟热", "细小病毒", "狂犬病", "钩端螺旋体"), listOf("A", "B", "C"), "钩端螺旋体为非核心疫苗。"),
        Question(1005, 12, "single_choice", "狂犬病的主要传播途径是", listOf("呼吸道", "咬伤", "消化道", "蚊虫叮咬"), listOf("B"), "狂犬病病毒经咬伤随唾液传播。"),
        Question(1006, 12, "single_choice", "犬细小病毒病主要侵害", listOf("呼吸系统", "神经系统", "消化系统", "泌尿系统"), listOf("C"), "以出血性肠炎为主要表现。"),
        Question(1007, 12, "true_false", "猫泛白细胞减少症由细小病毒引起。", listOf("正确", "错误"), listOf("A"), "病原为猫细小病毒。"),
        Question(1008, 12, "multiple_choice", "消毒剂中属于含氯消毒剂的是", listOf("次氯酸钠", "过氧乙酸", "漂白粉", "戊二醛"), listOf("A", "C"), "次氯酸钠与漂白粉均含有效氯。"),
    )
    private val paper = mapOf(
        "exam_paper_id" to 21, "exam_year" to 2023, "paper_name" to "2023年真题", "title" to "2023年执业兽医资格考试真题",
        "question_category_id" to 0, "question_count" to questions.size, "duration_minutes" to 60,
    )

    override fun Routes.register() {
        post("practice/home") {
            mapOf(
                "bank" to bank + ("published_question_count" to questions.size) + ("question_count" to questions.size),
                "category_count" to categories.size, "paper_count" to 1, "published_question_count" to questions.size,
                "wrong_count" to wrongs().count { it["status"] == 1 }, "favorite_count" to store.records("practice_favorite").count { it["account_id"] == account.id },
                "in_progress_attempt" to attempts().lastOrNull { it["status"] == 0 }?.let { attemptView(it) },
            )
        }
        post("practice/category/list") {
            if (int("question_bank_id") != BANK_ID) fail(40400, "题库不存在")
            mapOf("list" to categories.map { (id, name) ->
                mapOf("category_id" to id, "category_code" to "c$id", "category_name" to name, "parent_category_id" to 0,
                    "published_question_count" to questions.count { it.categoryId == id })
            })
        }
        post("practice/paper/list") {
            if (int("question_bank_id") != BANK_ID) fail(40400, "题库不存在")
            page(listOf(paper))
        }
        post("practice/attempt/start") {
            val mode = str("practice_mode")
            var picked = when (mode) {
                "sequential" -> questions.filter { int("question_category_id") == 0 || it.categoryId == int("question_category_id") }
                "random" -> questions.shuffled(java.util.Random(store.records("practice_attempt").size.toLong()))
                "mock_exam" -> if (int("exam_paper_id") == paper["exam_paper_id"]) questions else fail(40400, "试卷不存在")
                "wrong_review" -> wrongs().filter { it["status"] == 1 }.mapNotNull { w -> questions.firstOrNull { it.id == w["question_id"] } }
                else -> fail(42200, "练习模式无效")
            }
            if (int("question_limit") > 0) picked = picked.take(int("question_limit"))
            if (picked.isEmpty()) fail(42200, "暂无可练习的题目")
            val attempt = store.add(
                "practice_attempt",
                mapOf("account_id" to account.id, "practice_mode" to mode, "exam_paper_id" to int("exam_paper_id"), "question_ids" to picked.map { it.id },
                    "answers" to mutableMapOf<Int, List<String>>(), "status" to 0, "started_at" to now()),
            )
            detail(attempt)
        }
        post("practice/attempt/detail") { detail(ownAttempt()) }
        post("practice/attempt/answer") {
            val attempt = ownAttempt()
            if (attempt["status"] != 0) fail(40900, "练习已提交")
            val question = questions.firstOrNull { it.id == int("question_id") && it.id in attempt["question_ids"] as List<*> } ?: fail(40400, "题目不存在")
            val answers = attempt["answers"] as MutableMap<Int, List<String>>
            if (question.id in answers) fail(40900, "该题已作答")
            val keys = list("selected_answer_keys").map { it.toString() }.sorted()
            if (keys.isEmpty()) fail(42200, "请选择答案")
            answers[question.id] = keys
            val correct = keys == question.answer
            val wrong = wrongs().firstOrNull { it["question_id"] == question.id }
            when {
                !correct -> (wrong ?: store.add("practice_wrong", mapOf("account_id" to account.id, "question_id" to question.id, "wrong_count" to 0))).apply {
                    this["wrong_count"] = (this["wrong_count"] as Int) + 1
                    this["correct_streak"] = 0
                    this["status"] = 1
                    this["last_wrong_at"] = now()
                }
                wrong != null -> {
                    wrong["correct_streak"] = (wrong["correct_streak"] as Int) + 1
                    if (wrong["correct_streak"] as Int >= 2) wrong["status"] = 2
                }
            }
            val reveal = attempt["practice_mode"] != "mock_exam"
            mapOf(
                "media" to emptyList<Any>(), "is_correct" to if (correct) 1 else 0, "correct_answer_keys" to question.answer.takeIf { reveal },
                "answer_explanation" to question.explanation.takeIf { reveal }, "attempt" to attemptView(attempt),
            )
        }
        post("practice/attempt/submit") {
            val attempt = ownAttempt()
            if (attempt["status"] != 0) fail(40900, "练习已提交")
            attempt["status"] = 1
            attempt["submitted_at"] = now()
            detail(attempt)
        }
        post("practice/wrong/list") {
            val status = int("status").takeIf { it > 0 } ?: 1
            page(wrongs().filter { it["status"] == status }.sortedByDescending { it["last_wrong_at"] as Long }.map { w ->
                val question = questions.first { it.id == w["question_id"] }
                w + mapOf("stem" to question.stem, "question_type" to question.type)
            })
        }
        post("practice/favorite/toggle") {
            if (questions.none { it.id == int("question_id") }) fail(40400, "题目不存在")
            store.records("practice_favorite").removeIf { it["account_id"] == account.id && it["question_id"] == int("question_id") }
            if (int("favorite") == 1) store.add("practice_favorite", mapOf("account_id" to account.id, "question_id" to int("question_id")))
            mapOf("question_id" to int("question_id"), "favorite" to if (int("favorite") == 1) 1 else 0)
        }
    }

    private fun Call.attempts(): List<Record> = store.records("practice_attempt").filter { it["account_id"] == account.id }

    private fun Call.wrongs(): List<Record> = store.records("practice_wrong").filter { it["account_id"] == account.id }

    private fun Call.ownAttempt(): Record =
        store.find("practice_attempt", int("practice_attempt_id"))?.takeIf { it["account_id"] == account.id } ?: fail(40400, "练习不存在")

    private fun attemptView(attempt: Record): Map<String, Any?> {
        val ids = attempt["question_ids"] as List<Int>
        val answers = attempt["answers"] as Map<Int, List<String>>
        val correct = answers.count { (id, keys) -> questions.first { it.id == id }.answer == keys }
        val submitted = attempt["status"] == 1
        return mapOf(
            "practice_attempt_id" to attempt["id"], "question_bank_id" to BANK_ID, "exam_paper_id" to attempt["exam_paper_id"],
            "practice_mode" to attempt["practice_mode"], "question_total" to ids.size, "answered_count" to answers.size,
            "correct_count" to correct, "wrong_count" to answers.size - correct, "score" to if (submitted) correct * 100 / ids.size else 0,
            "status" to attempt["status"], "started_at" to attempt["started_at"], "submitted_at" to (attempt["submitted_at"] ?: 0L),
            "duration_seconds" to ((attempt["submitted_at"] as Long? ?: now()) - attempt["started_at"] as Long).toInt(),
        )
    }

    private fun Call.detail(attempt: Record): Map<String, Any?> {
        val answers = attempt["answers"] as Map<Int, List<String>>
        val reveal = attempt["status"] == 1 || attempt["practice_mode"] != "mock_exam"
        val favorites = store.records("practice_favorite").filter { it["account_id"] == account.id }.map { it["question_id"] }
        return mapOf(
            "attempt" to attemptView(attempt),
            "questions" to (attempt["question_ids"] as List<Int>).map { id ->
                val question = questions.first { it.id == id }
                val selected = answers[id]
                mapOf(
                    "question_id" to id, "question_type" to question.type, "stem" to question.stem, "shared_material" to "",
                    "shared_options" to emptyList<Any>(), "media" to emptyList<Any>(),
                    "options" to question.options.mapIndexed { i, text -> mapOf("option_key" to ('A' + i).toString(), "option_content" to text) },
                    "answered" to (selected != null), "selected_answer_keys" to selected.orEmpty(), "favorite" to if (id in favorites) 1 else 0,
                    "is_correct" to selected?.takeIf { reveal }?.let { if (it == question.answer) 1 else 0 },
                    "correct_answer_keys" to question.answer.takeIf { reveal && selected != null },
                    "answer_explanation" to question.explanation.takeIf { reveal && selected != null },
                )
            },
        )
    }

    private fun now(): Long = System.currentTimeMillis() / 1000
}
