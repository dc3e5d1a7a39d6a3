package com.solnevan.talent

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * [compose], with its host activity registered first as ui-test-manifest would: the compose rule starts a plain
 * [host], which the app's manifest (the one merged) does not declare.
 */
fun hostedCompose(compose: TestRule, host: Class<out Activity> = ComponentActivity::class.java): RuleChain =
    RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context: Context = ApplicationProvider.getApplicationContext()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, host))
        }
    }).around(compose)

/** waitUntil that also runs the main looper, where a screen's view model resumes on the server's answers. */
fun ComposeTestRule.waitUntilLooping(done: () -> Boolean) = waitUntil(10_000) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }
