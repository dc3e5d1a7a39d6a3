package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 版本信息
 */
@JsonClass(generateAdapter = true)
data class VersionInfo(
    /** 是否有新版本 */
    @Json(name = "need_update") val needUpdate: Int = 0,
    /** 是否强制更新 */
    @Json(name = "force_update") val forceUpdate: Int = 0,
    /** 最新版本号 */
    @Json(name = "latest_version") val latestVersion: String = "",
    /** 当前版本号 */
    @Json(name = "current_version") val currentVersion: String = "",
    /** 更新下载地址 */
    @Json(name = "download_url") val downloadUrl: String = "",
    /** 更新内容 */
    @Json(name = "update_content") val updateContent: String = ""
)
