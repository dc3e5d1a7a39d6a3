package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import org.json.JSONArray

/**
 * Null, blank or malformed JSON gives an empty list; non-objects and blank names are skipped.
 */
internal fun parseSkillNames(json: String?): List<String> {
    if (json.isNullOrBlank()) return emptyList()
    return runCatching {
        val array = JSONArray(json)
        buildList {
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.optString("skill_name")?.takeIf { it.isNotBlank() }?.let(::add)
            }
        }
    }.getOrDefault(emptyList())
}
