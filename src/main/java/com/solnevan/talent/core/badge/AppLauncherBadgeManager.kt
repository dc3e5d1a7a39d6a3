/*
 * Sets or clears the app's launcher icon badge by picking a vendor-specific mechanism from the
 * device's manufacturer and brand. The public entry points clamp the count, find the app's
 * launcher activity, then send the count either through a launcher content-provider `call` or
 * through a broadcast. Every write and lookup is wrapped so that failures are only logged and
 * never reach the caller. When the vendor is not recognised, several provider routes and the vivo
 * routes are tried one after another.
 */
package com.solnevan.talent.core.badge

import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import java.util.Locale

/**
 * 桌面角标：按厂商分类写入 Launcher 的角标存储。
 */
object AppLauncherBadgeManager {

    private const val TAG = "AppLauncherBadge"
    /**
     * Upper bound used when clamping. For example, a request of 150 is written as 99, and -3 is
     * written as 0.
     */
    const val MAX_BADGE_COUNT = 99

    private const val KEY_BADGE_NUMBER = "badgenumber"
    private const val KEY_CLASS = "class"
    private const val KEY_PACKAGE = "package"
    private const val METHOD_CHANGE_BADGE = "change_badge"
    private const val FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000

    private const val VENDOR_HUAWEI = "huawei"
    private const val VENDOR_HONOR = "honor"
    private const val VENDOR_VIVO = "vivo"
    private const val VENDOR_OPPO = "oppo"
    private const val VENDOR_MEIZU = "meizu"
    private const val VENDOR_SAMSUNG = "samsung"
    private const val VENDOR_SONY = "sony"
    private const val VENDOR_XIAOMI = "xiaomi"

    /**
     * The provider URIs are lazy, so each one is parsed only the first time a branch that uses it
     * runs.
     */
    private val HUAWEI_BADGE_URI by lazy {
        Uri.parse("content://com.huawei.android.launcher.settings/badge/")
    }

    private val HONOR_BADGE_URI by lazy {
        Uri.parse("content://com.hihonor.android.launcher.settings/badge/")
    }

    private val VIVO_ORIGIN_BADGE_URI by lazy {
        Uri.parse("content://com.vivo.abe.provider.launcher.notification.num")
    }

    private val MEIZU_BADGE_URI by lazy {
        Uri.parse("content://com.meizu.flyme.launcher.app_extras/badge_extras")
    }

    private val ANDROID_BADGE_URI by lazy {
        Uri.parse("content://com.android.badge/badge")
    }

    /**
     * Clearing is the same as writing a count of 0, so each vendor route decides on its own how
     * zero is expressed.
     */
    fun clear(context: Context) {
        runSafely("clear") { applyBadge(context, 0) }
    }

    fun setBadge(context: Context, count: Int) {
        runSafely("setBadge count=$count") { applyBadge(context, count) }
    }

    /**
     * Resolves everything a vendor route needs before dispatching. If the launcher class cannot be
     * found, the method returns without writing anything.
     */
    private fun applyBadge(context: Context, count: Int) {
        val app = context.applicationContext ?: return
        val safeCount = count.coerceIn(0, MAX_BADGE_COUNT)
        // If detection throws, the empty fallback makes the `when` below take its `else` branch,
        // which tries every provider route.
        val vendor = safely("vendorKey", "") { vendorKey() }
        val launcherClassName = safely("launcherClassName", "") { resolveLauncherClass(app) }
        if (launcherClassName.isBlank()) {
            // `NoOpThrowable` stands in for the exception argument because there is no real
            // exception here, only a missing launcher activity.
            logFailure("launcher activity not resolved vendor=$vendor count=$safeCount", NoOpThrowable)
            return
        }

        when (vendor) {
            VENDOR_HUAWEI -> setViaBadgeProvider(
                context = app,
                uri = HUAWEI_BADGE_URI,
                launcherClassName = launcherClassName,
                count = safeCount
            )

            VENDOR_HONOR -> setViaBadgeProvider(
                context = app,
                uri = HONOR_BADGE_URI,
                launcherClassName = launcherClassName,
                count = safeCount
            )

            // Xiaomi shares the generic `com.android.badge` provider but passes its own method
            // name and count key instead of `change_badge`/`badgenumber`.
            VENDOR_XIAOMI -> {
                setViaBadgeProvider(
                    context = app,
                    uri = ANDROID_BADGE_URI,
                    launcherClassName = launcherClassName,
                    count = safeCount,
                    method = "setAppBadgeCount",
                    numberKey = "app_badge_count"
                )
            }

            VENDOR_VIVO -> setForVivo(app, launcherClassName, safeCount)

            VENDOR_OPPO -> setForOppo(app, launcherClassName, safeCount)

            VENDOR_MEIZU -> setViaBadgeProvider(
                context = app,
                uri = MEIZU_BADGE_URI,
                launcherClassName = launcherClassName,
                count = safeCount,
                numberKey = "badge_number"
            )

            VENDOR_SAMSUNG -> setForSamsung(app, launcherClassName, safeCount)

            VENDOR_SONY -> setForSony(app, launcherClassName, safeCount)

            else -> tryAllProviderStrategies(app, launcherClassName, safeCount)
        }
    }

