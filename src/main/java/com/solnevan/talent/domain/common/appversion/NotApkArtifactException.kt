/*
 * Signals that an update download is not an APK, which the update dialog reports with its own
 * toast.
 */
package com.solnevan.talent.domain.common.appversion

class NotApkArtifactException : Exception("下载地址不是 APK 安装包")
