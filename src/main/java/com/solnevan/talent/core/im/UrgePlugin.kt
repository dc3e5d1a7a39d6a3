/*
 * Input-panel plugin for the IM kit's extension bar. It shows a fixed drawable and takes its title
 * from ImKitPluginActions.currentUrgeConfig() each time the kit asks. A tap calls
 * ImKitPluginActions.requestUrge() and ignores the fragment, extension and index. onActivityResult
 * does nothing, so results sent to this plugin are dropped.
 */
package com.solnevan.talent.core.im

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.solnevan.talent.R

import io.rong.imkit.conversation.extension.RongExtension
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule

internal class UrgePlugin : IPluginModule {
    override fun obtainDrawable(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.ic_urge_plugin_1)
    }

    override fun obtainTitle(context: Context): String {
        return ImKitPluginActions.currentUrgeConfig().title
    }

    override fun onClick(
        currentFragment: Fragment?,
        extension: RongExtension?,
        index: Int,
    ) {
        ImKitPluginActions.requestUrge()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
