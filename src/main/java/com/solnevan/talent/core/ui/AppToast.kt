/*
 * Shows centered toast messages in a rounded, semi-transparent dark text view built from a stored
 * application Context. init must run first, or show silently does nothing. show trims the message
 * and drops null or blank input, picks a duration, then posts the toast to the main looper so
 * callers on any thread can use it.
 */
package com.solnevan.talent.core.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * 极简 Toast 封装：半透明黑底白字，居中显示，无图标。
 * 短文案用 LENGTH_SHORT，长文案用 LENGTH_LONG。
 */
object AppToast {
    /**
     * Bound to the main looper so the Toast and its TextView are always created on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var appContext: Context

    /** 传入任意 Context，内部保存其 ApplicationContext */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun show(message: String?) {
        val msg = message?.trim() ?: return
        if (msg.isEmpty()) return
        // Guards the lateinit field, which would otherwise throw
        // UninitializedPropertyAccessException before init.
        if (!::appContext.isInitialized) return

        // 文案较长（>= 10 字）使用 LENGTH_LONG，否则 LENGTH_SHORT
        val duration = if (msg.length >= 10) Toast.LENGTH_LONG else Toast.LENGTH_SHORT

        mainHandler.post {
            Toast(appContext).apply {
                this.duration = duration
                view = buildView(msg)
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
        }
    }

    private fun buildView(message: String): TextView {
        return TextView(appContext).apply {
            text = message
            setTextColor(Color.WHITE)
            textSize = 14f
            setPadding(
                16.dp,
                10.dp,
                16.dp,
                10.dp
            )
            maxWidth = 280.dp
            background = GradientDrawable().apply {
                cornerRadius = 8.dp.toFloat()
                // The hex literal exceeds Int range, so Kotlin types it as Long and toInt is
                // needed.
                setColor(0xB3000000.toInt())
            }
        }
    }

    /**
     * Multiplies by the screen density and truncates, so 16.dp at density 2.75 gives 44 pixels.
     */
    private val Int.dp: Int
        get() = (this * appContext.resources.displayMetrics.density).toInt()
}
