/*
 * Passes a picked school or major name and its numeric id between screens through a
 * SavedStateHandle, stored as two strings under keys built from one base key.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.lifecycle.SavedStateHandle

/**
 * 学校/专业搜索的选中结果，通过 [SavedStateHandle] 中约定的键写入和读取。
 */
data class EduTextSearchPickResult(
    val value: String,
    val itemId: Int = 0,
) {
    companion object {
        const val SCHOOL_BASE_KEY = "edu_school_pick"
        const val MAJOR_BASE_KEY = "edu_major_pick"

        fun signalKey(baseKey: String) = "${baseKey}_value"

        /**
         * The value key is the signal that consume looks for, so for base edu_school_pick this
         * writes edu_school_pick_item_id first and then edu_school_pick_value.
         */
        fun write(handle: SavedStateHandle, baseKey: String, value: String, itemId: Int = 0) {
            handle["${baseKey}_item_id"] = itemId.toString()
            handle[signalKey(baseKey)] = value
        }

        /** 读取一次结果并清除对应的键；值为空白时返回 null */
        fun consume(handle: SavedStateHandle, baseKey: String): EduTextSearchPickResult? {
            val signal = handle.get<String>(signalKey(baseKey)) ?: return null
            val idStr = handle.get<String>("${baseKey}_item_id")
            val itemId = idStr?.toIntOrNull() ?: 0
            handle.remove<String>(signalKey(baseKey))
            handle.remove<String>("${baseKey}_item_id")
            // Both keys are already removed by this point, so a blank value still clears the
            // pending result; a missing or non-numeric id becomes 0.
            return EduTextSearchPickResult(signal.takeIf { it.isNotBlank() } ?: return null, itemId)
        }
    }
}
