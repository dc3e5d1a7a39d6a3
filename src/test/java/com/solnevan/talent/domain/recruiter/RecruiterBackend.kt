/*
 * Builds the recruiter side's repositories against a running BackendServer and seeds that server's
 * store for tests. Construction logs in through OnboardBackend, picks a company and stores it in
 * the token as the recruiter's entity; every repository then shares that one Retrofit instance and
 * token manager, so each request carries that company. Property initialisers run top to bottom, so
 * a repository that takes another as an argument must be declared below it. seeker and buyRights
 * write rows straight into the server's store under its lock, and the tests then read them back
 * through the repositories.
 */
package com.solnevan.talent.domain.recruiter

import android.content.Context
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.company.di.CommonCompanyProvidesModule
import com.solnevan.talent.domain.common.company.repository.CompanyRepositoryImpl
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule
import com.solnevan.talent.domain.common.messages.repository.MessagesRepositoryImpl
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.home.di.RecruiterHomeProvidesModule
import com.solnevan.talent.domain.recruiter.home.repository.RecruiterHomeRepositoryImpl
import com.solnevan.talent.domain.recruiter.interview.di.RecruiterInterviewProvidesModule
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepositoryImpl
import com.solnevan.talent.domain.recruiter.job.create.di.CreateJobProvidesModule
import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepositoryImpl
import com.solnevan.talent.domain.recruiter.job.management.di.JobManagementProvidesModule
import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepositoryImpl
import com.solnevan.talent.domain.recruiter.mine.di.RecruiterMineProvidesModule
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepositoryImpl
import com.solnevan.talent.domain.recruiter.register.OnboardBackend
import com.solnevan.talent.domain.recruiter.resume.di.RecruiterResumeProvidesModule
import com.solnevan.talent.domain.recruiter.resume.repository.RecruiterResumeRepositoryImpl
import com.solnevan.talent.domain.recruiter.resume.repository.SeekerResumeActionRepositoryImpl
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.TokenSeekerResumeSessionProvider
import com.solnevan.talent.domain.recruiter.search.di.RecruiterSearchProvidesModule
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.di.ResumeProvidesModule
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepositoryImpl
import kotlinx.coroutines.runBlocking
import stubs.server.BackendServer
import stubs.server.Record

/** The recruiter part's classes joined as its Hilt modules join them, logged in as a recruiter of one company. */
class RecruiterBackend(val server: BackendServer, context: Context, companyName: String) {
    /**
     * The account built here owns the token manager and Retrofit instance that every repository
     * below reuses, so all of them act as the same logged-in user.
     */
    private val onboard = OnboardBackend(server, context)
    val tokenManager = onboard.account.tokenManager
    val retrofit = onboard.account.retrofit
    /** The chosen company becomes the token's entity, as the register view model stores it. */
    val companyId = onboard.selectCompany(companyName).companyId.also {
        // saveRoleContext is a suspend call, so runBlocking waits for it during construction; this
        // way the role context holds the company id before any repository below sends a request.
        runBlocking { tokenManager.saveRoleContext(tokenManager.getRoleId(), "recruiter", UserRole.RECRUITER.value, it) }
    }
    /**
     * Declared before searchRepository because that repository takes it as a constructor argument,
     * and initialisers run in declaration order.
     */
    val commonRepository = CommonRepository(NetworkModule.provideCommonApi(retrofit))
    val homeRepository = RecruiterHomeRepositoryImpl(RecruiterHomeProvidesModule.provideRecruiterHomeApi(retrofit))
    val searchRepository = RecruiterSearchRepositoryImpl(RecruiterSearchProvidesModule.provideRecruiterSearchApi(retrofit), commonRepository)
    val resumeRepository = RecruiterResumeRepositoryImpl(RecruiterResumeProvidesModule.provideRecruiterResumeApi(retrofit))
    val messagesRepository = MessagesRepositoryImpl(MessagesProvidesModule.provideMessagesApi(retrofit))
    /**
     * Built from resumeRepository and messagesRepository, so it must stay below both; declared
     * above them, those properties would still be null when passed in.
     */
    val actionRepository = SeekerResumeActionRepositoryImpl(resumeRepository, messagesRepository)
    val mediaRepository = ResumeMediaRepositoryImpl(ResumeProvidesModule.provideResumeMediaApi(retrofit))
    val createJobRepository = CreateJobRepositoryImpl(CreateJobProvidesModule.provideCreateJobApi(retrofit))
    val jobRepository = JobManagementRepositoryImpl(JobManagementProvidesModule.provideJobManagementApi(retrofit))
    /**
     * Takes the shared token manager, so it sees the company saved in the role context above.
     */
    val companyScope = JobManagementProvidesModule.provideRecruiterCompanyScope(tokenManager)
    val companyRepository = CompanyRepositoryImpl(CommonCompanyProvidesModule.provideCompanyApi(retrofit))
    val interviewRepository = RecruiterInterviewRepositoryImpl(RecruiterInterviewProvidesModule.provideRecruiterInterviewApi(retrofit))
    val mineRepository = RecruiterMineRepositoryImpl(RecruiterMineProvidesModule.provideRecruiterMineApi(retrofit))
    /**
     * Reads its session from the same token manager, so the resume view models act for this
     * recruiter and company.
     */
    val session = TokenSeekerResumeSessionProvider(tokenManager)

