/*
 * Declares the community HTTP endpoints as suspending calls. Each one is a POST whose JSON body is
 * a map of request fields and whose reply is wrapped in BaseResponse. Endpoints whose reply
 * carries nothing useful are typed with EmptyData.
 */
package com.solnevan.talent.domain.common.community.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.community.model.PostCommentListResponse
import com.solnevan.talent.domain.common.community.model.PostDetailModel
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.community.model.PublishPostResult
import retrofit2.http.Body
import retrofit2.http.POST

interface CommunityApi {

    /**
     * The wildcard suppression keeps the value type as plain Any in the signature, so fields of
     * mixed types can be passed while the body type stays a concrete map.
     */
    @POST("community/post/list")
    suspend fun getPostList(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<PageData<PostItem>>

    @POST("community/post/detail")
    suspend fun getPostDetail(@Body body: Map<String, Int>): BaseResponse<PostDetailModel>

    @POST("community/post/create")
    suspend fun createPost(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<PublishPostResult>

    @POST("community/comment/add")
    suspend fun addComment(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("community/post/like")
    suspend fun likePost(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    @POST("community/post/collect")
    suspend fun collectPost(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    @POST("community/comment/list")
    suspend fun getCommentList(@Body body: Map<String, Int>): BaseResponse<PostCommentListResponse>
}
