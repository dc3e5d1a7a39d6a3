/*
 * Runs the auth repository's login, identity, bootstrap and logout path against one BackendServer
 * started for the whole class. After an SMS login and choosing job_seeker, bootstrap must report
 * the server's phone account with that role and the chosen role id. After logout the same session
 * is refused with code 40100, and that refusal is also published on AuthEvents.unauthorized.
 */
package com.solnevan.talent.domain.account.auth.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.domain.account.AccountBackend
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The app's AuthRepository, through NetworkModule's Retrofit, reaches the backend stand-in by the setting talent.api.base. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRepositoryImplTest {
    companion object {
        /**
         * Shared by every test in the class: set in startServer before any test runs and stopped
         * in stopServer after the last.
         */
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun loginBootstrapsTheChosenIdentityUntilLogoutEndsTheSession() = runBlocking {
        val backend = AccountBackend(server, ApplicationProvider.getApplicationContext())
        val repository = backend.authRepository
        backend.loginBySms()
        // The casts turn any non-Success result into a ClassCastException, which fails the test at
        // that step.
        val identity = (repository.setIdentity("job_seeker") as ApiResult.Success).data
        val me = (repository.bootstrap() as ApiResult.Success).data.me
        assertEquals(server.store.phoneAccount(AccountBackend.MOBILE)!!.id, me.userId)
        assertEquals("job_seeker" to identity.roleId, me.roleType to me.roleId)

        // The server ends the token: the next call answers 40100 and the app is told to clear its session.
        assertTrue(repository.logout() is ApiResult.Success)
        assertEquals(40100, (repository.bootstrap() as ApiResult.Error).code)
        // The five-second bound makes a missing unauthorized event fail the test instead of
        // hanging it.
        assertEquals(40100, withTimeout(5_000) { AuthEvents.unauthorized.first() }.code)
    }
}
