/*
 * Wires the resume screens' repositories and view models by hand over one logged-in seeker
 * session, for use in tests. Construction first logs in by SMS through AccountBackend and switches
 * the identity to job_seeker, before any repository is built. Every repository then shares that
 * account's Retrofit, and the uploaders and the client share its token manager. Each factory
 * function returns a new view model. resumeViewModel also loads the home and blocks until it
 * arrives, so callers start from loaded state.
 */
package com.solnevan.talent.domain.seeker.resume

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import android.app.Application
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.im.IMManager
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.community.di.CommunityProvidesModule
import com.solnevan.talent.domain.common.community.repository.CommunityRepositoryImpl
import com.solnevan.talent.domain.common.media.di.ManagedMediaModule
import com.solnevan.talent.domain.common.media.repository.ManagedMediaConfirmation
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule
import com.solnevan.talent.domain.common.messages.repository.MessagesRepositoryImpl
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.seeker.resume.di.ResumeProvidesModule
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentSharePreparer
import com.solnevan.talent.domain.seeker.resume.repository.ResumeCertificateRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeEducationRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeTrainingRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.WorkSkillsRepository
import com.solnevan.talent.domain.seeker.resume.ui.screen.media.ResumeMediaViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.profile.ResumeProfileEditViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.ResumeWorkRouteViewModel
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.IntentionEditViewModel
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeAttachmentViewModel
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumePreviewViewModel
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.domain.seeker.mine.di.SeekerMineProvidesModule
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepositoryImpl
import com.solnevan.talent.domain.seeker.status.di.SeekerJobStatusProvidesModule
import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusRepositoryImpl
import java.io.File
import kotlinx.coroutines.runBlocking
import stubs.server.BackendServer

/** The resume part's classes joined as its Hilt modules and *_Factory classes join them, logged in as a seeker. */
class ResumeBackend(server: BackendServer, private val context: Context) {
    /**
     * The also block runs the login and then the identity switch, in that order, while the object
     * is being constructed. setIdentity suspends, so it is wrapped in runBlocking.
     */
    val account = AccountBackend(server, context).also {
        it.loginBySms()
        runBlocking { it.authRepository.setIdentity("job_seeker") }
    }
    /**
     * This is taken only after the login above, so every API built from it works within that
     * session.
     */
    private val retrofit = account.retrofit
    val homeRepo = ResumeHomeRepositoryImpl(ResumeProvidesModule.provideResumeHomeApi(retrofit))
    val intentionRepo = ResumeIntentionRepositoryImpl(ResumeProvidesModule.provideResumeIntentionApi(retrofit))
    /**
     * The work, education and training repositories each get the home API as well as their own
     * API.
     */
    val workRepo = ResumeWorkRepositoryImpl(ResumeProvidesModule.provideResumeWorkApi(retrofit), ResumeProvidesModule.provideResumeHomeApi(retrofit))
    val educationRepo = ResumeEducationRepositoryImpl(ResumeProvidesModule.provideResumeEducationApi(retrofit), ResumeProvidesModule.provideResumeHomeApi(retrofit))
    val trainingRepo = ResumeTrainingRepositoryImpl(ResumeProvidesModule.provideResumeTrainingApi(retrofit), ResumeProvidesModule.provideResumeHomeApi(retrofit))
    val certificateRepo = ResumeCertificateRepositoryImpl(ResumeProvidesModule.provideResumeCertificateApi(retrofit))
    val mediaRepo = ResumeMediaRepositoryImpl(ResumeProvidesModule.provideResumeMediaApi(retrofit))
    /**
     * A separate OkHttp client with the auth, response-decrypting and logging interceptors. Only
     * the attachment generation API is given this client.
     */
    private val client = NetworkModule.provideOkHttpClient(
        com.solnevan.talent.core.network.AuthInterceptor(account.tokenManager),
        com.solnevan.talent.core.network.RsaResponseDecryptingInterceptor(),
        com.solnevan.talent.core.network.CompanyJobApiLogger(),
    )
    val attachmentRepo = ResumeAttachmentRepositoryImpl(
        ResumeProvidesModule.provideResumeAttachmentApi(retrofit),
        ResumeProvidesModule.provideResumeAttachmentGenerationApi(retrofit, client),
    )
    val commonRepo = CommonRepository(NetworkModule.provideCommonApi(retrofit))
    val communityRepo = CommunityRepositoryImpl(CommunityProvidesModule.provideCommunityApi(retrofit))
    /**
     * The uploader needs the context to read content URIs and the token manager for authenticated
     * uploads. It also gets a new ManagedMediaConfirmation.
     */
    val mediaUploader = ManagedMediaUploader(context, ManagedMediaModule.provideManagedMediaApi(retrofit), account.tokenManager, ManagedMediaConfirmation())

    fun resumeViewModel() = ResumeViewModel(
        homeRepo, intentionRepo, workRepo, educationRepo, trainingRepo, certificateRepo, mediaRepo,
        SeekerJobStatusRepositoryImpl(SeekerJobStatusProvidesModule.provideSeekerJobStatusApi(retrofit)),
        SeekerMineRepositoryImpl(SeekerMineProvidesModule.provideSeekerMineApi(retrofit)),
        ImSessionCoordinator(MessagesRepositoryImpl(MessagesProvidesModule.provideMessagesApi(retrofit)), IMManager(), account.tokenManager, context as Application),
    ).also { vm -> vm.loadHome(); AccountBackend.await(vm.state) { it.home != null } }
    fun workRouteViewModel(workId: Int) =
        ResumeWorkRouteViewModel(SavedStateHandle(mapOf("args" to "{\"work_id\":$workId}")), WorkSkillsRepository(NetworkModule.provideCommonApi(retrofit)))
    fun registerViewModel() = ResumeRegisterViewModel(homeRepo, intentionRepo, workRepo, educationRepo, mediaRepo, commonRepo, communityRepo, mediaUploader)
    /**
     * The SavedStateHandle is empty, so the view model gets no route arguments.
     */
    fun intentionViewModel() = IntentionEditViewModel(SavedStateHandle(), intentionRepo)
    fun profileViewModel() = ResumeProfileEditViewModel(homeRepo, commonRepo, communityRepo, mediaUploader)
    fun mediaViewModel() = ResumeMediaViewModel(mediaRepo, communityRepo, mediaUploader)
    /**
     * This preview view model is built with an empty SavedStateHandle, so it gets no route
     * arguments. A test needing a specific resume builds its own view model.
     */
    fun previewViewModel() = ResumePreviewViewModel(homeRepo, mediaRepo, SavedStateHandle())
    fun attachmentViewModel() = ResumeAttachmentViewModel(context, attachmentRepo, homeRepo, workRepo, communityRepo, mediaUploader, ResumeAttachmentSharePreparer(context))

    /** A file in the cache directory, offered through the app's FileProvider (its "cache" root) as the pickers hand it over. */
    fun fileUri(name: String, bytes: ByteArray): Uri {
        // Writes into the cache directory under the given name, replacing any file already there
        // with that name.
        File(context.cacheDir, name).writeBytes(bytes)
        // The URI is built by hand from the package name and the name given, rather than asked of
        // the FileProvider.
        return Uri.parse("content://${context.packageName}.fileprovider/cache/$name")
    }
}
