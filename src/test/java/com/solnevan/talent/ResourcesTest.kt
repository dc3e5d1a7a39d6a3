package com.solnevan.talent

import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The resource apk that the build links is the one the app reads, under the ids of the committed R.java. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun readsStringAndColourByTheirCommittedIds() {
        assertEquals(0x7f120095, R.string.app_name)
        assertEquals("Talent", context.getString(R.string.app_name))
        assertEquals(0xFFFC5743.toInt(), ContextCompat.getColor(context, R.color.brand_primary))
    }
}
