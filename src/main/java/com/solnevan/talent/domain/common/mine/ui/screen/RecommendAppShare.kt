/*
 * Each call returns a new WebPage share payload with a fixed title, description and download page
 * URL for recommending the app.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import com.solnevan.talent.core.share.ShareContent

fun recommendAppShareContent(): ShareContent.WebPage {
    return ShareContent.WebPage(
        title = "我在宠才宝App上找到了宠物好工作，❤推荐你也用用",
        description = "找宠物精准人才，宠才宝更省心",
        webpageUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.solnevan.talent",
    )
}
