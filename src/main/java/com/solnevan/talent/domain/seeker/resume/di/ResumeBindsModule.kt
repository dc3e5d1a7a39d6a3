/*
 * Tells Hilt which concrete class to inject for each of the eight resume repository interfaces, at
 * application scope. Each @Binds method maps an implementation type to its interface without any
 * factory code. Hilt builds the Impl through its own injectable constructor. The module is
 * abstract because @Binds methods have no bodies.
 */
package com.solnevan.talent.domain.seeker.resume.di

import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeAttachmentRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeCertificateRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeCertificateRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeEducationRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeEducationRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeMediaRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeTrainingRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeTrainingRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ResumeBindsModule {

    @Binds
    @Singleton
    abstract fun bindResumeHomeRepository(impl: ResumeHomeRepositoryImpl): ResumeHomeRepository

    @Binds
    @Singleton
    abstract fun bindResumeIntentionRepository(impl: ResumeIntentionRepositoryImpl): ResumeIntentionRepository

    @Binds
    @Singleton
    abstract fun bindResumeWorkRepository(impl: ResumeWorkRepositoryImpl): ResumeWorkRepository

    @Binds
    @Singleton
    abstract fun bindResumeEducationRepository(impl: ResumeEducationRepositoryImpl): ResumeEducationRepository

    @Binds
    @Singleton
    abstract fun bindResumeTrainingRepository(impl: ResumeTrainingRepositoryImpl): ResumeTrainingRepository

    @Binds
    @Singleton
    abstract fun bindResumeCertificateRepository(impl: ResumeCertificateRepositoryImpl): ResumeCertificateRepository

    @Binds
    @Singleton
    abstract fun bindResumeMediaRepository(impl: ResumeMediaRepositoryImpl): ResumeMediaRepository

    /**
     * A new repository interface needs its own entry like these, or Dagger reports a missing
     * binding at compile time wherever that interface is requested.
     */
    @Binds
    @Singleton
    abstract fun bindResumeAttachmentRepository(impl: ResumeAttachmentRepositoryImpl): ResumeAttachmentRepository
}