    /**
     * A single shared throwable object lets non-exception failures go through the same
     * `logFailure` path.
     */
    private object NoOpThrowable : Throwable("no-exception")

    /**
     * Catches `Throwable` rather than `Exception`, so errors raised inside a badge write are also
     * logged and swallowed.
     */
    private fun runSafely(action: String, block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
            // 异常只记录，不向外抛出
            logFailure(action, t)
        }
    }

    /**
     * Like `runSafely`, but returns a value. On any throwable it logs the failure and returns
     * `fallback`.
     */
    private fun <T> safely(action: String, fallback: T, block: () -> T): T {
        return try {
            block()
        } catch (t: Throwable) {
            logFailure(action, t)
            fallback
        }
    }

    /**
     * The log call is guarded as well, so a logging failure cannot escape from a catch block.
     */
    private fun logFailure(action: String, throwable: Throwable) {
        try {
            Log.w(TAG, "badge action failed: $action", throwable)
        } catch (_: Throwable) {
            // 日志本身不能抛
        }
    }

    private fun vendorKey(): String {
        // Manufacturer and brand are joined so that a match in either field counts. `Locale.ROOT`
        // keeps the lowercasing independent of the device locale.
        val token = "${Build.MANUFACTURER} ${Build.BRAND}".lowercase(Locale.ROOT)
        return when {
            // The order of checks matters. A token such as "huawei honor" contains both names and
            // resolves to honor because that check comes first.
            token.contains(VENDOR_HONOR) -> VENDOR_HONOR
            token.contains(VENDOR_HUAWEI) -> VENDOR_HUAWEI
            token.contains(VENDOR_VIVO) || token.contains("iqoo") -> VENDOR_VIVO
            token.contains(VENDOR_OPPO) || token.contains("realme") || token.contains("oneplus") ->
                VENDOR_OPPO
            token.contains(VENDOR_MEIZU) -> VENDOR_MEIZU
            token.contains("samsung") -> VENDOR_SAMSUNG
            token.contains(VENDOR_SONY) || token.contains("ericsson") -> VENDOR_SONY
            token.contains("xiaomi") || token.contains("redmi") || token.contains("poco") ->
                VENDOR_XIAOMI
            else -> ""
        }
    }

    /**
     * Prefers the component already set on the launch intent. Returns an empty string when the
     * package has no launch intent.
     */
    private fun resolveLauncherClass(context: Context): String {
        val pm = context.packageManager
        val launchIntent = pm.getLaunchIntentForPackage(context.packageName) ?: return ""
        val className = launchIntent.component?.className
        if (!className.isNullOrBlank()) {
            return className
        }
        // Falls back to asking the package manager which activity would handle the launch intent.
        val resolved = pm.resolveActivity(launchIntent, 0)
        return resolved?.activityInfo?.name.orEmpty()
    }

    private fun setViaBadgeProvider(
        context: Context,
        uri: Uri,
        launcherClassName: String,
        count: Int,
        method: String = METHOD_CHANGE_BADGE,
        numberKey: String = KEY_BADGE_NUMBER
    ) {
        // The authority is used only in the log label. The full URI string is the fallback when
        // there is no authority.
        val label = uri.authority ?: uri.toString()
        runSafely("provider $label count=$count") {
            val extras = Bundle().apply {
                putString(KEY_PACKAGE, context.packageName)
                putString(KEY_CLASS, launcherClassName)
                putInt(numberKey, count)
            }
            // If the provider is absent or rejects the call, the exception is caught by the
            // enclosing `runSafely`, so the other routes in `tryAllProviderStrategies` still run.
            context.contentResolver.call(uri, method, null, extras)
        }
    }

    // 同时尝试 Funtouch 广播和 OriginOS provider 两种方式
    private fun setForVivo(context: Context, launcherClassName: String, count: Int) {
        // Each vivo route has its own guard, so a failed broadcast does not stop the provider
        // attempt that follows.
        runSafely("vivo funtouch broadcast count=$count") {
            val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM").apply {
                putExtra("packageName", context.packageName)
                putExtra("className", launcherClassName)
                putExtra("notificationNum", count)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND)
                }
            }
            context.sendBroadcast(intent)
        }

        runSafely("vivo originos provider count=$count") {
            val extras = Bundle().apply {
                putString(KEY_PACKAGE, context.packageName)
                putString(KEY_CLASS, launcherClassName)
                putInt(KEY_BADGE_NUMBER, count)
            }
            // An unstable client is acquired, and it is null when no matching provider exists.
            // Closing happens in `finally`, wrapped in `runCatching` so a close failure does not
            // replace the original error.
            var client: ContentProviderClient? = null
            try {
                client = context.contentResolver.acquireUnstableContentProviderClient(
                    VIVO_ORIGIN_BADGE_URI
                )
                client?.call(METHOD_CHANGE_BADGE, null, extras)
            } finally {
                runCatching { client?.close() }
            }
        }
    }

    // 数量为 0 时改传 -1
    private fun setForOppo(context: Context, launcherClassName: String, count: Int) {
        // For example, a count of 0 becomes -1, while 5 stays 5. The same value is put in both
        // `number` and `upgradeNumber`.
        val oppoNumber = if (count == 0) -1 else count
        runSafely("oppo count=$count") {
            val intent = Intent("com.oppo.unsettledevent").apply {
                putExtra("pakeageName", context.packageName)
                putExtra("number", oppoNumber)
                putExtra("upgradeNumber", oppoNumber)
            }
            // The broadcast is sent only if some receiver matches it. Otherwise the count goes to
            // the generic badge provider.
            if (canResolveBroadcast(context, intent)) {
                context.sendBroadcast(intent)
            } else {
                val extras = Bundle().apply {
                    putInt("app_badge_count", oppoNumber)
                }
                context.contentResolver.call(ANDROID_BADGE_URI, "setAppBadgeCount", null, extras)
            }
        }
    }

    private fun setForSamsung(context: Context, launcherClassName: String, count: Int) {
        runSafely("samsung broadcast count=$count") {
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
                putExtra("badge_count", count)
                putExtra("badge_count_package_name", context.packageName)
                putExtra("badge_count_class_name", launcherClassName)
            }
            context.sendBroadcast(intent)
        }
    }

    private fun setForSony(context: Context, launcherClassName: String, count: Int) {
        runSafely("sony broadcast count=$count") {
            val intent = Intent("com.sonyericsson.home.action.UPDATE_BADGE").apply {
                // Sony receives a show flag that is false when the count is 0, plus the count as
                // text. For example, 7 sends true and "7".
                putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0)
                putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName)
                putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", count.toString())
                putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.packageName)
            }
            context.sendBroadcast(intent)
        }
    }

    /**
     * Used for unrecognised vendors. Each provider write is isolated by its own guard, so all of
     * them run in order even if earlier ones fail. The Samsung, Sony and OPPO broadcast routes are
     * not part of this sequence.
     */
    private fun tryAllProviderStrategies(
        context: Context,
        launcherClassName: String,
        count: Int
    ) {
        setViaBadgeProvider(context, HUAWEI_BADGE_URI, launcherClassName, count)
        setViaBadgeProvider(context, HONOR_BADGE_URI, launcherClassName, count)
        setViaBadgeProvider(
            context,
            ANDROID_BADGE_URI,
            launcherClassName,
            count,
            method = "setAppBadgeCount",
            numberKey = "app_badge_count"
        )
        setViaBadgeProvider(context, MEIZU_BADGE_URI, launcherClassName, count, numberKey = "badge_number")
        setForVivo(context, launcherClassName, count)
    }

    private fun canResolveBroadcast(context: Context, intent: Intent): Boolean {
        // A query failure is treated as "no receiver", which sends OPPO devices down the provider
        // path.
        return safely("queryBroadcastReceivers ${intent.action}", false) {
            context.packageManager.queryBroadcastReceivers(intent, 0).isNotEmpty()
        }
    }
}
