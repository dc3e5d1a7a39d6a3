/*
 * Drives the recruiter company-verification steps of registration. Each public entry point hands
 * its suspending body to launchSave, calls the registration or certification repository, writes
 * results into vm.verify, vm.companySelect or vm.data, and then either reports through showError
 * or moves on via vm.navigateByVerifyWorkflow or vm.navigateToStep. Picked images are uploaded
 * through imageUploader first, and the returned URL is turned into a request value by
 * imageUploader.draft before any OCR or submit call. Face checks run in two halves: an init call
 * stores a pending auth object, and the caller later returns the outcome and a result code through
 * a complete or report method. The employment template is fetched with OkHttp on the IO dispatcher
 * and written into the shared image collection through MediaStore.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.certification.repository.CertificationRepository
import com.solnevan.talent.domain.recruiter.register.model.PersonVerifyInfo
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Keeps no state of its own: every value it reads or writes lives under vm, so separate screens
 * using this class share the same fields. showError is the single error sink and is also passed to
 * navigateByVerifyWorkflow as its protocol-error handler.
 */
class RecruiterVerifyRegisterActions(
    internal val vm: RecruiterRegisterViewModel,
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    internal val repo: RecruiterRegisterRepository,
    private val certificationRepo: CertificationRepository,
    private val imageUploader: RecruiterRegisterImageUploader,
    private val launchSave: (suspend () -> Unit) -> Unit,
    internal val showError: (String) -> Unit,
    private val saveLastSelectedVerifyType: (Int) -> Unit
) {
    /**
     * The type is stored locally and through saveLastSelectedVerifyType before startVerify runs,
     * so the choice is kept even when the server call fails. On success the workflow is applied
     * first and navigation happens last. On Error or Exception a default message replaces a blank
     * one and no navigation happens.
     */
    fun selectVerifyType(type: Int) {
        launchSave {
            vm.verify.selectedVerifyType = type
            saveLastSelectedVerifyType(type)
            when (val result = repo.startVerify(vm.companySelect.companyId, type)) {
                is com.solnevan.talent.core.network.ApiResult.Success -> {
                    vm.applyVerifyWorkflow(result.data)
                    // When this action is required, the prompt toast is shown in addition to
                    // navigation, not instead of it. A blank server prompt falls back to a
                    // built-in message.
                    if (result.data.requiredAction == "COMPLETE_ACCOUNT_PERSON_VERIFY") {
                        AppToast.show(
                            result.data.flags.personVerifyPrompt.ifBlank { "请先完成个人实名和人脸识别后继续企业认证" }
                        )
                    }
                    vm.navigateByVerifyWorkflow(result.data, true, showError)
                }
                is com.solnevan.talent.core.network.ApiResult.Error -> showError(result.message.ifBlank { "认证状态获取失败" })
                is com.solnevan.talent.core.network.ApiResult.Exception -> showError(result.e.message ?: "认证状态获取失败")
            }
        }
    }

    /**
     * Makes no network call. It passes the type and the current vm.data.isNeedPersonVerify flag to
     * shouldRequirePersonVerifyBefore.
     */
    fun needsPersonVerifyBefore(type: Int): Boolean = shouldRequirePersonVerifyBefore(type, vm.data.isNeedPersonVerify)

    /**
     * Records the type in both places without contacting the server. After the person face check,
     * applyPersonFaceVerified reads selectedVerifyType, or lastSelectedVerifyType when that is 0,
     * to pick the step to return to.
     */
    fun preparePersonVerifyRedirect(type: Int) {
        vm.verify.selectedVerifyType = type
        saveLastSelectedVerifyType(type)
    }

    /**
     * The checks run in order: a missing license URL is an error, and a pending company-name
     * mismatch reopens the mismatch dialog instead of saving. So the user must settle the mismatch
     * through confirmLicenseCompanyNameChange before saveLicenseAndContinue can run from here.
     */
    fun continueAfterLicenseUpload() {
        launchSave {
            if (vm.verify.licenseImageUrl.isBlank()) {
                showError("请上传营业执照")
                return@launchSave
            }
            if (vm.verify.licenseCompanyMismatchName.isNotBlank()) {
                vm.verify.licenseCompanyMismatchVisible = true
                return@launchSave
            }
            saveLicenseAndContinue()
        }
    }

    /**
     * 上传营业执照（不做 OCR）后保存并继续。
     */
    fun onLicenseImagePicked(uri: Uri) {
        launchSave {
            // Any mismatch name left from an earlier license is cleared first; otherwise
            // continueAfterLicenseUpload would keep reopening the dialog for an image that is no
            // longer current.
            clearLicenseCompanyMismatch()
            val url = imageUploader.uploadImage(uri, "company_license")
            vm.verify.licenseImageUri = uri
            vm.verify.licenseImageUrl = url
            vm.verify.licenseImagePreviewUrl = url
            // A new license image invalidates the earlier OCR result and the legal-person ID card
            // state, so both are dropped before saving.
            vm.verify.ocrResult = null
            resetLegalIdOcrState()
            saveLicenseAndContinue()
        }
    }

    /**
     * 上传营业执照并做 OCR 识别。
     */
    fun onCompanyLicensePicked(uri: Uri) {
        launchSave {
            // Unlike onLicenseImagePicked, this path does not save the license. It only fills the
            // form from OCR, so the user can review the values before continueAfterLicenseUpload
            // runs.
            val url = imageUploader.uploadImage(uri, "company_license")
            vm.verify.licenseImageUri = uri
            vm.verify.licenseImageUrl = url
            vm.verify.licenseImagePreviewUrl = url
            when (val result = repo.ocrLicense(imageUploader.draft.reference(url))) {
                is com.solnevan.talent.core.network.ApiResult.Success -> {
                    vm.verify.ocrResult = result.data
                    // The recognized name goes into both the selected company name and the search
                    // query, so the company picker shows the OCR result.
                    vm.companySelect.companyName = result.data.getRecognizedCompanyName()
                    vm.companySelect.companyQuery = result.data.getRecognizedCompanyName()
                    vm.companySelect.creditCode = result.data.unifiedSocialCode
                    vm.verify.legalPerson = result.data.legalPerson
                    // resetLegalIdOcrState leaves legalPerson untouched, so the OCR legal person
                    // set just above is kept. On Error or Exception the uploaded image URL stays
                    // set and only a message is shown, which leaves manual entry possible.
                    resetLegalIdOcrState()
                    vm.verify.unifiedCode = result.data.unifiedSocialCode
                }
                is com.solnevan.talent.core.network.ApiResult.Error -> showError(result.message.ifBlank { "识别失败，请手动输入" })
                is com.solnevan.talent.core.network.ApiResult.Exception -> showError(result.e.message ?: "识别失败，请手动输入")
            }
        }
    }

    /**
     * Drops the picked card image and the verified flag, so a later submit relies on the typed
     * name and number rather than on an earlier OCR pass.
     */
    fun switchPersonIdentityManualInput() {
        vm.verify.personIdentityManualMode = true
        vm.verify.personIdentityShowManualEntry = false
        vm.verify.personIdCardUri = null
        vm.verify.personOcrVerified = false
    }

    /**
     * Only switches the mode flags; picking the photo and running OCR happen in
     * onPersonIdCardPicked.
     */
    fun startPersonIdentityPhotoRecognize() {
        vm.verify.personIdentityManualMode = false
        vm.verify.personIdentityShowManualEntry = true
    }

    fun onPersonIdCardPicked(uri: Uri) {
        // The flags are set before the upload so the photo mode shows at once, and
        // personOcrVerified stays false until OCR succeeds.
        launchSave {
            vm.verify.personIdentityManualMode = false
            vm.verify.personIdentityShowManualEntry = true
            vm.verify.personIdCardUri = uri
            vm.verify.personOcrVerified = false
            val url = imageUploader.uploadImage(uri, "identity")
            when (val result = repo.ocrIdcard(imageUploader.draft.reference(url))) {
                is com.solnevan.talent.core.network.ApiResult.Success -> {
                    val name = result.data.realName.trim()
                    val idNo = result.data.idNumber.trim()
                    // OCR counts as failed only when both fields are blank. Each field is
                    // overwritten only when it was recognized. For example, a blank name with a
                    // recognized number keeps the typed name, replaces the number, and still sets
                    // personOcrVerified to true.
                    if (name.isBlank() && idNo.isBlank()) {
                        clearPersonIdCardImage()
                        showError("身份证识别失败，请重新拍摄")
                        return@launchSave
                    }
                    // The uploaded URL is kept only after OCR passes. Every failure branch calls
                    // clearPersonIdCardImage, so submitPersonIdentityAuth then sends no image for
                    // this attempt.
                    vm.verify.personIdCardUrl = url
                    if (name.isNotBlank()) vm.verify.personRealName = name
                    if (idNo.isNotBlank()) vm.verify.personIdNumber = idNo
                    vm.verify.personOcrVerified = true
                }
                is com.solnevan.talent.core.network.ApiResult.Error -> {
                    clearPersonIdCardImage()
                    showError(result.message.ifBlank { "身份证识别失败，请重新拍摄" })
                }
                is com.solnevan.talent.core.network.ApiResult.Exception -> {
                    clearPersonIdCardImage()
                    showError(result.e.message ?: "身份证识别失败")
                }
            }
        }
    }

    private fun clearPersonIdCardImage() {
        vm.verify.personIdCardUri = null
        vm.verify.personIdCardUrl = ""
    }

    /**
     * Follows the same upload-then-OCR pattern as the personal card, but writes to the
     * legal-person fields.
     */
    fun onLegalIdCardPicked(uri: Uri) {
        launchSave {
            vm.verify.legalIdOcrVerified = false
            vm.verify.legalIdCardUri = uri
            val url = imageUploader.uploadImage(uri, "identity")
            when (val result = repo.ocrIdcard(imageUploader.draft.reference(url))) {
                is com.solnevan.talent.core.network.ApiResult.Success -> {
                    val name = result.data.realName.trim()
                    val idNo = result.data.idNumber.trim()
                    val ok = name.isNotBlank() || idNo.isNotBlank()
                    if (!ok) {
                        clearLegalIdCardImage()
                        showError("身份证识别失败，请重新上传")
                        return@launchSave
                    }
                    vm.verify.legalIdCardUrl = url
                    if (name.isNotBlank()) vm.verify.legalPerson = name
                    if (idNo.isNotBlank()) vm.verify.idNumber = idNo
                    // Unlike the personal card, the verified flag needs both fields. For example,
                    // a recognized name with a blank number updates legalPerson but leaves
                    // legalIdOcrVerified false.
                    vm.verify.legalIdOcrVerified = name.isNotBlank() && idNo.isNotBlank()
                }
                is com.solnevan.talent.core.network.ApiResult.Error -> {
                    clearLegalIdCardImage()
                    showError(result.message.ifBlank { "身份证识别失败，请重新上传" })
                }
                is com.solnevan.talent.core.network.ApiResult.Exception -> {
                    clearLegalIdCardImage()
                    showError(result.e.message ?: "身份证识别失败")
                }
            }
        }
    }

    private fun clearLegalIdCardImage() {
        vm.verify.legalIdCardUri = null
        vm.verify.legalIdCardUrl = ""
    }

    /**
     * Differs from clearLegalIdCardImage by also clearing the verified flag. It runs whenever the
     * license image or its OCR changes, because a new license may name a different legal person.
     */
    private fun resetLegalIdOcrState() {
        vm.verify.legalIdCardUri = null
        vm.verify.legalIdCardUrl = ""
        vm.verify.legalIdOcrVerified = false
    }

    /**
     * The steps run in a fixed order. Name, number and ID format are checked; then the personal
     * certificate is submitted; only if that succeeds does the face init run. The Error and
     * Exception branches of the first call return, so a rejected certificate never starts face
     * verification. metaInfo is passed through unchanged.
     */
    fun submitPersonIdentityAuth(metaInfo: String = "") {
        launchSave {
            val name = vm.verify.personRealName.trim()
            val idNo = vm.verify.personIdNumber.trim()
            if (name.isBlank()) {
                showError("请输入姓名")
                return@launchSave
            }
            if (idNo.isBlank()) {
                showError("请输入身份证号")
                return@launchSave
            }
            if (!isValidChineseIdNumber(idNo)) {
                showError("身份证格式不正确")
                return@launchSave
            }
            // existingUrl may give null when no card image is kept; orEmpty then sends an empty
            // image field, and the media id is taken from the same stored URL.
            val certImage = imageUploader.draft.existingUrl(vm.verify.personIdCardUrl)
            when (val certResult = certificationRepo.submitPersonalCert(
                realName = name,
                idNumber = idNo,
                idcardImage = certImage.orEmpty(),
                certScene = "real_name",
                idcardImageMediaId = imageUploader.draft.id(vm.verify.personIdCardUrl)
            )) {
                is com.solnevan.talent.core.network.ApiResult.Success -> Unit
                is com.solnevan.talent.core.network.ApiResult.Error -> {
                    showError(certResult.message.ifBlank { "实名认证失败" })
                    return@launchSave
                }
                is com.solnevan.talent.core.network.ApiResult.Exception -> {
                    showError(certResult.e.message ?: "实名认证失败")
                    return@launchSave
                }
            }
            when (val initResult = certificationRepo.initPersonalFaceVerify("real_name", metaInfo)) {
                is com.solnevan.talent.core.network.ApiResult.Success -> {
                    // A success with a blank certifyId is treated as a failed init. Storing
                    // pendingPersonFaceAuth hands off to the caller, which later reports back
                    // through completePersonFaceVerify or reportPersonFaceVerifyStartFailed.
                    if (initResult.data.certifyId.isBlank()) {
                        showError("人脸识别初始化失败")
                    } else {
                        vm.verify.pendingPersonFaceAuth = initResult.data
                    }
                }
                is com.solnevan.talent.core.network.ApiResult.Error -> showError(initResult.message.ifBlank { "人脸认证初始化失败" })
                is com.solnevan.talent.core.network.ApiResult.Exception -> showError(initResult.e.message ?: "人脸认证初始化失败")
            }
        }
    }

    /**
     * Code 1003 goes to a plain toast rather than showError. Code 2003 gets its own message, and
     * every other code gets a generic failure message.
     */
    private fun showFaceVerifyFailure(zimCode: Int) {
        when (zimCode) {
            1003 -> AppToast.show("取消认证")
            2003 -> showError("设备时间设置不对，请设置设备时间")
            else -> showError("认证失败，请核对身份证信息")
        }
    }

    /**
     * runCatching drops any exception from the report, so a failed report never shows an error.
     * zimCode defaults to -1 when the caller has no result code.
     */
    fun reportPersonFaceVerifyStartFailed(certifyId: String, zimCode: Int = -1) {
        launchSave {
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
    }

    fun completePersonFaceVerify(certifyId: String, success: Boolean, zimCode: Int) {
        launchSave {
            // The report is sent first, and its failure is ignored, so it does not block
            // completion.
            runCatching {
                repo.reportVerifyAction(
                    scene = "person_face",
                    certifyId = certifyId,
                    success = success,
                    zimCode = zimCode,
                    companyId = vm.companySelect.companyId
                )
            }
            // For this code the flow stops before completePersonalFaceVerify, so the server
            // receives only the report above. Any other failure still calls completion with
            // success = false.
            if (!success && zimCode == 1003) {
                AppToast.show("取消认证")
                return@launchSave
            }
            when (val result = certificationRepo.completePersonalFaceVerify(certifyId, success, "real_name")) {
                is com.solnevan.talent.core.network.ApiResult.Success -> {
                    // A Success result with success = false means the server accepted the failed
                    // attempt. The user then sees the message chosen by showFaceVerifyFailure for
                    // the code.
                    if (success) {
                        applyPersonFaceVerified(result.data.certId, result.data.realName)
                    } else {
                        showFaceVerifyFailure(zimCode)
                    }
                }
                is com.solnevan.talent.core.network.ApiResult.Error -> showError(result.message.ifBlank { "人脸认证失败" })
                is com.solnevan.talent.core.network.ApiResult.Exception -> showError(result.e.message ?: "人脸认证失败")
            }
        }
    }

    /**
     * Marks the person as verified locally: the need flag is cleared and the info flags are set to
     * 1. This lets later needsPersonVerifyBefore checks pass without a refetch. The pending auth
     * is dropped so the caller does not start the face check again.
     */
    private fun applyPersonFaceVerified(certId: Int, realName: String) {
        vm.data.isNeedPersonVerify = false
        vm.data.personVerifyNeedReason = "none"
        vm.data.personVerifyPrompt = ""
        vm.data.personVerifyInfo = PersonVerifyInfo(
            certId = certId,
            realName = realName,
            idVerified = 1,
            faceVerified = 1,
            auditStatus = 1
        )
        vm.verify.pendingPersonFaceAuth = null
        // The routing block runs only when onPersonalCertifyDone is null. Otherwise the callback
        // decides what happens next.
        vm.onPersonalCertifyDone?.invoke() ?: run {
            // A selectedVerifyType of 0 falls back to the stored last type. For example, selected
            // 0 with a last type of 3 goes to COLLEAGUE_ASSIST, and any type other than 2 or 3
            // goes to VERIFY_OPTIONS.
            when (vm.verify.selectedVerifyType.takeIf { it != 0 } ?: vm.data.lastSelectedVerifyType) {
                2 -> vm.navigateToStep(RegisterStep.LICENSE_UPLOAD)
                3 -> vm.navigateToStep(RegisterStep.COLLEAGUE_ASSIST)
                else -> vm.navigateToStep(RegisterStep.VERIFY_OPTIONS)
            }
        }
    }

    /**
     * A non-blank legalPerson is required for every type; only the error text depends on whether
     * the type is 1. Type 1 also needs an ID number and runs licenseAnalyze. Type 3 opens
     * colleague assist, and all other types open the employment-certificate step.
     */
    fun nextIdentity(metaInfo: String = "") {
        launchSave {
            val legalPerson = vm.verify.legalPerson.trim()
            if (legalPerson.isBlank()) {
                showError(
                    if (vm.verify.selectedVerifyType == 1) "请输入法人代表姓名"
                    else "请输入真实姓名"
                )
                return@launchSave
            }
            when (vm.verify.selectedVerifyType) {
                1 -> {
                    val idNum = vm.verify.idNumber.trim()
                    if (idNum.isBlank()) {
                        showError("请输入身份证号")
                        return@launchSave
                    }
                    when (val result = repo.licenseAnalyze(
                        companyId = vm.companySelect.companyId,
                        licenseImage = imageUploader.draft.reference(vm.verify.licenseImageUrl),
                        legalPerson = legalPerson,
                        idNumber = idNum,
                        unifiedSocialCode = vm.verify.unifiedCode.ifBlank { null }
                    )) {
                        is com.solnevan.talent.core.network.ApiResult.Success -> {
                            val tips = result.data.tips.trim()
                            // When the analysis reports a complete verify with non-blank tips, the
                            // flow stops and keeps the tips in deferredVerifyTips; nothing is
                            // submitted.
                            if (result.data.isCompleteVerify == 1 && tips.isNotBlank()) {
                                vm.verify.deferredVerifyTips = tips
                                return@launchSave
                            }
                            // When legalFaceValid is 1, the submit goes ahead with no certifyId
                            // and no new face check; otherwise a face init starts.
                            if (result.data.legalFaceValid == 1) {
                                submitCompanyLegalFaceVerify(certifyId = null)
                            } else {
                                startCompanyLegalFaceVerify(legalPerson, metaInfo)
                            }
                        }
                        is com.solnevan.talent.core.network.ApiResult.Error -> showError(result.message)
                        is com.solnevan.talent.core.network.ApiResult.Exception -> showError(result.e.message ?: "核验失败")
                    }
                }
                3 -> vm.navigateToStep(RegisterStep.COLLEAGUE_ASSIST)
                else -> vm.navigateToStep(RegisterStep.EMPLOYMENT_CERT)
            }
        }
    }

    /**
     * The ID number is read again from vm.verify rather than passed in. A blank certifyId counts
     * as a failed init. The stored pendingCompanyFaceAuth is completed later through
     * completeCompanyLegalFaceVerify.
     */
    private suspend fun startCompanyLegalFaceVerify(legalPerson: String, metaInfo: String) {
        val idNum = vm.verify.idNumber.trim()
        when (val initResult = certificationRepo.initCommonFaceVerify(
            realName = legalPerson,
            idNumber = idNum,
            scene = "recruiter_legal_person",
            metaInfo = metaInfo
        )) {
            is com.solnevan.talent.core.network.ApiResult.Success -> {
                if (initResult.data.certifyId.isBlank()) {
                    showError("人脸识别初始化失败")
                } else {
                    vm.verify.pendingCompanyFaceAuth = initResult.data
                }
            }
            is com.solnevan.talent.core.network.ApiResult.Error -> showError(initResult.message.ifBlank { "人脸识别初始化失败" })
            is com.solnevan.talent.core.network.ApiResult.Exception -> showError(initResult.e.message ?: "人脸识别初始化失败")
        }
    }

    /**
     * Hides the dialog but keeps the mismatch name, so continueAfterLicenseUpload will show it
     * again.
     */
    fun dismissLicenseCompanyNameMismatch() {
        vm.verify.licenseCompanyMismatchVisible = false
    }

    fun confirmLicenseCompanyNameChange() {
        launchSave {
            val companyName = vm.verify.licenseCompanyMismatchName.trim()
            // A blank mismatch name returns silently, with no request and no message.
            if (companyName.isBlank()) return@launchSave
            when (val result = repo.confirmLicenseCompanyChange(
                companyName = companyName,
                licenseImage = imageUploader.draft.reference(vm.verify.licenseImageUrl),
                verifyType = vm.verify.selectedVerifyType,
                legalPerson = vm.verify.legalPerson,
                creditCode = vm.verify.unifiedCode
            )) {
                is com.solnevan.talent.core.network.ApiResult.Success -> {
                    // The returned workflow is applied before the mismatch is cleared and
                    // navigation happens, following the same apply-then-navigate order as the
                    // other success paths.
                    vm.applyVerifyWorkflow(result.data.workflow)
                    clearLicenseCompanyMismatch()
                    AppToast.show("修改成功")
                    vm.navigateByVerifyWorkflow(result.data.workflow, onProtocolError = showError)
                }
                is com.solnevan.talent.core.network.ApiResult.Error -> showError(result.message.ifBlank { "修改失败" })
                is com.solnevan.talent.core.network.ApiResult.Exception -> showError(result.e.message ?: "修改失败")
            }
        }
    }

    /**
     * A companyId of 0 or less means no company is chosen, so no request is sent. The early
     * returns exit this function only, and its callers do nothing after it.
     */
    private suspend fun saveLicenseAndContinue(resetEmploymentMaterials: Boolean = false) {
        if (vm.companySelect.companyId <= 0) {
            showError("请先选择公司")
            return
        }
        when (val result = repo.licenseSave(
            companyId = vm.companySelect.companyId,
            licenseImage = imageUploader.draft.reference(vm.verify.licenseImageUrl),
            verifyType = vm.verify.selectedVerifyType,
            resetEmploymentMaterials = resetEmploymentMaterials
        )) {
            is com.solnevan.talent.core.network.ApiResult.Success -> {
                val data = result.data
                val registryCheck = data.registryCheck
                if (registryCheck == null) {
                    showError("营业执照核验结果缺失")
                    return
                }
                // The legal person and credit code from the registry check are copied before the
                // mismatch test. They are therefore set even when a mismatch stops the flow, and
                // confirmLicenseCompanyNameChange sends them.
                vm.verify.legalPerson = registryCheck.legalPerson
                vm.verify.unifiedCode = registryCheck.creditCode
                if (data.companyMismatchName.isNotBlank()) {
                    vm.verify.licenseCompanyMismatchName = data.companyMismatchName
                    vm.verify.licenseCompanyMismatchVisible = true
                    return
                }
                // The checks run in order: a mismatch, then an unsaved license, then a missing
                // workflow. Each stops the flow without navigating.
                if (!data.saved) {
                    showError("营业执照未保存，请重试")
                    return
                }
                val workflow = data.workflow ?: run {
                    showError("认证状态获取失败")
                    return
                }
                // Only the decision value "normal" selects the verified toast; any other value,
                // including an empty one, selects the manual-review toast.
                val toastMsg = if (registryCheck.decision == "normal") {
                    "企业登记信息已核实"
                } else {
                    "企业信息待人工核实"
                }
                AppToast.show(toastMsg)
                vm.applyVerifyWorkflow(workflow)
                vm.navigateByVerifyWorkflow(workflow, onProtocolError = showError)
            }
            is com.solnevan.talent.core.network.ApiResult.Error -> showError(result.message.ifBlank { "保存营业执照失败" })
            is com.solnevan.talent.core.network.ApiResult.Exception -> showError(result.e.message ?: "保存营业执照失败")
        }
    }

    private fun clearLicenseImageState() {
        vm.verify.licenseImageUri = null
        vm.verify.licenseImageUrl = ""
        vm.verify.licenseImagePreviewUrl = ""
        vm.verify.ocrResult = null
        clearLicenseCompanyMismatch()
        vm.verify.legalPerson = ""
        vm.verify.unifiedCode = ""
        resetLegalIdOcrState()
    }

    private fun clearLicenseCompanyMismatch() {
        vm.verify.licenseCompanyMismatchName = ""
        vm.verify.licenseCompanyMismatchVisible = false
    }

    /**
     * Unlike the person flow, every failure, code 1003 included, goes to showFaceVerifyFailure and
     * the server completion is skipped. Only a success submits the type-1 materials with this
     * certifyId.
     */
    fun completeCompanyLegalFaceVerify(certifyId: String, success: Boolean, zimCode: Int) {
        launchSave {
            runCatching {
                repo.reportVerifyAction(
                    scene = "legal_face",
                    certifyId = certifyId,
                    success = success,
                    zimCode = zimCode,
                    companyId = vm.companySelect.companyId
                )
            }
            if (!success) {
                showFaceVerifyFailure(zimCode)
                return@launchSave
            }
            submitCompanyLegalFaceVerify(certifyId = certifyId)
        }
    }

    /**
     * Mirrors reportPersonFaceVerifyStartFailed, but uses the legal-face scene. Report errors are
     * swallowed and the default code is -1.
     */
    fun reportCompanyLegalFaceVerifyStartFailed(certifyId: String, zimCode: Int = -1) {
        launchSave {
            runCatching {
                repo.reportVerifyAction(
                    scene = "legal_face",
                    certifyId = certifyId,
                    success = false,
                    zimCode = zimCode,
                    companyId = vm.companySelect.companyId
                )
            }
        }
    }

    /**
     * certifyId is null when nextIdentity found the legal face already valid, and faceImage is
     * always sent as null.
     */
    private suspend fun submitCompanyLegalFaceVerify(certifyId: String?) {
        val submitResult = repo.submitVerifyType1(
            companyId = vm.companySelect.companyId,
            licenseImage = imageUploader.draft.reference(vm.verify.licenseImageUrl),
            legalPerson = vm.verify.legalPerson.trim(),
            idNumber = vm.verify.idNumber.trim(),
            faceImage = null,
            unifiedSocialCode = vm.verify.unifiedCode.ifBlank { null },
            certifyId = certifyId
        )
        when (submitResult) {
            is com.solnevan.talent.core.network.ApiResult.Success -> {
                // The pending face auth is cleared before the workflow check, so it is gone even
                // when a missing workflow ends the flow with an error.
                vm.verify.pendingCompanyFaceAuth = null
                val workflow = submitResult.data.workflow ?: run {
                    showError("认证状态获取失败")
                    return
                }
                vm.applyVerifyWorkflow(workflow)
                vm.navigateByVerifyWorkflow(workflow, onProtocolError = showError)
            }
            is com.solnevan.talent.core.network.ApiResult.Error -> showError(submitResult.message)
            is com.solnevan.talent.core.network.ApiResult.Exception -> showError(submitResult.e.message ?: "提交失败")
        }
    }

    /**
     * The URI is set before the upload and the URL after it. submitEmploymentCert checks
     * certImageUrl, so only a finished upload lets the user submit.
     */
    fun onCertImagePicked(uri: Uri) {
        launchSave {
            vm.verify.certImageUri = uri
            vm.verify.certImageUrl = imageUploader.uploadImage(uri, "employment_proof")
        }
    }

    /**
     * The downloaded flag and template URL are set only after the image is saved.
     * submitEmploymentCert refuses to run until that flag is true. The try block catches any
     * Throwable from the download or save, including the IOExceptions thrown there, and shows its
     * message.
     */
    fun downloadEmploymentTemplate() {
        launchSave {
            val failMessage = "在职证明模板下载失败"
            when (val result = repo.downloadEmploymentTemplate(vm.companySelect.companyId)) {
                is com.solnevan.talent.core.network.ApiResult.Success -> {
                    val templateUrl = result.data.displayUrl
                    if (templateUrl.isBlank()) {
                        showError("在职证明模板地址为空")
                        return@launchSave
                    }
                    try {
                        val savedMessage = downloadTemplateToAlbum(templateUrl)
                        vm.verify.employmentTemplateDownloaded = true
                        vm.verify.employmentTemplateUrl = templateUrl
                        AppToast.show("已保存模板到相册：$savedMessage")
                    } catch (e: Throwable) {
                        showError(e.message ?: failMessage)
                    }
                }
                is com.solnevan.talent.core.network.ApiResult.Error -> showError(result.message)
                is com.solnevan.talent.core.network.ApiResult.Exception -> showError(result.e.message ?: failMessage)
            }
        }
    }

    /**
     * execute() blocks, so the call runs on Dispatchers.IO, and use closes the response on every
     * path. The whole body is read into memory before the extension check.
     */
    private suspend fun downloadTemplateToAlbum(url: String): String = withContext(Dispatchers.IO) {
        okHttpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("下载失败，状态码 ${response.code}")
            }
            val body = response.body ?: throw IOException("下载内容为空")
            val contentType = response.header("Content-Type")
            val bytes = body.bytes()
            val ext = resolveExtension(url, contentType)
            // Only these three lowercase extensions pass; any other result of resolveExtension
            // throws. The timestamp in the name keeps repeated downloads from sharing a display
            // name.
            if (ext !in setOf(".jpg", ".jpeg", ".png")) {
                throw IOException("模板图片生成失败")
            }
            val fileName = "在职证明_${System.currentTimeMillis()}$ext"
            saveImageBytesToAlbum(fileName, bytes, contentType)
        }
    }

    /**
     * The extension comes from the URL path when the text after the last dot is 2 to 5 letters or
     * digits. For example, ".../tpl.png?v=2" gives ".png", and ".../file.webp" gives ".webp"
     * without looking at the content type. ".../download" has no dot, so the content type decides,
     * and anything unknown or null gives ".jpg".
     */
    private fun resolveExtension(url: String, contentType: String?): String {
        val clean = url.substringBefore('?')
        val fromPath = clean.substringAfterLast('/').substringAfterLast('.', "")
        if (fromPath.length in 2..5 && fromPath.all { it.isLetterOrDigit() }) {
            return ".$fromPath"
        }
        return when {
            contentType?.contains("png", ignoreCase = true) == true -> ".png"
            contentType?.contains("jpeg", ignoreCase = true) == true -> ".jpg"
            contentType?.contains("jpg", ignoreCase = true) == true -> ".jpg"
            else -> ".jpg"
        }
    }

    /** 写入系统相册（Pictures/RecruitTalent），使用手机相册可直接查看。 */
    private fun saveImageBytesToAlbum(displayName: String, bytes: ByteArray, contentType: String?): String {
        // The MIME type follows the file name first; the header value is used only for names
        // without a png, jpg or jpeg ending, and image/jpeg is the last fallback.
        val mimeType = when {
            displayName.endsWith(".png", ignoreCase = true) -> "image/png"
            displayName.endsWith(".jpg", ignoreCase = true) || displayName.endsWith(".jpeg", ignoreCase = true) -> "image/jpeg"
            !contentType.isNullOrBlank() -> contentType
            else -> "image/jpeg"
        }
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            // From Android Q on, the image goes into a named Pictures subfolder and is marked
            // pending, so other apps do not see a half-written file. The flag is cleared after the
            // write. Older versions set neither the folder nor the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/RecruitTalent")
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }
        // A null from insert or openOutputStream becomes an IOException, which
        // downloadEmploymentTemplate catches and shows.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("无法在相册创建图片")
        resolver.openOutputStream(uri)?.use { stream ->
            stream.write(bytes)
        } ?: throw IOException("无法写入图片")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
        }
        // The returned label is for the toast only and is not a file path.
        return "相册/$displayName"
    }

    /**
     * The checks run in order: template downloaded, then certificate uploaded, and only then the
     * type-2 submit with both image references. The Error branch passes the server message through
     * as-is, and a missing workflow is an error.
     */
    fun submitEmploymentCert() {
        launchSave {
            if (!vm.verify.employmentTemplateDownloaded) {
                showError("请先下载在职证明模板")
                return@launchSave
            }
            if (vm.verify.certImageUrl.isBlank()) {
                showError("请上传在职证明")
                return@launchSave
            }
            when (val result = repo.submitVerifyType2(
                companyId = vm.companySelect.companyId,
                licenseImage = imageUploader.draft.reference(vm.verify.licenseImageUrl),
                legalPerson = vm.verify.legalPerson.trim(),
                employmentCertImage = imageUploader.draft.reference(vm.verify.certImageUrl),
                unifiedSocialCode = vm.verify.unifiedCode.ifBlank { null }
            )) {
                is com.solnevan.talent.core.network.ApiResult.Success -> {
                    val workflow = result.data.workflow ?: run {
                        showError("认证状态获取失败")
                        return@launchSave
                    }
                    vm.applyVerifyWorkflow(workflow)
                    vm.navigateByVerifyWorkflow(workflow, onProtocolError = showError)
                }
                is com.solnevan.talent.core.network.ApiResult.Error -> showError(result.message)
                is com.solnevan.talent.core.network.ApiResult.Exception -> showError(result.e.message ?: "提交失败")
            }
        }
    }

}
