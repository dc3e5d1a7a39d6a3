/*
 * Follows a takeover listing from the create form, through SMS verification and publishing, to the
 * owner's manage list where it is pinned. It then follows another account that finds it in
 * Discover and gets a dial effect after confirming a call. All view models run on an unconfined
 * main dispatcher against one BackendServer per class, and CommonABackend.actAs switches the
 * logged-in account mid-test by storing new tokens. Smaller tests check that a data-less my-list
 * answer is empty with no error, that picking another city clears the district, and that a call on
 * one's own listing is refused while a guest is sent to login.
 */
package com.solnevan.talent.domain.common.discover

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.CommonABackend
import com.solnevan.talent.domain.common.discover.model.TransferCityPickResult
import com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverViewModel
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCallEffect
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCreateViewModel
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferDetailViewModel
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferManageViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import stubs.server.NoData

/** Publish and manage a takeover post, then find it in Discover and call its owner. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransferFlowTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var backend: CommonABackend

    @Before
    fun setUp() {
        // Set before any view model is built, so their main-dispatcher work runs on it.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = CommonABackend(server, ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun aTakeoverPostIsPublishedManagedListedAndItsOwnerCalled() {
        // 70: the form, its SMS code and the publish request.
        val form = TransferCreateViewModel(
            backend.context, backend.commonRepository, backend.discoverRepository, backend.transferRepository,
            backend.account.authRepository, backend.communityRepository, backend.mediaUploader, SavedStateHandle(mapOf("type" to 2)),
        )
        // With type 2 the published item lands on the manage list's takeover page, as the await
        // below expects.
        form.applyCityPickResult(TransferCityPickResult(110000, "北京市", 110100, "北京市", 110105, "朝阳区"))
        form.updateArea("80")
        form.updateRent("6000")
        form.updateTransferFee("20")
        form.updateContactName("王店长")
        form.updateContactPhone("13912345678")
        form.updateDescription("想接一家社区宠物店")
        form.useSuggestedTitle()
        // The first submit has no SMS code yet, so it must stop with an error and publish nothing.
        form.submitForm {}
        assertEquals("请输入验证码", form.errorMessage)
        form.sendTransferSmsCode()
        backend.until { !form.isSendingSms }
        // The code is read back from the server once sending has finished, since isSendingSms only
        // clears after the request.
        form.updateSmsCode(backend.account.lastSmsCode())
        var published = false
        form.submitForm { published = true }
        backend.until { !form.isSubmitting }
        // errorMessage becomes the failure text if the publish callback never ran.
        assertTrue(form.errorMessage, published)

        val manage = TransferManageViewModel(backend.transferRepository)
        val mine = AccountBackend.await(manage.state) { !it.takeoverPage.isLoading }.takeoverPage.items.single()
        assertTrue(mine.title.startsWith("承接"))
        // Pinning is confirmed in the server's record, where is_featured turns 1.
        manage.topItem(mine.id)
        backend.until { server.store.find("transfer", mine.id)!!["is_featured"] == 1 }

        // 69: another user finds it in Discover, opens it and calls its owner through the relay number.
        backend.actAs(server.store.newAccount())
        val discover = DiscoverViewModel(backend.discoverRepository, backend.commonRepository, backend.account.tokenManager)
        // Tab 2 shows the takeover list, as the wait on takeoverPage below shows.
        discover.switchTab(2)
        val listed = AccountBackend.await(discover.state) { !it.takeoverPage.isLoading && it.takeoverPage.items.isNotEmpty() }
        // The listing just pinned is expected at the head of the takeover list.
        assertEquals(mine.id, listed.takeoverPage.items.first().id)

        val detail = TransferDetailViewModel(
            SavedStateHandle(mapOf("args" to """{"item_id":${mine.id}}""")), backend.discoverRepository, backend.account.tokenManager,
        )
        detail.load()
        val item = AccountBackend.await(detail.state) { it.item != null && !it.isLoading }.item!!
        assertEquals(listOf("王店长", "https://m.jobsite.example/transfer/${mine.id}"), listOf(item.contactName, item.shareData?.toWebPageOrNull()?.webpageUrl))
        val dial = runBlocking {
            // Started UNDISPATCHED so collection has begun before callPhone and confirmCall run,
            // and their effect comes after it.
            val effect = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { detail.effects.first() } }
            detail.callPhone()
            // callPhone opens a confirmation dialog first; confirmCall sent after it shows yields
            // the Dial effect.
            AccountBackend.await(detail.state) { it.dialog != null }
            detail.confirmCall()
            effect.await()
        }
        // The number dialled begins with 170, not with the 13912345678 entered in the form.
        assertTrue((dial as TransferCallEffect.Dial).phoneNumber.startsWith("170"))
    }

    @Test
    fun myListAnsweredWithoutDataShowsNoPostsAndNoError() {
        val listing = server.routes.handlers.getValue("transfer/my-list")
        // Replaced only for this test; the finally block restores the saved handler.
        server.routes.post("transfer/my-list") { NoData }
        try {
            val state = AccountBackend.await(TransferManageViewModel(backend.transferRepository).state) {
                !it.transferPage.isLoading && !it.takeoverPage.isLoading
            }
            assertNull(state.errorMessage)
            // Both pages must finish loading empty with no error message, though the answer
            // carried no data.
            assertTrue(state.transferPage.items.isEmpty() && state.takeoverPage.items.isEmpty())
        } finally {
            server.routes.handlers["transfer/my-list"] = listing
        }
    }

    @Test
    fun pickingAnotherCityDropsTheOldDistrict() {
        val form = TransferCreateViewModel(
            backend.context, backend.commonRepository, backend.discoverRepository, backend.transferRepository,
            backend.account.authRepository, backend.communityRepository, backend.mediaUploader, SavedStateHandle(mapOf("type" to 2)),
        )
        form.applyCityPickResult(TransferCityPickResult(110000, "北京市", 110100, "北京市", 110105, "朝阳区"))
        // The second pick has district 0 and an empty name, and must replace the Beijing district
        // rather than keep it.
        form.applyCityPickResult(TransferCityPickResult(310000, "上海市", 310100, "上海市", 0, ""))
        assertEquals(listOf(310100, 0, ""), listOf(form.formState.cityId, form.formState.districtId, form.formState.districtName))
    }

    @Test
    fun callingAnOwnPostIsRefusedAndAGuestIsSentToLogin() {
        // Added straight to the store under the logged-in account's id, so the detail screen
        // treats it as the viewer's own.
        val listing = server.store.add(
            "transfer",
            mapOf(
                "account_id" to backend.me.id, "listing_type" to 1, "status" to 1, "is_featured" to 0, "view_count" to 0,
                "title" to "转让宠物店", "contact_name" to "李", "images" to emptyList<String>(), "created_at" to 0L, "refreshed_at" to 0L,
            ),
        )
        val args = SavedStateHandle(mapOf("args" to """{"item_id":${listing["id"]}}"""))
        val own = TransferDetailViewModel(args, backend.discoverRepository, backend.account.tokenManager).also { it.load() }
        AccountBackend.await(own.state) { it.item != null }
        own.callPhone()
        // The refusal arrives as a toast once isCalling has cleared.
        assertEquals("不能拨打自己发布的信息", AccountBackend.await(own.state) { !it.isCalling && it.toastMessage != null }.toastMessage)

        // Saving empty tokens with account id 0 logs the app out for the guest case.
        runBlocking { backend.account.tokenManager.saveTokens("", "", 0, 0) }
        val guest = TransferDetailViewModel(args, backend.discoverRepository, backend.account.tokenManager)
        val effect = runBlocking {
            // Collection starts UNDISPATCHED so the effect sent by callPhone is caught.
            val first = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { guest.effects.first() } }
            guest.callPhone()
            first.await()
        }
        // For a guest the first effect is RequireLogin, not a dialog or a dial.
        assertEquals(TransferCallEffect.RequireLogin, effect)
    }
}
