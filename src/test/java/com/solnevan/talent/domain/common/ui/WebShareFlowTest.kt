/*
 * Checks two client features: in-app web pages and sharing. ClientWebViewModel.prepare adds a
 * session ticket to the URL only for a host the client config lists, and reports the page's entry
 * URL. ShareManager shows a toast when a share platform is unavailable, and hands system shares to
 * a chooser whose text joins title, description and link. Neither test swaps the Main dispatcher.
 */
package com.solnevan.talent.domain.common.ui

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.share.ShareContent
import com.solnevan.talent.core.share.ShareManager
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.CommonBBackend
import com.solnevan.talent.domain.common.repository.ClientRuntimeRepository
import com.solnevan.talent.domain.common.ui.viewmodel.ClientWebViewModel
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** In-app web pages opened with a session ticket, and sharing out of the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebShareFlowTest {
    /**
     * The server is started once and shared by both tests.
     */
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = CommonBBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aTrustedPageOpensWithASessionTicketAndAnyOtherPageWithout() = runBlocking {
        val backend = CommonBBackend(server, app)
        // prepare runs only after login.
        backend.login()
        val web = ClientWebViewModel(ClientRuntimeRepository(backend.commonApi, backend.tokenManager))
        val page = web.prepare("https://m.jobsite.example/app#/pages/rights/index?from=mine", null)
        // The entry is the URL with its hash fragment removed.
        assertEquals("https://m.jobsite.example/app", page.entry)
        // The ticket is appended to the fragment's query after from=mine, joined by an ampersand,
        // as 64 lowercase hex characters. The URL itself is the failure message.
        assertTrue(page.url, page.url.matches(Regex("""https://m\.jobsite\.example/app#/pages/rights/index\?from=mine&web_session_ticket=[a-f0-9]{64}""")))
        // A host of the allowed domain that the client config does not list gets no ticket.
        val outside = web.prepare("https://shop.jobsite.example/app#/pages/rights/index", null)
        // A host the config does not list gets no entry, and its URL is returned unchanged.
        assertNull(outside.entry)
        assertEquals("https://shop.jobsite.example/app#/pages/rights/index", outside.url)
    }

    @Test
    fun sharingSaysWhenWechatIsMissingAndHandsTheLinkToTheSystemSheet() {
        // AppToast needs the application before ShareManager can show its toast.
        AppToast.init(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val job = ShareContent.WebPage(title = "宠物美容师", description = "8-12K", webpageUrl = "https://m.jobsite.example/app#/job/7")
        // The friend platform is unavailable here, so the share ends in a toast instead of a send.
        ShareManager.share(activity, SharePlatform.WECHAT_FRIEND, job)
        // The toast is posted to the main looper, and idling the looper lets it show before it is
        // read.
        ShadowLooper.idleMainLooper()
        // The toast's view is a TextView, so its text is read from that view.
        assertEquals("微信好友不可用", (ShadowToast.getLatestToast().view as TextView).text.toString())

        ShareManager.share(activity, SharePlatform.SYSTEM, job)
        // nextStartedActivity returns the intent that the system share launched.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The real send intent is nested inside the chooser's EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text is the title, description and link, each on its own line.
        assertEquals("宠物美容师\n8-12K\nhttps://m.jobsite.example/app#/job/7", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
