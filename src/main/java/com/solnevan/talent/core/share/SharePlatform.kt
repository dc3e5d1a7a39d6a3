/*
 * Lists the share targets offered to the user, each pairing a display label with a drawable icon
 * resource.
 */
package com.solnevan.talent.core.share

import androidx.annotation.DrawableRes
import com.solnevan.talent.R

enum class SharePlatform(val label: String, @DrawableRes val iconRes: Int) {
    WECHAT_FRIEND ("微信好友", R.drawable.ic_share_wechat),
    WECHAT_MOMENTS("朋友圈",   R.drawable.ic_share_moments),
    QQ_FRIEND     ("QQ好友",  R.drawable.ic_share_qq),
    QQ_ZONE       ("QQ空间",  R.drawable.ic_share_qzone),
    WEIBO         ("微博",     R.drawable.ic_share_weibo),
    SYSTEM        ("更多",     R.drawable.more_function),
}
