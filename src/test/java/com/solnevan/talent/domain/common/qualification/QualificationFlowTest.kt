/*
 * Drives the skill-scene UserQualificationViewModel through picking a certificate image and
 * support files, submitting them and being sent back to certify first. It then completes real-name
 * certification through CertificationViewModel, including the face-verification callback, and
 * resubmits successfully. Picked files are given as FileProvider content URIs, like those a picker
 * returns. The server starts once for the class, while each test logs in on a new CommonBBackend
 * and clears FileProvider's static cache. A second test feeds in a text file and expects it to be
 * refused before any media record is written.
 */
package com.solnevan.talent.domain.common.qualification

import android.app.Application
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.domain.common.CommonBBackend
import com.solnevan.talent.domain.common.CommonBBackend.Companion.await
import com.solnevan.talent.domain.common.certification.di.CertificationNetworkModule
import com.solnevan.talent.domain.common.certification.repository.CertificationRepositoryImpl
import com.solnevan.talent.domain.common.certification.ui.viewmodel.CertificationViewModel
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.qualification.di.UserQualificationNetworkModule
import com.solnevan.talent.domain.common.qualification.repository.UserQualificationRepositoryImpl
import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationEffect
import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationViewModel
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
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

/** Skill qualification after real-name certification, with the certificate uploaded through the media flow. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QualificationFlowTest {
    /**
     * One stub server serves both tests, so its store, including the media records, builds up
     * across them.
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
    private lateinit var backend: CommonBBackend

    @Before
    fun setUp() {
        // The Main dispatcher is replaced before any view model exists, so viewModelScope work
        // runs eagerly on the test thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = CommonBBackend(server, app)
        // Login comes first, so every view model built in the test calls the server under this
        // account.
        backend.login()
        // FileProvider keeps an authority's roots for the process, while each test gets a new data dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /** The view model as its factory builds it; it never calls the community repository (not in the build yet). */
    private fun qualificationViewModel() = UserQualificationViewModel(
        SavedStateHandle(mapOf("scene" to "skill")), app,
        UserQualificationRepositoryImpl(UserQualificationNetworkModule.provideUserQualificationApi(backend.retrofit)),
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CommunityRepository::class.java)) { _, _, _ -> error("unused") } as CommunityRepository,
        backend.mediaUploader,
    )

    /**
     * Builds a content URI through the app's FileProvider authority, the form a picker would
     * return. The cache is cleared in setUp so the authority's root matches this test's data dir.
     */
    private fun pickedUri(file: File): Uri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", file)

    @Test
    fun aCertificateIsSubmittedForReviewOnceTheRealNameIsCertified() = runBlocking {
        val qualification = qualificationViewModel()
        // UNDISPATCHED subscribes to effects before submit() can emit. first() keeps only the
        // first effect, the one the blocked submit sends.
        val effect = async(start = CoroutineStart.UNDISPATCHED) { qualification.effects.first() }
        // Before real-name certification the status still reports canSubmit, so the block comes
        // from submit() itself.
        assertTrue(await(qualification.uiState) { !it.isLoading }.status!!.canSubmit)
        qualification.onCertImagePicked(pickedUri(backend.pngFile()))
        // Right after picking, the certificate is still the local content URI.
        assertTrue(await(qualification.uiState) { !it.isBusy && it.certImage.isNotBlank() }.certImage.startsWith("content://"))
        qualification.onSupportPicked(listOf(pickedUri(backend.pngFile("support.png"))))
        // These picked values are kept to show, after the refresh below, that they survived.
        val picked = await(qualification.uiState) { !it.isBusy && it.supportFiles.isNotEmpty() }
        // Without real-name certification nothing is sent, and the screen is sent to certify first.
        qualification.submit()
        // The toast text is the screen's prompt to certify first.
        assertEquals("请先完成实名认证", await(qualification.uiState) { it.toastMessage != null }.toastMessage)
        assertEquals(UserQualificationEffect.OpenPersonalCertify, effect.await())

        // A separate view model on the same Retrofit instance certifies the same logged-in
        // account.
        val certification = CertificationViewModel(CertificationRepositoryImpl(CertificationNetworkModule.provideCertificationApi(backend.retrofit)))
        certification.realName = "张三"
        certification.idCard = "110101199001011234"
        certification.submitPersonal("meta")
        // Polls every 10 ms for the face-certify id that submitPersonal produces. withTimeout ends
        // the wait with an exception after 10,000 ms, which is about 1,000 polls.
        val certifyId = withTimeout(10_000) { while (certification.pendingFaceCertifyId == null) delay(10); certification.pendingFaceCertifyId!! }
        // The face SDK reports a pass (code 1000) to the view model, as the screen wires it.
        certification.completeFaceVerify(certifyId, true, 1000)
        // The certification must report success before the qualification page is refreshed.
        await(certification.uiState) { it.submitSuccess }

        // The page reloads on return; the server has no files yet, so the picked ones stay.
        qualification.refresh()
        // Waits until the refreshed status shows the real name as ready.
        val back = await(qualification.uiState) { it.status?.realNameReady == true }
        // Comparing the two values as a pair checks the certificate and the support list in one
        // assertion.
        assertEquals(picked.certImage to picked.supportFiles, back.certImage to back.supportFiles)
        qualification.submit()
        val submitted = await(qualification.uiState) { it.submitted }
        // After submission the status reads auditStatus 0.
        assertEquals(0, submitted.status!!.auditStatus)
        // Both stored media records, the certificate and the support file, are marked bound once
        // the submission is accepted.
        assertEquals(listOf("bound", "bound"), server.store.records("media").map { it["status"] })
        // After submit, the certificate field holds a URL on the loopback stub server instead of
        // the content URI.
        assertTrue(submitted.certImage.startsWith("http://127.0.0.1:"))
    }

    @Test
    fun anUploadOfARefusedTypeIsToldAndNothingIsAttached() {
        val qualification = qualificationViewModel()
        await(qualification.uiState) { !it.isLoading }
        // A plain text file in the cache dir has a txt extension, which the upload refuses.
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("not a picture") }
        qualification.onSupportPicked(listOf(pickedUri(notes)))
        val state = await(qualification.uiState) { it.toastMessage != null }
        // The toast names the refused extension.
        assertEquals("不支持的文件类型：txt", state.toastMessage)
        assertTrue(state.supportFiles.isEmpty())
        // No media record with that extension exists, so the refusal happened before anything was
        // stored.
        assertTrue(server.store.records("media").none { it["extension"] == "txt" })
    }
}
