/*
 * Covers reporting in two ways. Through ReportViewModel, a job report reaches the stub backend
 * with its reason code and a trimmed detail. Through ReportScreen in Compose, the submit control
 * does nothing until a reason is chosen, and 其他 also needs written detail. The Compose rule runs
 * inside the RuleChain from hostedCompose. Only the view-model test swaps the Main dispatcher,
 * inside try/finally.
 */
package com.solnevan.talent.domain.common.report

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.domain.common.CommonBBackend
import com.solnevan.talent.domain.common.CommonBBackend.Companion.await
import com.solnevan.talent.domain.common.report.di.ReportProvidesModule
import com.solnevan.talent.domain.common.report.repository.ReportRepositoryImpl
import com.solnevan.talent.domain.common.report.ui.screen.ReportScreen
import com.solnevan.talent.domain.common.report.ui.viewmodel.ReportViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import com.solnevan.talent.hostedCompose
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Reporting a job, company or user, and the screen's rule that a report needs a reason. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportFlowTest {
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

    /**
     * This rule has no annotation of its own; it runs only through the chain below.
     */
    private val compose = createComposeRule()

    /**
     * hostedCompose wraps the compose rule in a RuleChain, and that chain is what JUnit applies.
     */
    @get:Rule
    val rules: RuleChain = hostedCompose(compose)

    @Test
    fun aReportedJobReachesTheBackendWithItsReason() {
        // The dispatcher swap is local to this test, and finally restores it even when an
        // assertion fails.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        try {
            val backend = CommonBBackend(server, ApplicationProvider.getApplicationContext())
            // The returned account's id picks out this test's report among the stored records.
            val account = backend.login()
            val viewModel = ReportViewModel(ReportRepositoryImpl(ReportProvidesModule.provideReportApi(backend.retrofit)))
            // The detail has spaces at both ends, and the stored record is expected to have them
            // trimmed.
            viewModel.submit("job", 42, "虚假招聘", " 工资与描述不符 ")
            assertEquals("举报已提交，我们会尽快处理", await(viewModel.state) { it.submitted }.toastMessage)
            // single fails if this account has no report or more than one.
            val report = server.store.records("report").single { it["account_id"] == account.id }
            // The target id is stored as the number 42, not as a string.
            assertEquals(listOf("job", 42, "虚假招聘", "工资与描述不符"), listOf(report["target_type"], report["target_id"], report["reason_code"], report["reason_detail"]))
        } finally {
            Dispatchers.resetMain()
        }
    }

    @Test
    fun aReportWithoutAReasonCannotBeSent() {
        // Every call to onSubmit is recorded as a reason and detail pair.
        val sent = mutableListOf<Pair<String, String>>()
        compose.setContent {
            ReportScreen(targetType = "company", targetId = 7, onNavigateBack = {}, onSubmit = { reason, detail -> sent += reason to detail })
        }
        // The node carrying this confidentiality note is what the test clicks as the submit
        // control.
        val submit = compose.onNodeWithText("(您的举报将对被举报人保密)")
        // With no reason chosen, this click must send nothing.
        submit.performClick()
        // "其他" also needs the reason written out before it can be sent.
        compose.onNodeWithText("其他").performClick()
        // Choosing 其他 without writing detail still sends nothing.
        submit.performClick()
        assertTrue(sent.isEmpty())
        compose.onNodeWithText("诈骗").performClick()
        submit.performClick()
        // A listed reason without written detail is sent once, with an empty detail string.
        assertEquals(listOf("诈骗" to ""), sent)
    }
}
