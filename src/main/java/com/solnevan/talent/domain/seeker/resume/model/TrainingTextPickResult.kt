/*
 * Passes one text value back between screens through a SavedStateHandle: write stores it under a
 * key derived from a base key, and consume reads it once and removes it.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

/** 培训经历文本字段轻量回传协议。 */
data class TrainingTextPickResult(val value: String) {
    companion object {
        const val COURSE_KEY = "training_course_pick"
        const val CERTIFICATE_KEY = "training_certificate_pick"
        const val ORGANIZATION_KEY = "training_organization_pick"
        const val DESCRIPTION_KEY = "training_description_pick"

        /**
         * The suffix keeps the stored entry apart from the base key; for example, COURSE_KEY
         * becomes training_course_pick_value.
         */
        fun signalKey(baseKey: String): String = "${baseKey}_value"

        fun write(handle: SavedStateHandle, baseKey: String, value: String) =
            handle.set(signalKey(baseKey), value)

        fun consume(handle: SavedStateHandle, baseKey: String): TrainingTextPickResult? {
            val sourceKey = signalKey(baseKey)
            val value = handle.get<String>(sourceKey) ?: return null
            // Removing after reading makes the value one-shot, so a second consume returns null
            // until write runs again.
            handle.remove<String>(sourceKey)
            return TrainingTextPickResult(value)
        }
    }
}
