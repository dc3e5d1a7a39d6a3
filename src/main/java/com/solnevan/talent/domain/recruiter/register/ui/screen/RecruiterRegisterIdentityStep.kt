/*
 * Renders the identity step of recruiter registration and drives its side effects from state held
 * on the view model's verify and flow objects. When verify type 1 is selected, the screen adds an
 * ID-number field, a photo-recognition entry and an ID-card preview; for any other type it shows
 * only the name field. A LaunchedEffect keyed on the pending certify id consumes that request,
 * starts face verification and reports either a launch failure or the result back to the view
 * model. Submitting calls nextIdentity with face meta info read from the activity, or from the
 * plain context when there is no activity. A tips dialog that can't be dismissed by back or
 * outside taps appears whenever the deferred tips text is non-blank.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Type 1 gets the legal-person wording and every other value, unknown ones included, gets the
 * real-name wording. Both branches keep the field editable.
 */
fun recruiterIdentityNameInputPolicy(verifyType: Int): RecruiterIdentityNameInputPolicy =
    if (verifyType == 1) {
        RecruiterIdentityNameInputPolicy(
            label = "法人姓名",
            placeholder = "填写法人姓名",
            readOnly = false
        )
    } else {
        RecruiterIdentityNameInputPolicy(
            label = "真实姓名",
            placeholder = "填写姓名",
            readOnly = false
        )
    }

