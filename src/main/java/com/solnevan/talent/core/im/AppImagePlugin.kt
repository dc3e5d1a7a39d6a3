/*
 * Subclasses the RongCloud kit's image plugin, overriding only its icon and its title.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.solnevan.talent.R
import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin

internal class AppImagePlugin : ImagePlugin() {
    override fun obtainDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_rc_ext_plugin_image)

    /**
     * The title is a literal, not a string resource, so it does not follow the device locale.
     */
    override fun obtainTitle(context: Context): String = "图片"
}
