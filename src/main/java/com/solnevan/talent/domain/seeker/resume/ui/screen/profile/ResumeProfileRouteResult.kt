/*
 * Passes arguments to the name and WeChat edit screens through a SavedStateHandle and sends their
 * results back the same way. Each nested object uses its own key prefix. The caller puts the args
 * and the edit screen reads them. The edit screen then calls write, which stores the result and
 * stamps a signal. The receiving side calls consume, which returns the result at most once per
 * write.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import androidx.lifecycle.SavedStateHandle

/**
 * 基于 [androidx.lifecycle.SavedStateHandle] 的页面间参数与结果传递。
 *
 * `*_signal` 键的值是写入时刻的纳秒时间戳字符串；`consume` 在信号为 null 时直接返回 null，
 * 否则读取结果后清除信号与结果键，空白结果视为 null。
 */
object ResumeProfileRouteResult {

    /**
     * Every key here starts with BASE, so the Name keys and the Wechat keys never collide.
     */
    object Name {
        private const val BASE = "resume_profile_name"
        const val SIGNAL = "${BASE}_signal"
        const val ARG_FULLNAME = "${BASE}_arg_fullname"
        const val ARG_GENDER = "${BASE}_arg_gender"
        private const val RESULT_FULLNAME = "${BASE}_result_fullname"

        fun putArgs(handle: SavedStateHandle, fullname: String, gender: Int?) {
            handle[ARG_FULLNAME] = fullname
            handle[ARG_GENDER] = gender
        }

        /**
         * A null handle or missing keys fall back to an empty name and a null gender, e.g.
         * readArgs(null) gives ("", null).
         */
        fun readArgs(handle: SavedStateHandle?): Pair<String, Int?> =
            (handle?.get<String?>(ARG_FULLNAME) ?: "") to
                (handle?.get<Int?>(ARG_GENDER))

        fun write(handle: SavedStateHandle, fullname: String) {
            handle[RESULT_FULLNAME] = fullname
            // Using a fresh timestamp lets the signal value change even when the same name is
            // saved twice.
            handle[SIGNAL] = System.nanoTime().toString()
        }

        fun consume(handle: SavedStateHandle): String? {
            // With no signal, any leftover result stays in the handle untouched.
            handle.get<String>(SIGNAL) ?: return null
            val v = handle.get<String?>(RESULT_FULLNAME)
            handle.remove<Any?>(SIGNAL)
            handle.remove<Any?>(RESULT_FULLNAME)
            // A written "  " comes back as null, and both keys have still been removed.
            return v?.takeIf { it.isNotBlank() }
        }
    }

    /**
     * Uses the same protocol as Name, but with a single string argument.
     */
    object Wechat {
        private const val BASE = "resume_profile_wechat"
        const val SIGNAL = "${BASE}_signal"
        const val ARG_VALUE = "${BASE}_arg_value"
        private const val RESULT_VALUE = "${BASE}_result_value"

        fun putArg(handle: SavedStateHandle, value: String) {
            handle[ARG_VALUE] = value
        }

        fun readArg(handle: SavedStateHandle?): String =
            handle?.get<String?>(ARG_VALUE) ?: ""

        fun write(handle: SavedStateHandle, value: String) {
            handle[RESULT_VALUE] = value
            handle[SIGNAL] = System.nanoTime().toString()
        }

        fun consume(handle: SavedStateHandle): String? {
            // As in Name, the signal must be present before the result is read or cleared.
            handle.get<String>(SIGNAL) ?: return null
            val v = handle.get<String?>(RESULT_VALUE)
            handle.remove<Any?>(SIGNAL)
            handle.remove<Any?>(RESULT_VALUE)
            return v?.takeIf { it.isNotBlank() }
        }
    }

}
