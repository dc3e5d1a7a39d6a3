/*
 * Jetpack Compose screen for the business-license step of recruiter registration, where the user
 * picks one license image from the album or takes one with the camera. LicenseUploadStep reads the
 * view model's verify, companySelect and flow state and sends every chosen image to
 * vm.onLicenseImagePicked. The camera path runs in order: the guide sheet sets a pending flag and
 * asks for camera permission, then an effect opens the camera once both flag and grant are true,
 * writing into a file made by createLicenseCaptureUri. LicenseCompanyMismatchPopup shows the name
 * from the license when the view model reports a mismatch, and Next stays disabled until an image
 * exists and no mismatch name remains.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.PermissionConfig
import com.solnevan.talent.core.ui.rememberPermissionRequest
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import java.io.File

/**
 * Draws the license step and wires the picker, permission and camera flows to the view model;
 * onShowExitActions runs from the bottom area's switch-identity action.
 */
@Composable
internal fun LicenseUploadStep(
    vm: RecruiterRegisterViewModel,
    onShowExitActions: () -> Unit,
) {
    val context = LocalContext.current
    // Limited to one selection, so only the first URI is forwarded; an empty result, such as a
    // cancelled pick, forwards nothing.
    val pickLicenseImage = rememberMatissePicker(
        type = MatisseMediaType.Image,
        maxSelectable = { 1 },
    ) { uris ->
        uris.firstOrNull()?.let(vm::onLicenseImagePicked)
    }
    // Held with plain remember, so the sheet and the pending flag reset on activity recreation;
    // cameraImageUri uses rememberSaveable so the capture target outlives recreation while the
    // camera app is in front.
    var showUploadGuide by remember { mutableStateOf(false) }
    // Separates a grant that follows a tap on the camera button from a grant that already exists,
    // so holding the permission alone never opens the camera.
    var pendingCameraAfterPermission by remember { mutableStateOf(false) }
    var cameraImageUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    // Render() below must be composed on every pass for this request's own UI to appear.
    val cameraPermissionRequest = rememberPermissionRequest(
        config = PermissionConfig(
            permission = Manifest.permission.CAMERA,
            displayName = "相机权限使用说明",
            rationale = "我们需要您的相机权限，将用于拍摄营业执照照片",
        ),
    )
    // TakePicture writes into the URI given at launch and reports only success; on false the
    // earlier image is left unchanged.
    val takePictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { captured ->
        if (captured) {
            cameraImageUri?.let(vm::onLicenseImagePicked)
        }
    }
    // Opens the camera once the permission requested from the guide sheet has been granted.
    LaunchedEffect(cameraPermissionRequest.isGranted, pendingCameraAfterPermission) {
        // Reruns whenever either key changes. Example: with permission already granted, setting
        // the pending flag alone restarts the effect and the camera opens at once.
        if (!pendingCameraAfterPermission || !cameraPermissionRequest.isGranted) return@LaunchedEffect
        // Cleared before launching, so a later change in permission state cannot open the camera a
        // second time.
        pendingCameraAfterPermission = false
        val uri = createLicenseCaptureUri(context)
        // Saved before launch because the result callback reads this field, not the launch
        // argument.
        cameraImageUri = uri
        takePictureLauncher.launch(uri)
    }
    cameraPermissionRequest.Render()
    // A non-blank preview URL wins; otherwise licenseImageUrl is shown.
    val licenseDisplayUrl = vm.verify.licenseImagePreviewUrl.ifBlank { vm.verify.licenseImageUrl }
    // True if there is a local URI or either URL is non-blank. Example: no URI, blank preview and
    // a non-blank licenseImageUrl still counts as uploaded.
    val hasImage = vm.verify.licenseImageUri != null || licenseDisplayUrl.isNotBlank()
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The 116dp bottom padding keeps the scrolled content clear of the bottom area, which is
        // laid over the same Box.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 20.dp, bottom = 116.dp),
        ) {
            // Step 0 marks the first stage; the second label changes when selectedVerifyType is 1.
            RegisterAuthStepProgress(
                step = 0,
                labels = listOf(
                    "营业执照",
                    if (vm.verify.selectedVerifyType == 1) "法人扫脸" else "在职证明",
                ),
            )
            Column(Modifier.fillMaxWidth().padding(top = 40.dp)) {
                Text(
                    "你的公司全称",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size15,
                )
                Row(
                    Modifier.fillMaxWidth().height(40.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        vm.companySelect.companyName,
                        Modifier.weight(1f),
                        color = AppColor.textMain,
                        fontSize = AppTypography.size15,
                    )
                    Text(
                        text = "修改",
                        modifier = Modifier.clickable { vm.editCompanyNameFromVerification() },
                        color = regRed,
                        fontSize = AppTypography.size15,
                    )
                }
            }
            HorizontalDivider(thickness = 0.7.dp, color = regLine)
            // Shown only when the visible flag is set and the name is non-blank, so a blank name
            // hides the popup even if the flag is true.
            LicenseCompanyMismatchPopup(
                visible = vm.verify.licenseCompanyMismatchVisible && vm.verify.licenseCompanyMismatchName.isNotBlank(),
                name = vm.verify.licenseCompanyMismatchName,
                onDismiss = vm::dismissLicenseCompanyNameMismatch,
                onConfirm = vm::confirmLicenseCompanyNameChange,
            )
            Box(Modifier.fillMaxWidth().padding(top = 20.dp), contentAlignment = Alignment.Center) {
                // A local URI takes precedence over the URLs; a blank URL becomes null so the
                // placeholder drawable shows. A tap opens the guide sheet instead of any picker.
                RegisterAuthImageUploadBox(
                    imageUrl = vm.verify.licenseImageUri ?: licenseDisplayUrl.ifBlank { null },
                    placeholderImage = R.drawable.legacy_ic_business_license_2,
                    buttonText = if (hasImage) "已上传" else "上传营业执照",
                ) { showUploadGuide = true }
            }
            RegisterAuthTips(
                items = buildList {
                    // The extra first tip is added only for selectedVerifyType 2, while highlights
                    // always list its text.
                    if (vm.verify.selectedVerifyType == 2) add("上传营业执照后，可下载在职证明模板")
                    addAll(
                        listOf(
                            "拍摄与所填公司全称一致的营业执照并上传",
                            "使用最新下发的营业执照",
                            "营业执照信息清晰可辨",
                            "如上传复印件/彩印件，请加盖公司公章",
                        ),
                    )
                },
                highlights = listOf(
                    "上传营业执照后，可下载在职证明模板",
                    "全称一致",
                    "清晰可辨",
                    "复印件/彩印件",
                    "公司公章",
                ),
            )
        }
        // Enabling checks the mismatch name, not the visible flag, so hiding the popup alone does
        // not enable Next while that name is still set.
        RegisterAuthBottomArea(
            modifier = Modifier.align(Alignment.BottomCenter),
            primaryText = "下一步",
            loading = vm.flow.isLoading,
            primaryEnabled = hasImage && vm.verify.licenseCompanyMismatchName.isBlank(),
            onOtherVerify = { vm.navigateToStep(RegisterStep.VERIFY_OPTIONS) },
            onSwitchIdentity = onShowExitActions,
            onSubmit = vm::continueAfterLicenseUpload,
        )
    }
    // Composed after the Box so it draws above the step content. Both actions hide the sheet
    // first; the camera action sets the pending flag before requesting so the effect above can
    // open the camera.
    LicenseUploadGuideSheet(
        visible = showUploadGuide,
        onDismiss = { showUploadGuide = false },
        onCamera = {
            showUploadGuide = false
            pendingCameraAfterPermission = true
            cameraPermissionRequest.request()
        },
        onAlbum = {
            showUploadGuide = false
            pickLicenseImage()
        },
    )
}