@Composable
internal fun IdentityStep(
    vm: RecruiterRegisterViewModel,
    onShowExitActions: () -> Unit,
    onDeferredTipsDismiss: () -> Unit = {}
) {
    val context = LocalContext.current
    // The code allows for a null result here: the face effect then reports a start failure instead
    // of launching, and submit falls back to the context.
    val activity = context.findActivity()
    val policy = recruiterIdentityNameInputPolicy(vm.verify.selectedVerifyType)
    val pendingFaceAuth = vm.verify.pendingCompanyFaceAuth
    // Starts the pending legal-person face verification once per certify id.
    LaunchedEffect(pendingFaceAuth?.certifyId) {
        // A missing request and a blank id are treated alike, so the effect returns without doing
        // anything.
        val certifyId = pendingFaceAuth?.certifyId.orEmpty()
        if (certifyId.isBlank()) return@LaunchedEffect
        // The request is consumed before the launch is attempted, so the failure and result
        // callbacks in both branches always run after consumption.
        vm.consumePendingCompanyFaceAuth()
        val act = activity
        if (act == null) {
            vm.onCompanyLegalFaceVerifyStartFailed(certifyId)
        } else {
            startAliyunFaceVerify(
                activity = act,
                certifyId = certifyId,
                onLaunchFailed = { vm.onCompanyLegalFaceVerifyStartFailed(certifyId) },
                onResult = { passed, code ->
                    vm.completeCompanyLegalFaceVerify(certifyId, passed, code)
                }
            )
        }
    }
    // The count lambda limits selection to one image. Only the first returned uri is forwarded,
    // and an empty result changes nothing.
    val pickLegalIdCard = rememberMatissePicker(MatisseMediaType.Image, { 1 }, true) { uris ->
        val uri = uris.firstOrNull()
        if (uri != null) {
            vm.onLegalIdCardPicked(uri)
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The 116dp bottom padding leaves scroll room under the bottom area, which is drawn over
        // this column at the bottom of the Box.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp)
                .padding(top = 20.dp, bottom = 116.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The second progress label follows the verify type, so it switches as soon as the
            // selected type changes.
            RegisterAuthStepProgress(
                step = 1,
                labels = listOf(
                    "营业执照",
                    if (vm.verify.selectedVerifyType == 1) "法人扫脸" else "在职证明"
                )
            )
            Text(
                text = if (vm.verify.selectedVerifyType == 1) {
                    // The name is trimmed only for display. A blank name still shows the prompt,
                    // just without a name in it.
                    val legal = vm.verify.legalPerson.trim()
                    if (legal.isBlank()) {
                        "请输入法人： 身份证号码"
                    } else {
                        "请输入法人：$legal 身份证号码"
                    }
                } else {
                    "请输入您的真实姓名"
                },
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp)
                    .padding(end = 16.dp)
            )
            Notice(
                "请填写您的真实身份信息，填写后将无法修改",
                Modifier.padding(top = 20.dp, end = 16.dp)
            )
            RegisterAuthInputRow(
                label = policy.label,
                value = vm.verify.legalPerson,
                placeholder = policy.placeholder,
                readOnly = policy.readOnly,
                onChange = { next ->
                    if (vm.verify.selectedVerifyType == 1 && next != vm.verify.legalPerson) {
                        // The OCR-verified flag is cleared only when the value really differs.
                        // Re-emitting the same text keeps the badge.
                        vm.verify.legalIdOcrVerified = false
                    }
                    vm.verify.legalPerson = next
                }
            )
            if (vm.verify.selectedVerifyType == 1) {
                // Any edit to the ID number clears the verified flag, so the Ok badge shows only
                // until the user changes the number.
                LegalIdOcrInputRow(
                    label = "法人身份证",
                    value = vm.verify.idNumber,
                    placeholder = "请输入身份证号",
                    badge = when {
                        vm.verify.legalIdOcrVerified -> OcrBadgeState.Ok
                        else -> OcrBadgeState.None
                    },
                    keyboardType = KeyboardType.Ascii,
                    onChange = {
                        vm.verify.idNumber = it
                        vm.verify.legalIdOcrVerified = false
                    }
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted spacer pushes the upload entry to the end of the row.
                    Spacer(Modifier.weight(1f))
                    PersonIdentityUploadEntry(
                        text = "拍照识别",
                        iconRes = R.drawable.legacy_ic_identity_face_phone,
                        onClick = { pickLegalIdCard() }
                    )
                }
                // The preview appears once either a local uri or a remote url exists, and the
                // local uri wins as the image. The reupload flag depends only on the url: a picked
                // uri with a blank url is not treated as a reupload.
                if (vm.verify.legalIdCardUri != null || vm.verify.legalIdCardUrl.isNotBlank()) {
                    PersonIdentityCardUpload(
                        imageModel = vm.verify.legalIdCardUri ?: vm.verify.legalIdCardUrl,
                        isReupload = vm.verify.legalIdCardUrl.isNotBlank(),
                        onClick = { pickLegalIdCard() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, end = 16.dp)
                    )
                }
            }
        }
        RegisterAuthBottomArea(
            modifier = Modifier.align(Alignment.BottomCenter),
            primaryText = "下一步",
            loading = vm.flow.isLoading,
            primaryEnabled = if (vm.verify.selectedVerifyType == 1) {
                // Under type 1 the button needs at least two characters, so "1" stays disabled and
                // "11" enables it. For other types the button is always enabled.
                vm.verify.idNumber.length > 1
            } else {
                true
            },
            onOtherVerify = { vm.navigateToStep(RegisterStep.VERIFY_OPTIONS) },
            onSwitchIdentity = onShowExitActions,
            onSubmit = {
                vm.nextIdentity(readAliyunFaceMetaInfo(activity ?: context))
            }
        )
    }
    val deferredVerifyTips = vm.verify.deferredVerifyTips
    // The dialog is composed only while the tips are non-blank, so it disappears once consuming
    // the tips clears the text.
    if (deferredVerifyTips.isNotBlank()) {
        // The confirm action is the only way to close the dialog: it consumes the tips, then
        // notifies the caller.
        AppCenterDialog(
            visible = true,
            title = "温馨提示",
            onDismiss = {
                vm.consumeDeferredVerifyTips()
                onDeferredTipsDismiss()
            },
            confirmText = "我知道了→立即使用",
            dismissOnBack = false,
            dismissOnClickOutside = false
        ) {
            Text(
                text = deferredVerifyTips,
                color = AppColor.textSub,
                fontSize = AppTypography.size15
            )
        }
    }
}
