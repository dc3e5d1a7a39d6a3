/*
 * Hands one edited profile field back between screens through a SavedStateHandle. write stores the
 * field and value under private keys and then sets a public signal key, and consume reads, then
 * clears, all three keys. Each write is therefore delivered at most once.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.lifecycle.SavedStateHandle

data class RecruiterProfileFieldResult(
    val field: String,
    val value: String
) {
    companion object {
        const val SIGNAL_KEY = "recruiter_profile_field_signal"

        private const val BASE_KEY = "recruiter_profile_field"
        private const val FIELD_KEY = "${BASE_KEY}_field"
        private const val VALUE_KEY = "${BASE_KEY}_value"

        fun write(handle: SavedStateHandle, field: String, value: String) {
            handle[FIELD_KEY] = field
            handle[VALUE_KEY] = value
            // The nanoTime string makes each signal value differ from the last, so writing the
            // same field and value twice still changes SIGNAL_KEY.
            handle[SIGNAL_KEY] = System.nanoTime().toString()
        }

        fun consume(handle: SavedStateHandle): RecruiterProfileFieldResult? {
            if (handle.get<String>(SIGNAL_KEY) == null) {
                return null
            }
            val field = handle.get<String>(FIELD_KEY).orEmpty()
            val value = handle.get<String>(VALUE_KEY).orEmpty()
            handle.remove<String>(SIGNAL_KEY)
            handle.remove<String>(FIELD_KEY)
            handle.remove<String>(VALUE_KEY)
            // All keys are already removed here, so a blank field name drops the result for good
            // instead of leaving it for a later consume.
            return field.takeIf { it.isNotBlank() }?.let {
                RecruiterProfileFieldResult(field = it, value = value)
            }
        }
    }
}
