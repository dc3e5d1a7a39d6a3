/*
 * Holds a serializable post id and an optional list snapshot, passed as navigation arguments.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both defaults make the fields optional when decoding; postId is stored under the "post_id" key.
 */
@Serializable
data class PostDetailRouteArgs(
    @SerialName("post_id") val postId: Int = 0,
    val snapshot: PostListRouteSnapshot? = null,
)
