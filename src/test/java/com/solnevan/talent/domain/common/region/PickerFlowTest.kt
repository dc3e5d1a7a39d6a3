/*
 * Checks the city picker and the job-category picker against the stub backend's dictionaries: the
 * letter index, hot cities, search, hot jobs and a parent's children. It also checks
 * LocatedCityResolver, which gives the IP-based city when location permission is refused and a
 * coordinate-based city once it is granted. The coordinates come from the talent.location system
 * property, which is cleared after the class. The server is shared by the class, and each test
 * logs in on a new CommonBBackend.
 */
package com.solnevan.talent.domain.common.region

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.location.LocationReporter
import com.solnevan.talent.domain.common.CommonBBackend
import com.solnevan.talent.domain.common.CommonBBackend.Companion.await
import com.solnevan.talent.domain.common.jobcategory.ui.JobCategorySelectViewModel
import com.solnevan.talent.domain.common.region.ui.RegionCitySelectViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The city and job category pickers fed by the backend's dictionaries, and the located city. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerFlowTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = CommonBBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            // The coordinate property is process-wide, so it is cleared here to keep it out of
            // later test classes.
            System.clearProperty("talent.location")
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var backend: CommonBBackend

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = CommonBBackend(server, app)
        // Login happens before any picker or resolver is built, so their dictionary calls run
        // under a session.
        backend.login()
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * Each call builds a new resolver with a new LocationReporter and history store, so the two
     * refreshes in the location test start from separate instances.
     */
    private fun locatedCityResolver() = LocatedCityResolver(
        backend.commonRepository,
        LocationReporter(app, NetworkModule.provideLocationReportApi(backend.retrofit), backend.tokenManager),
        RegionCityHistoryStore(app),
    )

    @Test
    fun citiesAndJobCategoriesComeFromTheBackendDictionaries() {
        val cities = RegionCitySelectViewModel(
            backend.commonRepository, RegionCityHistoryStore(app), RegionCityCache(app, backend.moshi), locatedCityResolver(),
        )
        cities.load()
        // Waits until loading has finished and the dictionary data is present.
        val loaded = await(cities.state) { !it.isLoading && it.data != null }
        // Cities are grouped under initial letters, and the stub dictionary gives exactly four
        // groups.
        assertEquals(listOf("B", "G", "H", "S"), loaded.data!!.areas!!.map { it.char })
        assertEquals(listOf("北京市", "上海市", "广州市", "深圳市"), loaded.data!!.hotAreas!!.map { it.regionName })
        // A single-character query matches exactly one city in the stub data.
        cities.search("杭")
        assertEquals(listOf("杭州市"), await(cities.state) { it.searchResults.isNotEmpty() }.searchResults.map { it.regionName })

        val jobs = JobCategorySelectViewModel(backend.commonRepository)
        // Industry type 1 with hot jobs shown.
        jobs.load(industryType = 1, showHot = true)
        val categories = await(jobs.state) { it.parents.isNotEmpty() }
        // Hot jobs open first (-1); picking a parent shows its children.
        assertEquals(-1, categories.activeParentId)
        assertEquals(listOf("宠物美容师", "宠物医生", "店长"), categories.hotJobs.map { it.categoryName })
        // Children are read from state.value straight after selectParent(2), with no wait, so
        // selecting a parent has to update them synchronously.
        jobs.selectParent(2)
        assertEquals(listOf("店长", "店员"), jobs.state.value.children.map { it.categoryName })
    }

    @Test
    fun aRefusedLocationPermissionFallsBackToTheIpCity() = runBlocking {
        // This property feeds the coordinates that LocationReporter reads.
        System.setProperty("talent.location", "31.2381,121.5017")
        // With both fine and coarse location refused, refresh() yields the IP city, 北京市.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals("北京市", locatedCityResolver().refresh()?.regionName)

        // Granting only fine location is enough for the property coordinates to be used.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val located = locatedCityResolver().refresh()
        assertEquals("上海市", located?.regionName)
        // The located city carries area id 310100 as well as its name.
        assertTrue(located!!.areaId == 310100)
    }
}
