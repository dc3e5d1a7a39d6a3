/*
 * Adds a capture entry to the chat input extension that opens the system video recorder and sends
 * the recorded clip as a sight message. onClick remembers the extension and launches the capture
 * intent under REQUEST_CAPTURE. onActivityResult accepts only that request code with RESULT_OK,
 * reads the clip's duration and sends it through the stored extension.
 */
package com.solnevan.talent.core.im

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.solnevan.talent.R
import io.rong.imkit.conversation.extension.RongExtension
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule
import io.rong.sight.SightMessage
import kotlin.math.roundToInt

/**
 * 「拍摄」插件：调起系统相机录制小视频，录好后以小视频消息发给对方。
 */
class SightCapturePlugin : IPluginModule {
    private var extension: RongExtension? = null

    override fun obtainDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.iv_plugin_take)

    override fun obtainTitle(context: Context): String = "拍摄"

    override fun onClick(currentFragment: Fragment?, extension: RongExtension?, index: Int) {
        val target = extension ?: return
        // Stored because the result arrives in a later callback that receives no extension
        // argument.
        this.extension = target
        target.startActivityForPluginResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CAPTURE || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        val target = extension ?: return
        target.sendContent(SightMessage.obtain(uri, durationSeconds(target.context, uri)))
    }

    private fun durationSeconds(context: Context, uri: Uri): Int {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            // A missing or non-numeric duration counts as 0 ms; seconds round to the nearest
            // whole, so 1499 ms gives 1 and 1500 ms gives 2.
            val ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            (ms / 1000.0).roundToInt()
        } catch (e: Exception) {
            // Any failure while reading metadata still sends the clip, with duration 0.
            0
        } finally {
            retriever.release()
        }
    }

    private companion object {
        const val REQUEST_CAPTURE = 31
    }
}