/**
 * Returns a content URI for a new JPEG under cacheDir/recruiter_license named from the current
 * millisecond, for example license_123.jpg. The file is not created here; the camera writes it.
 * FileProvider throws IllegalArgumentException unless a provider with authority packageName plus
 * ".fileprovider" covers this path. The mkdirs result is ignored.
 */
private fun createLicenseCaptureUri(context: Context): Uri {
    val captureDir = File(context.cacheDir, "recruiter_license").apply { mkdirs() }
    val captureFile = File(captureDir, "license_${System.currentTimeMillis()}.jpg")
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", captureFile)
}

/**
 * Draws nothing when hidden; otherwise a small pointer triangle above a rounded dark bubble that
 * shows the license's company name, with close and confirm actions.
 */
@Composable
private fun LicenseCompanyMismatchPopup(
    visible: Boolean,
    name: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    if (!visible) return
    // The alpha byte 0xE6 is 230 of 255, about 90% opacity, shared by the triangle and the bubble
    // so they read as one shape.
    val popupBg = Color(0xE6333333)
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 2.dp),
    ) {
        Canvas(
            modifier = Modifier
                .padding(start = 14.dp)
                .size(width = 16.dp, height = 8.dp),
        ) {
            // Apex at top center, base along the bottom edge. On the 16x8dp canvas the apex sits
            // at x = 8dp, so with the 14dp start padding it points 22dp from the bubble's left
            // edge.
            val path = Path().apply {
                moveTo(size.width / 2f, 0f)
                lineTo(0f, size.height)
                lineTo(size.width, size.height)
                close()
            }
            drawPath(path, popupBg)
        }
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(popupBg)
                .padding(start = 12.dp, top = 10.dp, end = 8.dp, bottom = 9.dp),
        ) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "该名称与证照名称不一致，证照名称：",
                    modifier = Modifier.weight(1f),
                    color = AppColor.textMuted,
                    fontSize = AppTypography.size14,
                    lineHeight = AppTypography.size20,
                )
                // Round close button; tapping it calls onDismiss only.
                Box(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(AppColor.textMuted)
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "×",
                        color = Color.White,
                        fontSize = AppTypography.size12,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = AppTypography.size12,
                    )
                }
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = AppTypography.size15,
                    lineHeight = AppTypography.size20,
                )
                // The padding comes after clickable, so the whole rounded chip, padding included,
                // responds to taps that call onConfirm.
                Text(
                    text = "确认修改",
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .clip(RoundedCornerShape(13.dp))
                        .background(regRed)
                        .clickable(onClick = onConfirm)
                        .padding(horizontal = 12.dp, vertical = 5.dp),
                    color = Color.White,
                    fontSize = AppTypography.size12,
                )
            }
        }
    }
}
