/*
 * Reads postId from a receiver cast to PostItem and returns it boxed as Any.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import com.solnevan.talent.domain.common.community.model.PostItem
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to PostItem.postId
internal object PostIdProperty : PropertyReference1Impl(PostItem::class.java, "postId", "getPostId()I", 0) {
    override fun get(receiver: Any?): Any? {
        // A receiver that is not a PostItem throws ClassCastException.
        return (receiver as PostItem).postId
    }
}
