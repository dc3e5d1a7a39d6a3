/*
 * Carries a skill list and category id back through a SavedStateHandle. write stores the list as
 * JSON, the category as an Int, and then the version signal. consume reads all three once, clears
 * them, and returns null for anything incomplete or undecodable.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill

import kotlinx.serialization.builtins.ListSerializer

/** 简历工作技能回传值。 */
data class WorkSkillResult(val skills: List<JobRelationSkill>, val categoryId: Int) {
    companion object {
        const val SIGNAL_KEY = "resume_work_skills_signal"
        private const val DATA_KEY = "resume_work_skills"
        private const val CATEGORY_KEY = "resume_work_skills_category"

        /**
         * 读取返回值并清理：版本或 JSON/分类缺失时按无效处理，不用空列表清空当前技能。
         */
        fun consume(handle: SavedStateHandle): WorkSkillResult? {
            // With no signal, this returns before clearing, leaving the other entries untouched.
            val version = handle.get<String>(SIGNAL_KEY) ?: return null
            val data = handle.get<String>(DATA_KEY).orEmpty()
            // A missing category also returns early, before clearing, so the signal and data stay
            // in the handle.
            val category = handle.get<Int>(CATEGORY_KEY) ?: return null
            handle.set(SIGNAL_KEY, null)
            handle.set(DATA_KEY, null)
            handle.set(CATEGORY_KEY, null)
            // The version is checked only after clearing, so a result with an unknown version is
            // dropped, not kept for later.
            if (version != "1") return null
            // Malformed or missing JSON makes decoding fail, giving null rather than an empty
            // list.
            val skills = runCatching {
                RouteArgCodec.json.decodeFromString(
                    ListSerializer(JobRelationSkill.serializer()),
                    data
                )
            }.getOrNull() ?: return null
            return WorkSkillResult(skills, category)
        }

        fun write(handle: SavedStateHandle, skills: List<JobRelationSkill>, categoryId: Int) {
            handle.set(DATA_KEY, RouteArgCodec.json.encodeToString(ListSerializer(JobRelationSkill.serializer()), skills))
            handle.set(CATEGORY_KEY, categoryId)
            // The signal is written last because consume gates on it.
            handle.set(SIGNAL_KEY, "1")
        }
    }
}
