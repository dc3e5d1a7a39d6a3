/*
 * Declares the Retrofit endpoints for resume attachments: listing, template listing, upload,
 * parsing, skipping an analysis candidate, delete, rename, file-to-image conversion and the
 * wechat-mini-path lookup. Every call is a suspending POST whose body is a string-keyed map
 * serialized by the client's converter. Every reply arrives wrapped in BaseResponse. Retrofit
 * builds the implementation at runtime from these annotations, with paths resolved against the
 * client's base URL.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentAnalysisDecisionResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentFileToImageResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentListResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentParseResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentTemplateListResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentWechatMiniPathResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ResumeAttachmentApi {
    @POST("resume/attachment/list")
    suspend fun list(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ResumeAttachmentListResponse>

    @POST("resume/attachment/template-list")
    suspend fun templateList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ResumeAttachmentTemplateListResponse>

    @POST("resume/attachment/upload")
    suspend fun upload(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ResumeAttachmentItem>

    @POST("resume/attachment/parse")
    suspend fun parse(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ResumeAttachmentParseResponse>

    @POST("resume/attachment/analysis/skip")
    suspend fun skipAnalysisCandidate(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ResumeAttachmentAnalysisDecisionResponse>

    /**
     * Delete and rename reply with EmptyData, so they carry no payload beyond the BaseResponse
     * wrapper itself.
     */
    @POST("resume/attachment/delete")
    suspend fun delete(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("resume/attachment/rename")
    suspend fun rename(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("resume/attachment/file-to-image")
    suspend fun fileToImage(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ResumeAttachmentFileToImageResponse>

    @POST("resume/attachment/wechat-mini-path")
    suspend fun wechatMiniPath(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ResumeAttachmentWechatMiniPathResponse>
}
