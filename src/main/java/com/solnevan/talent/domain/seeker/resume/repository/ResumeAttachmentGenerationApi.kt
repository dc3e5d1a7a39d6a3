/*
 * Declares the single Retrofit endpoint that creates a resume attachment from a template, posting
 * a map body and receiving the created ResumeAttachmentItem inside BaseResponse.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import retrofit2.http.Body
import retrofit2.http.POST

interface ResumeAttachmentGenerationApi {
    @POST("resume/attachment/create-from-template")
    suspend fun createFromTemplate(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ResumeAttachmentItem>
}
