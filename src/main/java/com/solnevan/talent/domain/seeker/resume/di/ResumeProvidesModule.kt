/*
 * Supplies the Retrofit service interfaces for the resume feature, each created once from the
 * Retrofit instance injected from the singleton component. Most providers only call
 * retrofit.create. The attachment-generation API gets a derived Retrofit instead, whose OkHttp
 * client has 120-second call and read timeouts. The shared client and every other service keep
 * their own settings.
 */
package com.solnevan.talent.domain.seeker.resume.di

import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentApi
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentGenerationApi
import com.solnevan.talent.domain.seeker.resume.repository.ResumeCertificateApi
import com.solnevan.talent.domain.seeker.resume.repository.ResumeEducationApi
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeApi
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionApi
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaApi
import com.solnevan.talent.domain.seeker.resume.repository.ResumeTrainingApi
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ResumeProvidesModule {

    @Provides
    @Singleton
    fun provideResumeHomeApi(retrofit: Retrofit): ResumeHomeApi =
        retrofit.create(ResumeHomeApi::class.java)

    @Provides
    @Singleton
    fun provideResumeIntentionApi(retrofit: Retrofit): ResumeIntentionApi =
        retrofit.create(ResumeIntentionApi::class.java)

    @Provides
    @Singleton
    fun provideResumeWorkApi(retrofit: Retrofit): ResumeWorkApi =
        retrofit.create(ResumeWorkApi::class.java)

    @Provides
    @Singleton
    fun provideResumeEducationApi(retrofit: Retrofit): ResumeEducationApi =
        retrofit.create(ResumeEducationApi::class.java)

    @Provides
    @Singleton
    fun provideResumeTrainingApi(retrofit: Retrofit): ResumeTrainingApi =
        retrofit.create(ResumeTrainingApi::class.java)

    @Provides
    @Singleton
    fun provideResumeCertificateApi(retrofit: Retrofit): ResumeCertificateApi =
        retrofit.create(ResumeCertificateApi::class.java)

    @Provides
    @Singleton
    fun provideResumeMediaApi(retrofit: Retrofit): ResumeMediaApi =
        retrofit.create(ResumeMediaApi::class.java)

    @Provides
    @Singleton
    fun provideResumeAttachmentGenerationApi(
        retrofit: Retrofit,
        client: OkHttpClient
    ): ResumeAttachmentGenerationApi {
        // newBuilder starts from the shared client's configuration, such as interceptors and
        // connection pool, and overrides only these two timeouts. build() returns a separate
        // client, so the injected one is unchanged.
        val longTimeoutClient = client.newBuilder()
            .callTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .build()

        // The Retrofit copy keeps the base URL and converters but swaps in the long-timeout
        // client, so only ResumeAttachmentGenerationApi calls may wait up to 120 seconds.
        return retrofit.newBuilder()
            .client(longTimeoutClient)
            .build()
            .create(ResumeAttachmentGenerationApi::class.java)
    }

    /**
     * The attachment API uses the default client, so only generation requests get the extended
     * timeouts.
     */
    @Provides
    @Singleton
    fun provideResumeAttachmentApi(retrofit: Retrofit): ResumeAttachmentApi =
        retrofit.create(ResumeAttachmentApi::class.java)
}
