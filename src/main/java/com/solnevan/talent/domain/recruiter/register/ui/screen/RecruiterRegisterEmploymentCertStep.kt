/*
 * Builds the recruiter registration step where the user uploads an employment certificate, either
 * as a camera photo or as a PNG, JPEG or PDF file. The camera, the album callback and the system
 * document picker all pass the chosen URI to vm.onCertImagePicked. The view model's verify state
 * (certImageUrl and certImageUri) then drives the preview, the "uploaded PDF" notice and whether
 * submit is enabled. A local showUploadSheet flag opens the chooser sheet, and each sheet action
 * clears that flag before launching its picker.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberCommonMediaLauncher
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.ui.components.AppActionSheetGap
import com.solnevan.talent.ui.components.AppActionSheetRow
import com.solnevan.talent.ui.components.AppBottomSheetScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun EmploymentCertStep(
    vm: RecruiterRegisterViewModel,
    onShowExitActions: () -> Unit,
) {
    // The shared media launcher takes maxSelectable as a lambda, so this remembered lambda returns
    // 1 and keeps the same instance across recompositions, limiting selection to one image.
    val captureMaxCount = remember { { 1 } }
    // Album results arrive as a list, and only the first URI is forwarded. An empty list does
    // nothing, so any existing certificate is left untouched.
    val onGalleryPicked: (List<Uri>) -> Unit = remember(vm) {
        { uris: List<Uri> -> uris.firstOrNull()?.let { vm.onCertImagePicked(it) } }
    }
    // The camera result goes straight to the same handler through a method reference. Keying on vm
    // rebuilds the reference if the view model instance changes.
    val onCameraPicked = remember(vm) { vm::onCertImagePicked }
    val mediaLauncher = rememberCommonMediaLauncher(
        type = MatisseMediaType.Image,
        maxSelectable = captureMaxCount,
        onAlbumResult = onGalleryPicked,
        onPhotoResult = onCameraPicked,
    )
    // Sheet visibility is plain composition state rather than view model state, so it is lost if
    // this step leaves composition.
    var showUploadSheet by remember { mutableStateOf(false) }

    // OpenDocument delivers null when the user backs out of the picker. Null is ignored, so a
    // cancelled pick keeps the current certificate.
    val documentLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri != null) vm.onCertImagePicked(uri)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, top = 20.dp, bottom = 116.dp)
        ) {
            RegisterAuthStepProgress(
                step = 1,
                labels = listOf("营业执照", "在职证明"),
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "你的公司全称",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size15,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the company name all remaining row width inside the fixed
                    // 40dp-high row.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = vm.companySelect.companyName,
                        color = AppColor.textMain,
                        fontSize = AppTypography.size15,
                    )
                }
            }
            HorizontalDivider(
                modifier = Modifier.padding(end = 16.dp),
                thickness = 0.7.dp,
                color = regLine
            )

            // 上传图片/PDF 框
            val isHasCert = vm.verify.certImageUrl.isNotBlank()
            val context = LocalContext.current
            // Picked content URIs often lack a file extension, so besides the uploaded URL's
            // suffix the whole URI string is searched for "pdf" in any case, and the URI's MIME
            // type is asked of the content resolver.
            val isPdf = vm.verify.certImageUrl.endsWith(".pdf", ignoreCase = true) ||
                    vm.verify.certImageUri?.toString()?.contains("pdf", ignoreCase = true) == true ||
                    vm.verify.certImageUri?.let { context.contentResolver.getType(it) } == "application/pdf"
            // A PDF is not rendered as an image, so the placeholder drawable is shown instead.
            // Otherwise the local URI is preferred and the URL string is used only when the URI is
            // null; for example, with a null URI and a URL ending in .jpg, the preview loads that
            // URL.
            val previewModel = if (isPdf) R.drawable.legacy_ic_business_working_original
            else vm.verify.certImageUri ?: vm.verify.certImageUrl
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 16.dp, top = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The button label switches to re-upload once certImageUrl is non-blank. The main
                // click only opens the chooser sheet and does not launch a picker directly.
                RegisterAuthImageUploadBox(
                    imageUrl = previewModel,
                    placeholderImage = R.drawable.legacy_ic_business_working_original,
                    buttonText = if (!isHasCert) "上传照片" else "重新上传",
                    showCapsule = true,
                    secondaryText = "下载模版",
                    onSecondaryClick = remember(vm) { { vm.downloadEmploymentTemplate() } },
                    onClick = remember { { showUploadSheet = true } },
                )
            }

            // Both conditions are needed because isPdf can already be true from the URI or its
            // MIME type alone. Requiring a non-blank certImageUrl keeps the notice hidden until
            // that URL is set.
            if (isPdf && isHasCert) {
                Text(
                    text = "PDF 文件已上传",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, end = 16.dp),
                    color = Color(0xFF71C66B),
                    textAlign = TextAlign.Center,
                    fontSize = AppTypography.size13,
                )
            }

            RegisterAuthTips(
                items = listOf(
                    "下载模板后打印并加盖公章，请勿自行修改",
                    "落款日期在30日以内",
                    "证明中需包含公司授权您招聘的信息"
                ),
                highlights = listOf(
                    "打印并加盖公章，请勿自行修改"
                ),
            )
        }

        // Aligned to the bottom of the outer Box, this area floats over the scrolling column.
        // Submit is enabled by the same non-blank certImageUrl check that drives the upload button
        // label.
        RegisterAuthBottomArea(
            modifier = Modifier.align(Alignment.BottomCenter),
            primaryText = "提交",
            loading = vm.flow.isLoading,
            primaryEnabled = vm.verify.certImageUrl.isNotBlank(),
            onOtherVerify = remember(vm) { { vm.navigateToStep(RegisterStep.VERIFY_OPTIONS) } },
            onSwitchIdentity = onShowExitActions,
            onSubmit = remember(vm) { { vm.submitEmploymentCert() } },
        )
    }

    // 上传类型选择底部弹窗
    EmploymentUploadTypeSheet(
        visible = showUploadSheet,
        onDismiss = remember { { showUploadSheet = false } },
        onTakePhoto = remember(mediaLauncher) {
            {
                // The sheet flag is cleared before the camera launches, so the sheet is already
                // gone when the user returns.
                showUploadSheet = false
                mediaLauncher.takePhoto()
            }
        },
        onPickFile = remember(documentLauncher) {
            {
                showUploadSheet = false
                // Passing the shared MIME array limits the system picker to PNG, JPEG and PDF
                // documents.
                documentLauncher.launch(EmploymentCertMimeTypes)
            }
        }
    )
}

/**
 * Shows a stateless chooser whose visibility is owned by the caller. Its three rows are camera,
 * album/file and cancel. The cancel row reuses onDismiss, so cancelling behaves the same as
 * dismissing the sheet.
 */
@Composable
internal fun EmploymentUploadTypeSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onTakePhoto: () -> Unit,
    onPickFile: () -> Unit,
) {
    AppBottomSheetScaffold(
        visible = visible,
        onDismiss = onDismiss,
        cornerRadius = 10.dp,
        scrimColor = Color(0x4D000000),
    ) {
        AppActionSheetRow(
            text = "拍照",
            color = AppColor.textMain,
            modifier = Modifier.height(52.dp),
            onClick = onTakePhoto
        )
        HorizontalDivider(thickness = 0.7.dp, color = regLine)
        AppActionSheetRow(
            text = "相册/文件",
            color = AppColor.textMain,
            modifier = Modifier.height(52.dp),
            onClick = onPickFile
        )
        AppActionSheetGap(height = 8.dp, color = AppColor.bgInput)
        AppActionSheetRow(
            text = "取消",
            color = AppColor.placeholder,
            modifier = Modifier.height(52.dp),
            onClick = onDismiss
        )
    }
}

/**
 * Top-level MIME list handed to OpenDocument. It is an Array, so its elements stay mutable even
 * though the reference is a val.
 */
val EmploymentCertMimeTypes = arrayOf(
    "image/png",
    "image/jpeg",
    "application/pdf"
)
