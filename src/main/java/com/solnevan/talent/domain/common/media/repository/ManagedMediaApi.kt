/*
 * Declares the managed media server calls as suspending Retrofit POST endpoints, each sending a
 * JSON body and returning its result in a BaseResponse wrapper. The status and access calls share
 * the same request body, which carries only a media id.
 */
package com.solnevan.talent.domain.common.media.repository

import com.solnevan.talent.core.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ManagedMediaApi {
    @POST("common/media-upload-intent")
    suspend fun intent(@Body body: ManagedUploadRequest): BaseResponse<ManagedUploadIntent>

    @POST("common/media-upload")
    suspend fun upload(@Body body: ManagedMediaUploadTicketRequest): BaseResponse<ManagedMediaUploadTicket>

    /**
     * The returned media id and scene are checked by ManagedMediaConfirmation before it reads the
     * status string.
     */
    @POST("common/media-upload-status")
    suspend fun status(@Body body: ManagedMediaRequest): BaseResponse<ManagedMediaStatus>

    @POST("common/media-private-access")
    suspend fun access(@Body body: ManagedMediaRequest): BaseResponse<PrivateMediaAccess>

    @POST("common/media-image-policy")
    suspend fun imagePolicy(@Body body: ManagedImagePolicyRequest): BaseResponse<ManagedImagePolicy>

    @POST("common/media-video-policy")
    suspend fun videoPolicy(@Body body: ManagedVideoPolicyRequest): BaseResponse<ManagedVideoPolicy>
}
