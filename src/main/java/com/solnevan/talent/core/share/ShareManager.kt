/*
 * Routes a share request either to a social app or to the Android share sheet. share() first
 * checks availability, then picks a path: WeChat friend shares with a mini-program target go
 * through the WeChat SDK, other WeChat and QQ shares go through Umeng's ShareAction, Weibo gets an
 * explicit ACTION_SEND intent, and SYSTEM opens the chooser. Every public entry point calls
 * initialize first. Mini-program shares run in a main-thread coroutine and record a transaction
 * id, which handleWechatResponse matches so that it consumes only the callback for its own
 * request.
 */
package com.solnevan.talent.core.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import coil.Coil
import coil.request.ImageRequest
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ShareManager {
    private const val TAG = "ShareManager"
    private const val WEIBO_PACKAGE = "com.sina.weibo"

    /**
     * 微信开放平台 AppID。
     */
    val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * 小程序分享 thumbData 的字节上限。
     */
    private const val MINI_PROGRAM_THUMB_MAX_BYTES = 120 * 1024
    /**
     * The transaction id is this prefix plus a millisecond timestamp. handleWechatResponse checks
     * the prefix first, so callbacks for other senders' requests fall through.
     */
    private const val MINI_PROGRAM_TRANSACTION_PREFIX = "pethr_mini_share_"

    /**
     * This flag guards only UMConfigure.init. The PlatformConfig calls in initialize run no matter
     * what it holds.
     */
    private var initialized = false
    /**
     * SupervisorJob keeps one failed share coroutine from cancelling the scope. Main.immediate
     * keeps launched work and its toasts on the main thread.
     */
    private val shareScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Holds the id of the single mini-program request waiting for a WeChat callback. It is
     * volatile because the coroutine writes it and the response path reads it. A newer share
     * overwrites it, so only the latest request's response is consumed.
     */
    @Volatile
    internal var pendingMiniProgramTransaction: String? = null

    fun initialize(context: Context) {
        if (!initialized) {
            UMConfigure.setLogEnabled(false)
            UMConfigure.init(
                context.applicationContext,
                "YOUR_UMENG_APP_KEY",
                "Official",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET"
            )
            initialized = true
        }

        // These keys and file-provider authorities are registered again on every call, including
        // calls made after the one-time init.
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "")
        PlatformConfig.setWXFileProvider("${context.packageName}.fileprovider")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("${context.packageName}.fileprovider")
        PlatformConfig.setSinaWeibo(
            "YOUR_WEIBO_APP_KEY",
            "YOUR_WEIBO_APP_SECRET",
            ""
        )
    }

    /**
     * If the platform is reported unavailable, nothing is shared and the user only sees a toast.
     * Only WebPage content with a non-null wechatMiniProgram takes the WeChat SDK path; Text,
     * Image and plain WebPage content go through Umeng.
     */
    fun share(activity: Activity, platform: SharePlatform, content: ShareContent) {
        initialize(activity.applicationContext)
        if (!isAvailable(activity, platform)) {
            AppToast.show("${platform.label}不可用")
            return
        }
        when (platform) {
            SharePlatform.WECHAT_FRIEND -> {
                val web = content as? ShareContent.WebPage
                if (web?.wechatMiniProgram != null) {
                    // The application context is passed because the work goes on in a coroutine
                    // after this method returns.
                    shareWechatMiniProgram(activity.applicationContext, web)
                } else {
                    shareByUmeng(activity, SHARE_MEDIA.WEIXIN, content)
                }
            }
            SharePlatform.WECHAT_MOMENTS -> shareByUmeng(activity, SHARE_MEDIA.WEIXIN_CIRCLE, content)
            SharePlatform.QQ_FRIEND -> shareByUmeng(activity, SHARE_MEDIA.QQ, content)
            SharePlatform.QQ_ZONE -> shareByUmeng(activity, SHARE_MEDIA.QZONE, content)
            // Weibo does not go through Umeng. It gets a system intent aimed at the Weibo package.
            SharePlatform.WEIBO -> shareToWeiboFallback(activity, content)
            SharePlatform.SYSTEM -> shareViaSystem(activity, content)
        }
    }

    /**
     * 处理微信 SDK 回调，只消费本管理器发起的小程序分享结果。
     */
    fun handleWechatResponse(response: BaseResp): Boolean {
        // Returns false for any response it does not consume, so the caller can handle other
        // WeChat responses.
        if (response.type != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) return false
        val transaction = response.transaction.orEmpty()
        // Both checks are needed. The prefix rejects other senders' transactions, and the equality
        // rejects stale ids. Once a response is consumed the pending id is null, so a duplicate
        // callback returns false.
        if (!transaction.startsWith(MINI_PROGRAM_TRANSACTION_PREFIX) ||
            transaction != pendingMiniProgramTransaction
        ) {
            return false
        }

        // The id is cleared before the toast so the same response cannot be consumed twice.
        pendingMiniProgramTransaction = null
        when (response.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> AppToast.show("已取消分享")
            BaseResp.ErrCode.ERR_OK -> AppToast.show("分享成功")
            else -> {
                Log.e(TAG, "微信小程序分享失败: code=${response.errCode}")
                AppToast.show("分享失败")
            }
        }
        return true
    }

    /**
     * Moments is checked against the WeChat install and QQ Zone against the QQ install. SYSTEM is
     * always reported available.
     */
    fun isAvailable(activity: Activity, platform: SharePlatform): Boolean {
        initialize(activity.applicationContext)
        return when (platform) {
            SharePlatform.WECHAT_FRIEND,
            SharePlatform.WECHAT_MOMENTS -> UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)

            SharePlatform.QQ_FRIEND,
            SharePlatform.QQ_ZONE -> UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)

            SharePlatform.WEIBO -> isAppInstalled(activity, WEIBO_PACKAGE)
            SharePlatform.SYSTEM -> true
        }
    }

    private fun shareByUmeng(activity: Activity, platform: SHARE_MEDIA, content: ShareContent) {
        // runCatching only catches exceptions thrown while the share is being built or started.
        // Failures reported later arrive through onError, and both cases show the same failure
        // toast.
        runCatching {
            ShareAction(activity)
                .setPlatform(platform)
                .setCallback(object : UMShareListener {
                    override fun onStart(platform: SHARE_MEDIA) = Unit

                    override fun onResult(platform: SHARE_MEDIA) {
                        AppToast.show("分享成功")
                    }

                    override fun onError(platform: SHARE_MEDIA, throwable: Throwable) {
                        Log.e(TAG, "友盟分享失败: $platform", throwable)
                        AppToast.show("分享失败")
                    }

                    override fun onCancel(platform: SHARE_MEDIA) {
                        AppToast.show("已取消分享")
                    }
                })
                .withUmeng(activity, content)
                .share()
        }.onFailure { throwable ->
            Log.e(TAG, "调用友盟分享失败: $platform", throwable)
            AppToast.show("分享失败")
        }
    }

    /**
     * An Image with neither a URI nor a URL falls back to an empty text share.
     */
    private fun ShareAction.withUmeng(activity: Activity, content: ShareContent): ShareAction {
        return when (content) {
            is ShareContent.WebPage -> withMedia(content.toUmWeb(activity))
            is ShareContent.Text -> withText(content.text)
            is ShareContent.Image -> content.toUmImage(activity)?.let(::withMedia) ?: withText("")
        }
    }

    private fun ShareContent.WebPage.toUmWeb(activity: Activity): UMWeb {
        return UMWeb(webpageUrl).apply {
            title = this@toUmWeb.title
            description = this@toUmWeb.description
            // Without a thumbnail URL the launcher icon is used, so the web card always has an
            // image.
            if (!thumbUrl.isNullOrBlank()) {
                setThumb(UMImage(activity, thumbUrl))
            } else {
                setThumb(UMImage(activity, R.mipmap.ic_launcher))
            }
        }
    }

    private fun shareWechatMiniProgram(context: Context, content: ShareContent.WebPage) {
        // An invalid target is rejected before any coroutine starts.
        val target = content.wechatMiniProgram?.validatedOrNull() ?: run {
            AppToast.show("小程序分享目标无效")
            return
        }
        shareScope.launch {
            // If the thumbnail is null, nothing is sent, because the message below needs
            // thumbData.
            val thumbBytes = loadMiniProgramThumb(context, content.thumbUrl) ?: run {
                AppToast.show("分享图片加载失败")
                return@launch
            }
            // A new SDK client is created for each share. Installation is checked again here
            // because this runs later than share()'s availability check.
            val api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, false)
            if (!api.isWXAppInstalled) {
                AppToast.show("微信不可用")
                return@launch
            }
            api.registerApp(WECHAT_APP_ID)
            val miniProgram = WXMiniProgramObject().apply {
                webpageUrl = content.webpageUrl
                userName = target.userName.orEmpty()
                // Leading slashes are removed, so "/pages/a" becomes "pages/a".
                path = target.path.orEmpty().trimStart('/')
                withShareTicket = false
                miniprogramType = miniProgramTypeFromEnv(target.envVersion)
            }
            val message = WXMediaMessage(miniProgram).apply {
                title = content.title
                description = content.description
                thumbData = thumbBytes
            }
            val transaction = "$MINI_PROGRAM_TRANSACTION_PREFIX${System.currentTimeMillis()}"
            val request = SendMessageToWX.Req().apply {
                this.transaction = transaction
                this.message = message
                scene = SendMessageToWX.Req.WXSceneSession
            }
            // The id is set before sendReq so that a callback finds it. It is reset when sendReq
            // returns false, so a failed send leaves nothing pending.
            pendingMiniProgramTransaction = transaction
            if (!api.sendReq(request)) {
                pendingMiniProgramTransaction = null
                AppToast.show("分享失败")
            }
        }
    }

    /**
     * develop / trial 分别映射为开发版（1）/ 体验版（2）；留空或未知值默认正式版（0）。
     */
    internal fun miniProgramTypeFromEnv(envVersion: String?): Int {
        // The input is trimmed and lowercased first. For example, " Trial " maps to 2, while null
        // or "release" maps to 0.
        return when (envVersion?.trim()?.lowercase(Locale.ROOT)) {
            "trial" -> 2
            "develop" -> 1
            else -> 0
        }
    }

    /**
     * 加载小程序分享缩略图并压缩到字节上限以内；加载失败时使用应用图标。
     */
    internal suspend fun loadMiniProgramThumb(context: Context, imageUrl: String?): ByteArray? {
        // Runs on IO because both the Coil request and the resource decode block.
        return withContext(Dispatchers.IO) {
            // A blank URL, a load exception or a drawable that is not a BitmapDrawable all fall
            // back to decoding the launcher icon. The method returns null only when that decode
            // also yields null.
            val rawBitmap = imageUrl?.takeIf(String::isNotBlank)?.let { url ->
                runCatching {
                    val loader = Coil.imageLoader(context)
                    val request = ImageRequest.Builder(context)
                        .data(url)
                        .allowHardware(false)
                        .size(512, 410)
                        .build()
                    val result = loader.execute(request)
                    (result.drawable as? BitmapDrawable)?.bitmap
                }.getOrNull()
            } ?: BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)

            val bitmap = rawBitmap ?: return@withContext null
            compressedShareBytes(bitmap, MINI_PROGRAM_THUMB_MAX_BYTES)
        }
    }

    /**
     * 逐步降低质量/尺寸，确保 ≤ [maxBytes]。
     */
    internal fun compressedShareBytes(bitmap: Bitmap, maxBytes: Int): ByteArray? {
        // Works in rounds: each round tries five JPEG qualities at the current size, then shrinks
        // both sides by 0.7, for four rounds in all. A 1000x800 input is tried at 1000x800,
        // 700x560, 490x392 and 343x274, and null is returned if none fits.
        var current = bitmap
        repeat(4) {
            // Qualities go from highest to lowest, so the first result within the limit keeps the
            // most detail.
            for (quality in listOf(90, 75, 60, 45, 30)) {
                val out = ByteArrayOutputStream()
                current.compress(Bitmap.CompressFormat.JPEG, quality, out)
                val bytes = out.toByteArray()
                if (bytes.size <= maxBytes) return bytes
            }
            // coerceAtLeast(1) keeps each dimension at least 1 even for very small images.
            val w = (current.width * 0.7f).toInt().coerceAtLeast(1)
            val h = (current.height * 0.7f).toInt().coerceAtLeast(1)
            current = Bitmap.createScaledBitmap(current, w, h, true)
        }
        return null
    }

    private fun ShareContent.Image.toUmImage(activity: Activity): UMImage? {
        // When both are set, the URI wins over the URL.
        imageUri?.let { return UMImage(activity, it.toString()) }
        if (!imageUrl.isNullOrBlank()) return UMImage(activity, imageUrl)
        return null
    }

    private fun shareToWeiboFallback(activity: Activity, content: ShareContent) {
        if (!isAppInstalled(activity, WEIBO_PACKAGE)) {
            AppToast.show("未安装微博")
            return
        }
        // setPackage returns the same intent, so the chooser fallback below edits that same
        // object.
        val intent = buildSystemShareIntent(content).setPackage(WEIBO_PACKAGE)
        runCatching { activity.startActivity(intent) }
            .onFailure { throwable ->
                Log.e(TAG, "跳转微博分享失败", throwable)
                // Clearing the package turns the failed explicit launch into a general chooser.
                activity.startActivity(Intent.createChooser(intent.setPackage(null), "分享到"))
            }
    }

    private fun shareViaSystem(activity: Activity, content: ShareContent) {
        activity.startActivity(Intent.createChooser(buildSystemShareIntent(content), "分享到"))
    }

    private fun buildSystemShareIntent(content: ShareContent): Intent {
        // For a WebPage, blank parts are dropped and the rest joined by newlines. For example,
        // title "A", a blank description and url "u" give "A\nu".
        val text = when (content) {
            is ShareContent.Text -> content.text
            is ShareContent.WebPage -> listOf(content.title, content.description, content.webpageUrl)
                .filter { it.isNotBlank() }
                .joinToString(separator = "\n")
            is ShareContent.Image -> ""
        }
        return Intent(Intent.ACTION_SEND).apply {
            type = if (content is ShareContent.Image) "image/*" else "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            if (content is ShareContent.Image) {
                content.imageUri?.let {
                    putExtra(Intent.EXTRA_STREAM, it)
                    // The read grant lets the receiving app open a content URI it does not own.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // A non-blank URL replaces the empty text put in EXTRA_TEXT above.
                content.imageUrl?.takeIf(String::isNotBlank)?.let { putExtra(Intent.EXTRA_TEXT, it) }
            }
            // NEW_TASK is added to every share intent before it is returned.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        // getPackageInfo throws when the package is absent, so a successful call means the app is
        // installed.
        return runCatching {
            context.packageManager.getPackageInfo(packageName, 0)
        }.isSuccess
    }
}
