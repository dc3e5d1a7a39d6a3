/*
 * Takes a shift through publishing, checkout, acceptance, check-in and completion using the gig
 * view models against one BackendServer per class. actAs switches between the shop and worker
 * accounts. Steps the app cannot take are done on the server's store directly: payment is marked
 * by setting the shift's status, and the shift's times are moved to now so check-in falls inside
 * them. Those writes hold the store's lock, as CommonABackend.until does when reading. nextOf
 * catches the one effect an action emits. Smaller tests check the default end for a late start and
 * that a full shift refuses a second worker.
 */
package com.solnevan.talent.domain.common.gig

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.CommonABackend
import com.solnevan.talent.domain.common.gig.model.GigAddressPickResult
import com.solnevan.talent.domain.common.gig.model.GigScheduleRules
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailViewModel
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigHallViewModel
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMineShiftsViewModel
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMyAcceptsViewModel
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishConfirmEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishConfirmViewModel
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishViewModel
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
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
import stubs.server.Account
import stubs.server.BackendServer
import stubs.server.Record

/** A shop publishes a shift (left unpaid at its checkout page); once paid, a worker accepts, checks in and the shop completes it. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GigFlowTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()

        // The stand-in's fixed location (talent.location), where the shop stands.
        private const val LAT = 39.9087
        private const val LNG = 116.3975
    }

    private lateinit var backend: CommonABackend

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = CommonABackend(server, ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * Collection starts UNDISPATCHED before action runs, so the first effect the action emits is
     * caught; it waits at most ten seconds.
     */
    private fun <T> nextOf(flow: Flow<T>, action: () -> Unit): T = runBlocking {
        val next = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { flow.first() } }
        action()
        next.await()
    }

    /** The shop's address, saved as the address book (common B) saves it. */
    private fun shopAddress(owner: Account): Record = server.store.add(
        "address",
        mapOf("account_id" to owner.id, "address_name" to "汪汪宠物店", "address" to "东长安街1号", "city_id" to 110100, "latitude" to LAT, "longitude" to LNG),
    )

    /** Payment happens on the H5 checkout page, out of reach here: the test marks the shift paid itself. */
    private fun markPaid(shift: Record) = synchronized(server.store) { shift["status"] = 1 }

    /**
     * A detail view model for shift, with its id passed as text under shift_id.
     */
    private fun detail(shift: Record) = GigDetailViewModel(SavedStateHandle(mapOf("shift_id" to shift["id"].toString())), backend.gigRepository)

    @Test
    fun aShiftIsPublishedPaidAcceptedCheckedInAndCompleted() {
        // 72: publish tomorrow 10:00-14:00 for one worker; the confirm step opens the checkout page.
        val shop = backend.me
        val address = shopAddress(shop)
        val publish = GigPublishViewModel(backend.gigRepository)
        // Waits for the trade list to finish loading, then picks its first trade.
        publish.selectTrade(AccountBackend.await(publish.uiState) { !it.isLoadingTrades }.trades.first())
        publish.applyAddressResult(GigAddressPickResult(address["id"] as Int, "东长安街1号", "汪汪宠物店"))
        // Tomorrow, so the shift starts in the future. Calendar.MONTH is passed unchanged, so
        // selectWorkDate takes a zero-based month.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        publish.selectWorkDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        publish.setStartHour("10")
        publish.setStartMinute("00")
        publish.setEndHour("14")
        publish.setEndMinute("00")
        publish.setPeopleCount(1)
        // The store keeps amounts in fen: the 150 yuan take-home is 15000 for one worker, and the
        // order below charges 18000 for it.
        publish.setTakeHomeYuan("150")
        publish.setDescription("给三只泰迪洗澡修毛，需自带工具")
        // OpenConfirm is emitted only if the form passed goNext's checks.
        assertEquals(GigPublishEffect.OpenConfirm, nextOf(publish.effects) { publish.goNext() })
        val confirm = GigPublishConfirmViewModel(backend.gigRepository)
        // The checkout effect carries the order number used to find the order, and through it the
        // shift, in the store.
        val checkout = nextOf(confirm.effects) { confirm.confirmAndPay() } as GigPublishConfirmEffect.OpenCheckout
        val order = server.store.records("order").single { it["order_no"] == checkout.orderNo }
        val shift = server.store.find("gig_shift", order["shift_id"] as Int)!!
        assertEquals(18000, order["actual_amount"])
        val mine = GigMineShiftsViewModel(backend.gigRepository)
        // Status 0 is the unpaid state shown before markPaid sets it to 1.
        assertEquals(0, AccountBackend.await(mine.uiState) { !it.isLoading }.list.single { it.shiftId == shift["id"] }.status)

        // 71: once paid, a worker finds it in the hall and accepts it.
        markPaid(shift)
        val worker = server.store.newAccount()
        backend.actAs(worker)
        val hall = GigHallViewModel(backend.gigRepository, backend.commonRepository)
        // Read as the worker: the hall must list the now-paid shift.
        assertTrue(AccountBackend.await(hall.uiState) { !it.isLoading }.list.any { it.shiftId == shift["id"] })
        val working = detail(shift)
        AccountBackend.await(working.uiState) { it.detail != null }
        working.accept()
        // Status 1 on myAccept is the accepted state; check-in later moves it to 2.
        assertEquals(1, AccountBackend.await(working.uiState) { it.detail?.myAccept != null }.detail!!.myAccept!!.status)

        // Checking in before the shift's time is refused; once it has begun, at the shop, it is taken.
        assertEquals(GigDetailEffect.RequestCheckInLocation, nextOf(working.effects) { working.requestCheckIn() })
        // Clearing the toast first makes the await below see only the check-in's answer.
        working.clearToast()
        // Sent at the shop's own coordinates, yet the shift starts tomorrow, so the server refuses
        // it.
        working.submitCheckIn(LNG, LAT)
        assertEquals("不在班次时间内，无法打卡", AccountBackend.await(working.uiState) { it.toastMessage != null }.toastMessage)
        val now = System.currentTimeMillis() / 1000
        // Under the store's lock, because OkHttp threads read the shift: it now began a minute ago
        // and ends in an hour.
        synchronized(server.store) {
            shift["start_at"] = now - 60
            shift["end_at"] = now + 3600
        }
        working.clearToast()
        working.submitCheckIn(LNG, LAT)
        AccountBackend.await(working.uiState) { it.detail?.myAccept?.status == 2 }
        val accepts = GigMyAcceptsViewModel(backend.gigRepository)
        // single() holds because this new worker has accepted only this shift.
        assertEquals(2, AccountBackend.await(accepts.uiState) { !it.isLoading }.list.single().status)

        // The shop confirms the work done.
        backend.actAs(shop)
        val managing = detail(shift)
        val acceptId = AccountBackend.await(managing.uiState) { !it.detail?.accepts.isNullOrEmpty() }.detail!!.accepts!!.single().acceptId
        // Completion is a request followed by a confirm; after both, the shift detail and the
        // accept record show status 3.
        managing.requestComplete(acceptId, "")
        managing.confirmComplete()
        AccountBackend.await(managing.uiState) { it.detail?.status == 3 }
        assertEquals(3, server.store.find("gig_accept", acceptId)!!["status"])
    }

    @Test
    fun aLateStartGetsADefaultEndThatPasses() {
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // Calendar.MONTH is zero-based, hence the +1 for the yyyy-MM-dd text. Locale.US keeps the
        // digits ASCII.
        val date = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
        // A 23:15 start tomorrow with its default end must validate; validateStart answers null
        // when it finds no error.
        assertNull(GigScheduleRules.validateStart(date, "23:15", GigScheduleRules.defaultEndHm("23:15")))
    }

    @Test
    fun aFullShiftCanNotBeAccepted() {
        val shop = server.store.newAccount()
        val address = shopAddress(shop)
        // Two hours from now, in seconds, so the shift has not begun when it is accepted.
        val start = System.currentTimeMillis() / 1000 + 7200
        // Added with status 1, the paid state markPaid sets, and people_count 1, so one accept
        // fills it.
        val shift = server.store.add(
            "gig_shift",
            mapOf(
                "account_id" to shop.id, "status" to 1, "work_place_type" to 1, "trade_code" to "clerk", "trade_name" to "门店店员",
                "work_date" to "", "start_at" to start, "end_at" to start + 3600, "people_count" to 1, "take_home_amount" to 10000,
                "service_fee_amount" to 2000, "store_name" to address["address_name"], "address_text" to address["address"],
                "city_id" to 110100, "latitude" to LAT, "longitude" to LNG,
            ),
        )
        backend.actAs(server.store.newAccount())
        val first = detail(shift)
        AccountBackend.await(first.uiState) { it.detail != null }
        // The first worker takes the only place.
        first.accept()
        AccountBackend.await(first.uiState) { it.detail?.myAccept != null }

        backend.actAs(server.store.newAccount())
        val second = detail(shift)
        // The second worker's detail already reports no place left, and accepting anyway gets the
        // full-shift toast.
        assertEquals(false, AccountBackend.await(second.uiState) { it.detail != null }.detail!!.acceptAvailable)
        second.accept()
        assertEquals("该班次名额已满", AccountBackend.await(second.uiState) { it.toastMessage != null }.toastMessage)
        // Only the first worker's accept exists in the store for this shift.
        assertEquals(1, server.store.records("gig_accept").count { it["shift_id"] == shift["id"] })
    }
}
