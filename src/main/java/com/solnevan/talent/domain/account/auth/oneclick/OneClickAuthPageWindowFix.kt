/*
 * Lifecycle callbacks that switch the status bar to dark icons on activities created from the auth
 * SDK's package. They act only once registered with the Application, and every other callback does
 * nothing.
 */
package com.solnevan.talent.domain.account.auth.oneclick

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.core.view.WindowCompat

/**
 * 一键登录授权页由 SDK 的 Activity 承载。Android 15 起窗口默认沉浸式，SDK 设置的白色状态栏不再生效，
 * 状态栏图标会变成白底白字；这里在授权页创建时改为深色状态栏图标。
 * 顶部栏避开状态栏由 OneClickLoginManager 在自定义布局里处理。
 */
object OneClickAuthPageWindowFix : Application.ActivityLifecycleCallbacks {
    private const val AUTH_SDK_PACKAGE = "com.mobile.auth.gatewayauth"

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Matches by class-name prefix, so every activity under that package is adjusted.
        if (!activity.javaClass.name.startsWith(AUTH_SDK_PACKAGE)) return
        val window = activity.window ?: return
        // Setting light appearance to true makes the system draw dark status bar icons.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
