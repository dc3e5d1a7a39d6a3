/*
 * Input-panel plugin for the IM kit's extension bar with a fixed drawable and a fixed title. A tap
 * calls ImKitPluginActions.requestVoiceCall() and ignores the fragment, extension and index
 * arguments. onActivityResult does nothing, so any result sent to this plugin is dropped.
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

internal class VoiceCallPlugin : IPluginModule {
    override fun obtainDrawable(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.ic_voice_call_plugin)
    }

    override fun obtainTitle(context: Context): String {
        return "视频通话"
    }

    override fun onClick(
        currentFragment: Fragment?,
        extension: RongExtension?,
        index: Int,
    ) {
        ImKitPluginActions.requestVoiceCall()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
