package com.solnevan.talent.domain.recruiter.register

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyLeaveViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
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

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecruiterOnboardingTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var backend: OnboardBackend

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = OnboardBackend(server, ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun leavingACompanyDropsTheMembershipAndTheCurrentCompany() {
        val company = backend.selectCompany("离职测试宠物店").companyId
        val viewModel = CompanyLeaveViewModel(backend.memberRepository)
        viewModel.leaveCompany(company)
        assertTrue(AccountBackend.await(viewModel.state) { !it.isSubmitting }.success)
        assertTrue(server.store.records("company_member").none { it["company_id"] == company })
        assertEquals(null, server.store.phoneAccount!!.entityIds["recruiter"])
        // Leaving again: the caller no longer belongs to it.
        viewModel.leaveCompany(company)
        assertEquals("您不是该公司成员", AccountBackend.await(viewModel.state) { !it.isSubmitting }.errorMessage)
    }
}
