/*
 * Adds a job-seeker forwarding entry to the RongCloud conversation extension panel. The plugin
 * supplies its icon and title, and a tap only calls ImKitPluginActions.requestResumeShare.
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

/** 会话输入区 `+` 扩展面板中的「转发求职者」入口。 */
internal class ResumeSharePlugin : IPluginModule {

    override fun obtainDrawable(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.ic_resume_share_plugin)
    }

    override fun obtainTitle(context: Context): String = "转发求职者"

    override fun onClick(
        currentFragment: Fragment?,
        extension: RongExtension?,
        index: Int,
    ) {
        ImKitPluginActions.requestResumeShare()
    }

    /**
     * Nothing is handled here because onClick starts no activity for a result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
