/*
 * Renders the personal identity step of recruiter registration and drives its face check. ID card
 * picks, mode switches and field edits all go into the view model's verify state. The bottom
 * button calls submitPersonIdentityAuth with face meta info read from the activity, or from the
 * plain context if no activity is found. When the view model then exposes a pending face auth with
 * a certify id, an effect consumes it and launches the face check. Launch failure and the final
 * result are routed back to the view model under that id.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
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
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 个人实名认证：拍照识别身份证或手动填写姓名与身份证号，提交后进入人脸识别。
 * The face check starts once the view model holds a pending certify id, as on the legal-person step.
 */
@Composable
internal fun PersonIdentityStep(vm: RecruiterRegisterViewModel) {
    val context = LocalContext.current
    // findActivity may yield null. In that case the face check is reported as failed to start,
    // while meta info reading falls back to the context.
    val activity = context.findActivity()
    val pendingFaceAuth = vm.verify.pendingPersonFaceAuth
    // Keyed on the certify id, so the effect runs again only when the id changes, not on every
    // recomposition.
    LaunchedEffect(pendingFaceAuth?.certifyId) {
        val certifyId = pendingFaceAuth?.certifyId.orEmpty()
        // A null or blank id means there is nothing to start.
        if (certifyId.isBlank()) return@LaunchedEffect
        // The pending auth is consumed before the launch, whatever the outcome. Failures are
        // reported separately through onPersonFaceVerifyStartFailed.
        vm.consumePendingPersonFaceAuth()
        val act = activity
        if (act == null) {
            vm.onPersonFaceVerifyStartFailed(certifyId)
        } else {
            // Both the launch-failure path and the result carry this certify id back to the view
            // model. The result also passes the pass flag and a code.
            startAliyunFaceVerify(
                activity = act,
                certifyId = certifyId,
                onLaunchFailed = { vm.onPersonFaceVerifyStartFailed(certifyId) },
                onResult = { passed, code -> vm.completePersonFaceVerify(certifyId, passed, code) }
            )
        }
    }
    // The picker is limited to one image. Only the first returned uri reaches the view model, and
    // an empty pick does nothing.
    val pickIdCard = rememberMatissePicker(MatisseMediaType.Image, { 1 }) { uris ->
        uris.firstOrNull()?.let(vm::onPersonIdCardPicked)
    }
    Box(Modifier.fillMaxSize()) {
        // The 116 dp bottom padding leaves room under the last row for the action button drawn
        // over the list at the Box's bottom. That button is 44 dp tall, with 16 dp padding on each
        // side plus the navigation bar inset.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 20.dp, bottom = 116.dp)
        ) {
            Text("请完成个人实名认证", color = AppColor.textMain, fontSize = AppTypography.size18)
            // A blank server prompt falls back to the built-in notice text.
            Notice(
                vm.data.personVerifyPrompt.ifBlank { "请填写您的真实身份信息，填写后将无法修改" },
                Modifier.padding(vertical = 16.dp)
            )
            // In manual mode only the photo-recognize entry is offered. Otherwise the ID card
            // upload and the manual-input entry appear. The name and number rows below show in
            // both modes.
            if (vm.verify.personIdentityManualMode) {
                PersonIdentityUploadEntry("拍照识别", R.drawable.legacy_ic_identity_face_phone, vm::startPersonIdentityPhotoRecognize)
            } else {
                // A freshly picked uri takes precedence over the stored url. With neither,
                // imageModel is null and isReupload is false.
                PersonIdentityCardUpload(
                    imageModel = vm.verify.personIdCardUri ?: vm.verify.personIdCardUrl.ifBlank { null },
                    isReupload = vm.verify.personIdCardUri != null || vm.verify.personIdCardUrl.isNotBlank(),
                    onClick = { pickIdCard() },
                    modifier = Modifier.fillMaxWidth()
                )
                PersonIdentityUploadEntry("手动输入", R.drawable.legacy_ic_identity_face_edit, vm::switchPersonIdentityManualInput)
            }
            // Edits write straight into the view model's verify state. The ok mark on both rows
            // follows personOcrVerified.
            PersonIdentityInputRow(
                label = "真实姓名",
                value = vm.verify.personRealName,
                placeholder = "请输入姓名",
                showOk = vm.verify.personOcrVerified,
                modifier = Modifier.padding(top = 16.dp)
            ) { vm.verify.personRealName = it }
            PersonIdentityInputRow(
                label = "身份证号",
                value = vm.verify.personIdNumber,
                placeholder = "请输入身份证号",
                showOk = vm.verify.personOcrVerified,
                keyboardType = KeyboardType.Ascii
            ) { vm.verify.personIdNumber = it }
        }
        // The button's spinner follows the shared flow loading flag.
        RegisterPrimaryAction(
            text = "开始人脸认证",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(16.dp)
                .height(44.dp),
            loading = vm.flow.isLoading,
            onClick = { vm.submitPersonIdentityAuth(readAliyunFaceMetaInfo(activity ?: context)) }
        )
    }
}
