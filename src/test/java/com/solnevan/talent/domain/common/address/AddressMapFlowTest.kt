/*
 * Drives the map location picker and the address manager view models against one BackendServer per
 * class. The main dispatcher is an unconfined test dispatcher on a shared virtual clock, so the
 * tests advance delays by hand while network answers still arrive on real threads and are awaited.
 * One test follows a place from the nearby list, through a keyword search, into a saved primary
 * address. The others check that locating drops a pending keyword search and that an address with
 * a blank detail line never reaches the server. setUp logs in a brand-new account for each test.
 */
package com.solnevan.talent.domain.common.address

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.maps.model.LatLng
import com.solnevan.talent.domain.common.CommonBBackend
import com.solnevan.talent.domain.common.CommonBBackend.Companion.await
import com.solnevan.talent.domain.common.address.di.AddressProvidesModule
import com.solnevan.talent.domain.common.address.repository.AddressRepositoryImpl
import com.solnevan.talent.domain.common.address.ui.viewmodel.AddressManageViewModel
import com.solnevan.talent.domain.common.location.di.MapProvidesModule
import com.solnevan.talent.domain.common.location.repository.MapRepositoryImpl
import com.solnevan.talent.domain.common.location.ui.MapLocationPickerViewModel
import com.solnevan.talent.domain.common.location.ui.MapSearchCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** A work address picked on the map (around and keyword search) and saved with its region. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressMapFlowTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = CommonBBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * The virtual clock behind the main dispatcher: advanceTimeBy moves the view models' delays
     * forward without real waiting.
     */
    private val scheduler = TestCoroutineScheduler()
    private lateinit var backend: CommonBBackend

    @Before
    fun setUp() {
        // Set before any view model exists so that their coroutines run on the test scheduler;
        // tearDown's resetMain undoes it for the next test.
        Dispatchers.setMain(UnconfinedTestDispatcher(scheduler))
        // A fresh backend with its own TokenManager per test; login then stores the tokens of a
        // newly created account.
        backend = CommonBBackend(server, ApplicationProvider.getApplicationContext())
        backend.login()
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * A new address view model on the test's Retrofit, given owner_type recruiter as its
     * saved-state argument.
     */
    private fun addressViewModel() = AddressManageViewModel(
        SavedStateHandle(mapOf("owner_type" to "recruiter")),
        AddressRepositoryImpl(AddressProvidesModule.provideAddressApi(backend.retrofit)),
        backend.commonRepository,
    )

    @Test
    fun aPlaceFoundOnTheMapIsSavedAsTheDefaultWorkAddress() {
        val picker = MapLocationPickerViewModel(
            MapSearchCoordinator(MapRepositoryImpl(MapProvidesModule.provideMapApi(backend.retrofit))),
            backend.commonRepository,
        )
        // The map opens on the route's point; after the debounce the nearby places come in and name the city.
        picker.initialize(LatLng(39.9087, 116.3975), hasRoutePosition = true)
        // 300 ms of virtual time lets the debounce elapse so the nearby request is sent. The await
        // then blocks in real time, up to ten seconds, until the answer reaches the state.
        scheduler.advanceTimeBy(300)
        assertEquals("天安门广场", await(picker.state) { it.candidates.isNotEmpty() }.candidates.first().name)
        assertEquals("北京", picker.state.value.cityName)
        picker.onKeywordChange("国贸")
        // 400 ms clears the keyword wait, which the next test shows is longer than 300 ms.
        scheduler.advanceTimeBy(400)
        val found = await(picker.state) { it.searchCandidates.isNotEmpty() }.searchCandidates.first()
        // Selecting the candidate moves the map selection to its exact coordinates.
        picker.onSearchCandidateSelected(0, found)
        assertEquals(LatLng(found.latitude, found.longitude), picker.state.value.selection.selectedPosition)

        val addresses = addressViewModel()
        // Waits for the view model's first load to fill addressLabels, so save runs on loaded
        // state.
        await(addresses.state) { it.addressLabels.isNotEmpty() }
        // Province, city and district as id and name pairs. For Beijing the city name repeats the
        // province's.
        addresses.applyRegionSelection(110000, "北京市", 110100, "北京市", 110105, "朝阳区")
        addresses.updateMapCoordinates(found.latitude, found.longitude)
        addresses.save("公司", found.getDisplayText(), "8层", isPrimary = true)
        // single() also checks that this new account has exactly one address.
        val saved = await(addresses.state) { it.addresses.isNotEmpty() }.addresses.single()
        assertEquals("国贸大厦 建国门外大街1号", saved.address)
        // A municipality keeps no city level: the district stands directly under the province.
        assertEquals("北京市朝阳区", saved.regionText)
        assertEquals(1, saved.isPrimary)
        // Compared with a 1e-6 tolerance because the latitude is a double that went through a
        // request and back.
        assertEquals(found.latitude, saved.latitude!!, 1e-6)
    }

    @Test
    fun locatingBeforeAKeywordSearchRunsDropsThatSearch() {
        val picker = MapLocationPickerViewModel(
            MapSearchCoordinator(MapRepositoryImpl(MapProvidesModule.provideMapApi(backend.retrofit))),
            backend.commonRepository,
        )
        picker.initialize(LatLng(39.9087, 116.3975), hasRoutePosition = true)
        scheduler.advanceTimeBy(300)
        await(picker.state) { it.candidates.isNotEmpty() && !it.isSearching }
        // A keyword is typed, then the locate button is tapped before its search starts.
        picker.onKeywordChange("国贸")
        // 300 ms is short of the keyword wait, so the search is still pending when onLocated runs.
        scheduler.advanceTimeBy(300)
        picker.onLocated(LatLng(39.9087, 116.3975))
        scheduler.advanceTimeBy(100)
        // Once nothing is searching, both the keyword and its results must be empty: the pending
        // search was dropped rather than finished.
        val located = await(picker.state) { !it.isSearching }
        assertEquals("", located.keyword)
        assertTrue(located.searchCandidates.isEmpty())
    }

    @Test
    fun anAddressWithoutADetailLineIsNotSent() {
        val addresses = addressViewModel()
        addresses.applyRegionSelection(310000, "上海市", 310100, "上海市", 310115, "浦东新区")
        // The detail line is only spaces, so the view model treats it as empty and sends nothing.
        addresses.save("家", "  ", "", isPrimary = false)
        // The check happens synchronously on the unconfined dispatcher, so the error is in state
        // without awaiting.
        assertEquals("请选择工作地点", addresses.state.value.error)
        // Read straight from the server's store: no address record carries this test's province id
        // 310000.
        assertTrue(server.store.records("address").none { it["province_id"] == 310000 })
    }
}
