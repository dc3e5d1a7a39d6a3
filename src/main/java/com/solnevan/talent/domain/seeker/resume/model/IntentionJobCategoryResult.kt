/*
 * Carries selected job-category ids and names, passed as comma-separated strings under two keys
 * built from one shared prefix.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

/**
 * 写入 SavedStateHandle 的职位类别结果：用 [consume] 读取，读取后清除对应的键。
 */
data class IntentionJobCategoryResult(
    val ids: List<Int>,
    val names: List<String>
) {
    companion object {
        /**
         * Both key names come from this prefix: "job_category_ids" for ids and
         * "job_category_names" for names.
         */
        const val RESULT_KEY_PREFIX = "job_category"
        const val SIGNAL_KEY = RESULT_KEY_PREFIX + "_ids"
        private const val NAMES_KEY = RESULT_KEY_PREFIX + "_names"

        fun consume(handle: SavedStateHandle): IntentionJobCategoryResult {
            // An unset key yields "", whose single empty piece fails toIntOrNull, so ids is empty;
            // "12,,5" gives [12, 5].
            val ids = handle.get<String>(SIGNAL_KEY).orEmpty().split(",")
                .mapNotNull { it.toIntOrNull() }
            val names = handle.get<String>(NAMES_KEY).orEmpty().split(",")
                .filter { it.isNotBlank() }
            return IntentionJobCategoryResult(ids, names).also {
                handle[SIGNAL_KEY] = null
                handle[NAMES_KEY] = null
            }
        }
    }
}
