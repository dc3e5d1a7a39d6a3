package com.solnevan.talent.domain.common.gig.model

/**
 * 临时工（散工）发布草稿。
 */
data class GigPublishDraft(
    val tradeCode: String = "",
    val tradeName: String = "",
    val requiredCertCatalogId: Int = 0,
    val workDate: String = "",
    /** HH:mm */
    val startHm: String = "09:00",
    val endHm: String = "13:00",
    val peopleCount: Int = 1,
    /** 报酬（元）输入文本 */
    val takeHomeYuan: String = "",
    val description: String = "",
    /** 地址 id，默认为 0 */
    val addressId: Int = 0,
    val storeName: String = "",
)
