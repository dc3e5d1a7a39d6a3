/*
 * Same flow as the legal-person report, but under the "person_face" scene.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

internal suspend fun RecruiterVerifyRegisterActions.reportPersonFaceVerifyStartFailed(
    certifyId: String,
    zimCode: Int
) {
    // A blank certifyId skips the report entirely, and the error still appears.
    if (certifyId.isNotBlank()) {
        runCatching {
            repo.reportVerifyAction(
                scene = "person_face",
                certifyId = certifyId,
                success = false,
                zimCode = zimCode,
                companyId = vm.companySelect.companyId
            )
        }
    }
    showError("无法启动人脸识别，请确认相机和麦克风权限已开启后重试")
}
