/*
 * Defines the community operations that callers use instead of the raw endpoints, and their
 * results come in differing shapes. List, publish, comment and like return ApiResult, detail
 * returns a nullable model, comments return a plain list, and collect returns no result at all.
 */
package com.solnevan.talent.domain.common.community.repository

import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.community.model.PostComment
import com.solnevan.talent.domain.common.community.model.PostDetailModel
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.community.model.PublishPostResult

interface CommunityRepository {
    /**
     * @param page 页码
     * @param pageSize 每页条数
     * @param orderBy 排序类型
     * @param isFollow 是否只看已关注
     */
    suspend fun getPostList(
        page: Int,
        pageSize: Int,
        orderBy: String,
        isFollow: Boolean = false
    ): com.solnevan.talent.core.network.ApiResult<PageData<PostItem>>
    /**
     * Callers must handle a null model; the return type carries no error detail.
     */
    suspend fun getPostDetail(postId: Int): PostDetailModel?
    suspend fun publishPost(
        content: String,
        imageMediaIds: List<Long>,
        title: String?
    ): com.solnevan.talent.core.network.ApiResult<PublishPostResult>
    suspend fun addComment(postId: Int, content: String): com.solnevan.talent.core.network.ApiResult<Unit>
    /** 查询帖子评论列表 */
    suspend fun getCommentList(postId: Int, page: Int): List<PostComment>
    /** 点赞帖子 */
    suspend fun likePost(postId: Int): com.solnevan.talent.core.network.ApiResult<Unit>
    /** 收藏帖子 */
    suspend fun collectPost(postId: Int)
}
