/*
 * Adds a "位置" button with the `ic_location_plugin` icon to the IMKit input extension. A click only
 * calls `ImKitPluginActions.requestLocationPick`, and `onActivityResult` does nothing, so this
 * class never receives the picked location.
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

/**
 * IMKit 输入扩展入口：“位置”按钮。
 * 点击后发出 [ImKitPluginActions] 的选点请求。
 */
internal class LocationPlugin : IPluginModule {
    override fun obtainDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_location_plugin)

    override fun obtainTitle(context: Context): String = "位置"

    /**
     * The fragment, extension and index are ignored, so null arguments make no difference.
     */
    override fun onClick(fragment: Fragment?, extension: RongExtension?, index: Int) {
        ImKitPluginActions.requestLocationPick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
