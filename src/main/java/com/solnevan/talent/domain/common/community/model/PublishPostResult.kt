package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 发布帖子响应数据
 */
@JsonClass(generateAdapter = true)
data class PublishPostResult(
    @Json(name = "post_id") val postId: Int? = null,
)
