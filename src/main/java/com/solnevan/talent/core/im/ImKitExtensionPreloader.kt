/*
 * Warms up the IMKit input panel by loading a fixed set of plugin drawables and referencing the
 * plugin and extension classes once. It returns a summary string of what was touched.
 */
package com.solnevan.talent.core.im

import android.content.Context
import androidx.core.content.ContextCompat
import com.solnevan.talent.R
import io.rong.imkit.conversation.extension.RongExtension
import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin

object ImKitExtensionPreloader {
    private val pluginDrawableIds: IntArray = intArrayOf(
        R.drawable.ic_rc_ext_plugin_image,
        R.drawable.iv_plugin_take,
        R.drawable.ic_location_plugin,
        R.drawable.iv_plugin_voice,
        R.drawable.ic_urge_plugin,
        R.drawable.ic_urge_plugin_1,
        R.drawable.ic_voice_call_plugin,
        R.drawable.ic_resume_share_plugin,
        R.drawable.rc_ext_input_panel_add,
        R.drawable.rc_ext_input_panel_emoji,
        R.drawable.rc_ext_toggle_keyboard_btn,
    )

    private val pluginClasses: Array<Class<*>> = arrayOf(
        AppImagePlugin::class.java,
        SightCapturePlugin::class.java,
        LocationPlugin::class.java,
        VoiceInputPlugin::class.java,
        UrgePlugin::class.java,
        VoiceCallPlugin::class.java,
        ResumeSharePlugin::class.java,
        ImagePlugin::class.java,
        RongExtension::class.java,
    )

    fun prewarm(context: Context): String {
        // Each load is wrapped in runCatching, so a missing or failing drawable only lowers the
        // count and never throws.
        val drawableCount = pluginDrawableIds.count { id ->
            runCatching { ContextCompat.getDrawable(context, id) }.isSuccess
        }
        // The class literals are resolved when the array is built on first use of the object; this
        // loop only reads their names.
        pluginClasses.forEach { it.name }
        // For example, classes=9,drawables=11 when every drawable loads.
        return "classes=${pluginClasses.size},drawables=$drawableCount"
    }
}
