/*
 * Tests job publishing through the recruiter job graph inside MainActivity under Robolectric. The
 * test navigates to CreateJob and writes picker results straight into that entry's saved state
 * handle. It fills the rest of the form on the view model and moves to the skill step. Then it
 * adds a custom skill on the skill picker's entry and confirms it. After submitting and
 * confirming, it waits for the job detail route and checks the single job record saved for the
 * company. The CreateJob view model is taken from the back stack entry, so the test and the screen
 * work on one instance.
 */
package com.solnevan.talent.ui.navigation

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.MainActivity
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.recruiter.RecruiterBackend
import com.solnevan.talent.domain.recruiter.job.create.model.JobSkillMode
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel
import com.solnevan.talent.waitUntilLooping
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Job publishing as the app's navigation joins it: the recruiter job graph's CreateJob entry, in the app's Hilt activity. */
@RunWith(RobolectricTestRunner::class)
class RecruiterJobNavGraphTest {
    @get:Rule
    @OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
    val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    /** The pickers hand category, description, work address and skills back through the graph; publishing opens the job's page. */
    @Test
    fun createJobTakesThePickersResultsAndPublishesToTheJobPage() {
        lateinit var nav: NavHostController
        // Unlike the other graph tests, the activity is launched before the backend is built; the
        // graph here takes only the nav controller.
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        val backend = RecruiterBackend(server, ApplicationProvider.getApplicationContext(), "导航发布宠物店")
        scenario.onActivity {
            it.setContent {
                nav = rememberNavController()
                NavHost(nav, startDestination = "start") {
                    composable("start") {}
                    // The second argument of the graph's callback is a no-op here.
                    recruiterJobGraph(nav) { _, _ -> }
                }
            }
        }
        compose.waitForIdle()
        compose.runOnUiThread { nav.navigate(Screen.CreateJob.createRoute(companyId = backend.companyId)) }
        compose.waitForIdle()
        // Kept so that later writes to its saved state handle reach CreateJob even after the skill
        // picker is pushed above it.
        val createJob = nav.currentBackStackEntry!!
        val viewModel = ViewModelProvider(createJob)[CreateJobViewModel::class.java]
        compose.runOnUiThread {
            // These keys are how the pickers return results; setting them gives the view model the
            // category, description and work address.
            createJob.savedStateHandle.apply {
                set("create_job_category_name", "宠物美容师")
                set("create_job_category_id", "101")
                set("create_job_description_result", "负责宠物洗护美容，按门店流程完成每日预约，维护工作区整洁。")
                // Each pair is stored under a prefixed key, for example "city_id" becomes
                // "job_work_address_city_id" with value "110100".
                listOf("province_id" to "110000", "province_name" to "北京市", "city_id" to "110100", "city_name" to "北京市",
                    "district_id" to "110105", "district_name" to "朝阳区", "address" to "朝阳路1号", "id" to "7")
                    .forEach { (key, value) -> set("job_work_address_$key", value) }
            }
        }
        compose.waitForIdle()
        // The saved-state results have reached the view model's job name, district name and
        // address text.
        assertEquals(listOf("宠物美容师", "朝阳区", "朝阳路1号"), listOf(viewModel.jobName, viewModel.districtName, viewModel.workAddressText))
        compose.runOnUiThread {
            viewModel.salaryMin = 5000; viewModel.salaryMax = 8000; viewModel.workYearsCn = "1-3年"; viewModel.educationCn = "大专"
            // With salary, experience and education set, nextStep moves the form to its skill
            // step.
            viewModel.nextStep()
        }
        compose.waitUntilLooping { viewModel.skillMode == JobSkillMode.SKILL }

        // Opens the skill picker for category 101, passing the skills selected so far.
        compose.runOnUiThread { nav.navigate(Screen.SkillTagSelect.createRoute(categoryId = 101, selected = viewModel.selectedSkills)) }
        compose.waitForIdle()
        compose.runOnUiThread {
            // Written on the skill picker's own entry; the Long signal is sent along with the
            // added skill's name.
            nav.currentBackStackEntry!!.savedStateHandle.apply { set("custom_skill_added", "洗护"); set("custom_skill_added_signal", 1L) }
        }
        compose.waitForIdle()
        // Confirming the picker returns its selection to CreateJob.
        compose.onNodeWithText("确定").performClick()
        // The custom skill is the only skill selected.
        compose.waitUntilLooping { viewModel.selectedSkills.map { it.skillName } == listOf("洗护") }

        // submit is followed by confirmOpenAndSubmit, a confirmation step that finishes the
        // publish.
        compose.runOnUiThread { viewModel.submit(); viewModel.confirmOpenAndSubmit() }
        compose.waitUntilLooping { nav.currentDestination?.route == Screen.RecruiterJobDetail.route }
        // single() requires exactly one job for this company on the shared server.
        val job = server.store.records("job").single { it["company_id"] == backend.companyId }
        // The job is active, and the category id set as the string "101" is stored as the number
        // 101, along with district 110105 and the custom skill as its only tag.
        assertEquals(listOf("active", 101, 110105, "洗护"),
            listOf(job["status"], job["category_id"], job["district_id"], (job["skill_tags"] as List<Map<*, *>>).single()["tag_name"]))
    }

    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
