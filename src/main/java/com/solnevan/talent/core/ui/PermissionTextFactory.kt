/*
 * Maps Android permission strings to Chinese titles and explanations, and builds PermissionConfig
 * values from them. Every lookup goes through one private map. A permission missing from the map
 * gives null from each single lookup and is dropped by the batch builder. Several permissions
 * share the same text: the storage and media-read permissions, the two location permissions and
 * the two calendar permissions.
 */
package com.solnevan.talent.core.ui

import android.Manifest

/**
 * Holds the title and explanation for one permission. It stays private, so callers only see the
 * PermissionConfig built from it.
 */
private data class PermissionDescription(
    val displayName: String,
    val rationale: String
)

// 权限字符串到说明文案的映射表
private val permissionDescriptionMap = mapOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE to PermissionDescription(
        displayName = "文件存储权限使用说明",
        rationale = "我们需要您的文件存储权限，将用于上传、发布、发送、保存图片或视频等场景中，读取或写入相册和文件内容"
    ),
    Manifest.permission.READ_EXTERNAL_STORAGE to PermissionDescription(
        displayName = "文件存储权限使用说明",
        rationale = "我们需要您的文件存储权限，将用于上传、发布、发送、保存图片或视频等场景中，读取或写入相册和文件内容"
    ),
    Manifest.permission.READ_MEDIA_IMAGES to PermissionDescription(
        displayName = "文件存储权限使用说明",
        rationale = "我们需要您的文件存储权限，将用于上传、发布、发送、保存图片或视频等场景中，读取或写入相册和文件内容"
    ),
    Manifest.permission.READ_MEDIA_VIDEO to PermissionDescription(
        displayName = "文件存储权限使用说明",
        rationale = "我们需要您的文件存储权限，将用于上传、发布、发送、保存图片或视频等场景中，读取或写入相册和文件内容"
    ),
    Manifest.permission.CAMERA to PermissionDescription(
        displayName = "相机权限使用说明",
        rationale = "我们需要您的相机权限，将用于拍照、视频通话、视频录制、头像上传、内容发布、认证服务"
    ),
    Manifest.permission.RECORD_AUDIO to PermissionDescription(
        displayName = "麦克风权限使用说明",
        rationale = "我们需要您的麦克风权限，将用于音视频录制、音视频通话、直播服务、发送语音消息"
    ),
    Manifest.permission.POST_NOTIFICATIONS to PermissionDescription(
        displayName = "通知权限使用说明",
        rationale = "我们需要您的通知权限，将用于接收聊天消息、职位状态、简历动态和系统提醒"
    ),
    Manifest.permission.READ_PHONE_STATE to PermissionDescription(
        displayName = "读取手机状态权限说明",
        rationale = "我们需要您手机状态权限，将用于账号安全服务(手机号码、IMEI、IMSI)"
    ),
    Manifest.permission.ACCESS_FINE_LOCATION to PermissionDescription(
        displayName = "位置权限使用说明",
        rationale = "我们需要您的定位权限，将用于城市定位、搜索服务、位置分享。若您拒绝，不会影响基本功能"
    ),
    Manifest.permission.ACCESS_COARSE_LOCATION to PermissionDescription(
        displayName = "位置权限使用说明",
        rationale = "我们需要您的定位权限，将用于城市定位、搜索服务、位置分享。若您拒绝，不会影响基本功能"
    ),
    Manifest.permission.READ_CALENDAR to PermissionDescription(
        displayName = "日历权限使用说明",
        rationale = "我们需要您的日历权限，将用于面试日程写入日历、删除无效面试日程"
    ),
    Manifest.permission.WRITE_CALENDAR to PermissionDescription(
        displayName = "日历权限使用说明",
        rationale = "我们需要您的日历权限，将用于面试日程写入日历、删除无效面试日程"
    )
)

/**
 * 根据权限字符串创建 [PermissionConfig]
 */
fun permissionConfig(permission: String): PermissionConfig? {
    // Gives null for an unmapped permission instead of a config with empty text, and keeps the
    // passed string as the config's permission. permissionConfigs then drops the nulls through
    // mapNotNull and keeps the first config for each permission. For example, [CAMERA, CAMERA, X]
    // with X unmapped yields one CAMERA config.
    return permissionDescriptionMap[permission]?.let { description ->
        PermissionConfig(
            permission = permission,
            displayName = description.displayName,
            rationale = description.rationale
        )
    }
}

/**
 * 根据权限集合批量构造 [PermissionConfig]，自动去重并忽略未知权限
 */
fun permissionConfigs(permissions: Iterable<String>): List<PermissionConfig> = permissions
    .mapNotNull(::permissionConfig)
    .distinctBy { it.permission }

/**
 * Reads the title straight from the map without building a PermissionConfig, and returns null for
 * any unmapped permission. The rationale lookup below works the same way.
 */
fun permissionDisplayName(permission: String): String? = permissionDescriptionMap[permission]?.displayName

fun permissionRationale(permission: String): String? = permissionDescriptionMap[permission]?.rationale
