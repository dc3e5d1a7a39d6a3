package com.solnevan.talent

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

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
