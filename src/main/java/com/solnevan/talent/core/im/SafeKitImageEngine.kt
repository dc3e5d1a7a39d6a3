/*
 * Wraps the Glide-based IM kit image engine so that each portrait and image load first checks
 * whether the hosting Activity is still alive and then forwards to the delegate. Every override
 * passes an operation label and a lambda to load. Load runs the lambda inside a try. On an
 * exception it resets the view, records a trace event and files a report-only error.
 */
package com.solnevan.talent.core.im

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView
import com.solnevan.talent.R
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.clientErrorReporter
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import io.rong.imkit.GlideKitImageEngine
import io.rong.imkit.KitImageEngine
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class SafeKitImageEngine : KitImageEngine {
    /**
     * One delegate instance per engine, reused by all eight overrides.
     */
    private val delegate = GlideKitImageEngine()

    // Unwraps the ContextWrapper chain to find the hosting Activity; the visited set stops on cycles.
    private fun activityOf(context: Context): Activity? {
        var current: Context? = context
        val visited = HashSet<Context>()
        // HashSet.add returns false for a context already seen, which ends the loop instead of
        // spinning on a self-referencing chain.
        while (current != null && visited.add(current)) {
            if (current is Activity) return current
            // A context that is not a wrapper, or one whose baseContext is null, ends the walk
            // with a null result.
            current = (current as? ContextWrapper)?.baseContext ?: break
        }
        return null
    }

    // Skips loads for a dead host and turns SDK load failures into a placeholder plus a report.
    private fun load(context: Context, operation: String, image: ImageView, block: () -> Unit) {
        val activity = activityOf(context)
        // A null activity passes this check, so loads from a non-Activity context still go ahead.
        if (activity?.isDestroyed == true || activity?.isFinishing == true) {
            return
        }
        // Only Exception subclasses are caught; Errors still propagate to the caller.
        try {
            block()
        } catch (error: Exception) {
            // The four portrait labels, from conversation_portrait to group_portrait, get the
            // default portrait resource. Image labels such as gif_image get an empty view.
            if (operation.endsWith("portrait")) {
                image.setImageResource(R.mipmap.rc_default_portrait)
            } else {
                image.setImageDrawable(null)
            }
            MessagePerfTrace.mark(
                event = "im_image_engine_skip",
                detail = "op=$operation err=${error.javaClass.simpleName}",
            )
            // The report sits inside runCatching so that a failure while reporting cannot escape
            // the catch block.
            runCatching {
                context.applicationContext.clientErrorReporter().report(
                    ApiErrorReport(
                        endpoint = "client/im-sdk",
                        modelName = "rongcloud-image",
                        fieldPath = operation,
                        expected = "image load succeeds while host is active",
                        actual = error.javaClass.simpleName,
                        errorKind = "sdk",
                        message = "imkit image load failed",
                        reportOnly = true,
                    ),
                )
            }
        }
    }

    /**
     * Operation labels must keep the portrait suffix for the fallback choice in load to apply.
     */
    override fun loadConversationPortrait(
        context: Context,
        portraitUri: String,
        imageView: ImageView,
        message: Message,
    ) = load(context, "conversation_portrait", imageView) {
        delegate.loadConversationPortrait(context, portraitUri, imageView, message)
    }

    override fun loadConversationListPortrait(
        context: Context,
        portraitUri: String,
        imageView: ImageView,
        conversation: Conversation,
    ) = load(context, "list_portrait", imageView) {
        delegate.loadConversationListPortrait(context, portraitUri, imageView, conversation)
    }

    override fun loadUserPortrait(
        context: Context,
        portraitUri: String,
        imageView: ImageView,
    ) = load(context, "user_portrait", imageView) {
        delegate.loadUserPortrait(context, portraitUri, imageView)
    }

    override fun loadGroupPortrait(
        context: Context,
        portraitUri: String,
        imageView: ImageView,
    ) = load(context, "group_portrait", imageView) {
        delegate.loadGroupPortrait(context, portraitUri, imageView)
    }

    override fun loadImage(
        context: Context,
        path: String,
        imageView: ImageView,
    ) = load(context, "image", imageView) {
        delegate.loadImage(context, path, imageView)
    }

    override fun loadFolderImage(
        context: Context,
        path: String,
        imageView: ImageView,
    ) = load(context, "folder_image", imageView) {
        delegate.loadFolderImage(context, path, imageView)
    }

    override fun loadAsGifImage(
        context: Context,
        path: String,
        imageView: ImageView,
    ) = load(context, "gif_image", imageView) {
        delegate.loadAsGifImage(context, path, imageView)
    }

    override fun loadGridImage(
        context: Context,
        path: String,
        imageView: ImageView,
    ) = load(context, "grid_image", imageView) {
        delegate.loadGridImage(context, path, imageView)
    }
}