    /** A seeker account with a public resume stored as the seeker and resume parts keep it. */
    fun seeker(name: String, categoryId: Int, categoryName: String): Record = synchronized(server.store) {
        // The whole seeding runs while holding the store's monitor, so other code that locks the
        // store sees the account together with all its resume rows.
        val account = server.store.newAccount()
        // basic is a mutable map so a test can change a field after creation, as the home feed
        // test does with gender; created_at is in epoch seconds.
        val resume = server.store.add("resume", mapOf(
            "basic" to mutableMapOf("fullname" to name, "gender" to 2, "birthday" to "2002-03-01", "city_name" to "北京市", "work_start_year" to 2022,
                "job_status_cn" to "离职-随时到岗", "resume_visible" to 0, "self_introduction" to "喜欢小动物，做事细心"),
            "created_at" to System.currentTimeMillis() / 1000,
        ))
        // The category list holds just the one id, written as text: category 101 becomes "101".
        // The 5000–8000 salary band is what the salary filter in the home feed test checks
        // against.
        server.store.add("resume_intention", mapOf("resume_id" to resume["id"], "job_category_ids" to "$categoryId", "job_category_names" to categoryName,
            "salary_min" to 5000, "salary_max" to 8000))
        server.store.add("resume_work", mapOf("resume_id" to resume["id"], "company_name" to "萌宠之家", "job_name" to categoryName, "is_current" to 1,
            "start_date" to 1_715_000_000))
        server.store.add("resume_education", mapOf("resume_id" to resume["id"], "education_id" to 3, "education_cn" to "大专"))
        // Ties the new account to its resume; tests find the seeker's account, mobile and user id
        // back through this entry.
        account.entityIds["job_seeker"] = resume["id"] as Int
        // The resume record is the block's result, so callers get its id and basic map.
        resume
    }

    /** Test-only purchase: the company's rights as the web shop would leave them after paying. */
    fun buyRights(job: Int = 0, contact: Int = 0, refresh: Int = 0) = synchronized(server.store) {
        // Any earlier rights row of this company is dropped first, so calls replace each other
        // instead of adding up: buyRights(contact = 1) followed by buyRights(job = 1) leaves job 1
        // and contact 0.
        server.store.records("company_rights").removeAll { it["company_id"] == companyId }
        // The expiry is now plus 30 × 86400 = 2,592,000 seconds, i.e. 30 days; the added record is
        // the function's result, so a test can change it afterwards.
        server.store.add("company_rights", mapOf("company_id" to companyId, "job" to job, "contact" to contact, "refresh" to refresh,
            "is_free" to false, "package_name" to "招聘套餐", "plan_mode" to "contact_acquisition", "expire_time" to System.currentTimeMillis() / 1000 + 30 * 86400))
    }
}
