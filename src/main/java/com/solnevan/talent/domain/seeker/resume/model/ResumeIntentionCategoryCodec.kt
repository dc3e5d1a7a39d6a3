/*
 * Converts between a comma-separated string and a list of trimmed, non-empty names.
 */
package com.solnevan.talent.domain.seeker.resume.model

object ResumeIntentionCategoryCodec {
    fun decodeNames(value: String?): List<String> {
        // Null or blank input yields an empty list.
        return (value ?: "")
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
    }

    fun encodeNames(names: List<String>): String {
        return names
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(",")
    }
}
