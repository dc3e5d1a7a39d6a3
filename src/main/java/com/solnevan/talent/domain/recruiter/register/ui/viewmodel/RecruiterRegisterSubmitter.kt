/*
 * Validates and submits two recruiter registration steps, the personal profile and the company
 * basics, reading form state from the view model and writing it through the repository. A failed
 * check or a server error is passed to the injected showError callback and ends the submission. On
 * success the flow is either marked done or moved to another step. The draft methods save partial
 * input with no validation or navigation and ignore the result. Avatar values go through the image
 * uploader, which uploads when needed, and then through its draft's reference conversion before
 * saving.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository

internal class RecruiterRegisterSubmitter(
    private val vm: RecruiterRegisterViewModel,
    private val repo: RecruiterRegisterRepository,
    private val imageUploader: RecruiterRegisterImageUploader,
    private val showError: (String) -> Unit
) {

    suspend fun submitProfile() {
        val realName = vm.profile.profileRealName.trim()
        if (realName.isBlank()) {
            showError("请输入您的姓名")
            return
        }
        val identity = vm.profile.profileIdentity.trim()
        // The identity must match one of the view model's job title options, so typed text that is
        // not in the list is rejected the same way as an empty value.
        if (identity.isBlank() || identity !in vm.data.jobTitleOptions) {
            showError("请选择您的职称")
            return
        }
        // A newly picked local image without a remote URL is uploaded first;
        // otherwise the existing URL is used, falling back to the example avatar.
        val avatar = if (vm.profile.profileAvatarUri != null && vm.profile.profileAvatarUrl.isBlank()) {
            // The !! relies on the null check in the condition above, and whatever the uploader
            // returns becomes the avatar value.
            imageUploader.uploadImage(vm.profile.profileAvatarUri!!, "avatar")
        } else {
            vm.profile.profileAvatarUrl.ifBlank { vm.data.exampleAvatar }
        }
        val avatarReference = imageUploader.draft.reference(avatar)

        when (val result = repo.saveProfile(realName, avatarReference, identity)) {
            is ApiResult.Success -> {
                // A null step mapped from the server response means there is no further step, so
                // the flow is marked done instead of navigating.
                val next = recruiterRegisterNextStep(result.data.nextStep)
                if (next == null) {
                    vm.flow.isDone = true
                } else {
                    vm.navigateToStep(next)
                }
            }

            is ApiResult.Error -> showError(result.message)
            is ApiResult.Exception -> showError(result.e.message ?: "保存失败")
        }
    }

    suspend fun submitCompanyBasic() {
        // Only a creator whose company info is editable must fill in industry, scale and
        // introduction. For anyone else these checks are skipped, but the save call below still
        // sends the current values.
        val needsEditableFields = vm.companyBasic.isCompanyCreator && !vm.companyBasic.companyInfoReadOnly
        if (needsEditableFields) {
            // An id of zero or below means no option was picked.
            if (vm.companyBasic.industryId <= 0) {
                showError("请选择所属行业")
                return
            }
            if (vm.companyBasic.scaleId <= 0) {
                showError("请选择企业规模")
                return
            }
            if (vm.companyBasic.companyIntroduction.trim().isEmpty()) {
                showError("请填写公司介绍")
                return
            }
        }

        when (val result = repo.saveCompanyBasic(
            companyId = vm.companySelect.companyId,
            industryId = vm.companyBasic.industryId,
            industryName = vm.companyBasic.industryName,
            scaleId = vm.companyBasic.scaleId,
            scaleName = vm.companyBasic.scaleName,
            companyIntroduction = vm.companyBasic.companyIntroduction.trim()
        )) {
            is ApiResult.Success -> {
                AppToast.show(companyBasicSuccessMessage())
                // The verify draft is cleared before moving to the verification options step.
                vm.clearVerifyDraft()
                vm.navigateToStep(RegisterStep.VERIFY_OPTIONS)
            }

            is ApiResult.Error -> showError(result.message)
            is ApiResult.Exception -> showError(result.e.message ?: "保存失败")
        }
    }

    private fun companyBasicSuccessMessage(): String {
        val title = vm.companyBasic.companyPageTitle
        return when {
            // Because the read-only flag is checked in the first branch, read-only info always
            // gives the joined message, whatever the title says.
            title.contains("加入") || vm.companyBasic.companyInfoReadOnly -> "企业加入成功"
            title.contains("完善") -> "修改成功"
            else -> "企业注册成功"
        }
    }

    suspend fun saveProfileDraft() {
        val realName = vm.profile.profileRealName.trim()
        val avatarUrl = vm.profile.profileAvatarUrl
        val identity = vm.profile.profileIdentity.trim()
        // Nothing is saved when all three fields are blank. Unlike submitProfile, the stored
        // avatar URL is used as is, with no upload or example fallback.
        if (realName.isBlank() && avatarUrl.isBlank() && identity.isBlank()) return
        repo.saveProfile(
            realName = realName,
            avatar = imageUploader.draft.reference(avatarUrl),
            identity = identity,
            draft = true
        )
    }

    suspend fun saveCompanyBasicDraft() {
        // The draft is skipped without a company id above zero, and only a creator's editable info
        // is saved.
        if (vm.companySelect.companyId <= 0) return
        if (vm.companyBasic.isCompanyCreator && !vm.companyBasic.companyInfoReadOnly) {
            repo.saveCompanyBasic(
                companyId = vm.companySelect.companyId,
                industryId = vm.companyBasic.industryId,
                industryName = vm.companyBasic.industryName,
                scaleId = vm.companyBasic.scaleId,
                scaleName = vm.companyBasic.scaleName,
                companyIntroduction = vm.companyBasic.companyIntroduction.trim()
            )
        }
    }
}
