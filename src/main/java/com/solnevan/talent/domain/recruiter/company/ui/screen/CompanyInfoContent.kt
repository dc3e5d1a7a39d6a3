/*
 * Shows the recruiter's brand information form from the view model's uiState and sends most row
 * taps to navigation callbacks the caller supplies. The logo has two capture paths: the image
 * picker, or the camera behind a permission request. Both feed one square JPEG crop, and the
 * cropped result is uploaded through the view model. The short name is edited in a local sheet and
 * saved as a one-key field map. A camera tap sets a pending flag before the permission is
 * requested, and the LaunchedEffect at the end starts the camera only when that flag and the grant
 * are both true.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.collectAsState
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.solnevan.talent.core.ui.PermissionConfig
import com.solnevan.talent.core.ui.rememberPermissionRequest
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import java.io.File
import kotlin.collections.firstOrNull
import kotlin.collections.mapOf

private val ciLine: Color @Composable get() = AppColor.line
private val ciText: Color @Composable get() = AppColor.textDark
private val ciMuted: Color @Composable get() = AppColor.textMuted

@Composable
fun CompanyInfoContent(
    onBack: () -> Unit,
    onPreview: (Int, String?, String?) -> Unit = { _, _, _ -> },
    onIntroEdit: () -> Unit = {},
    onIndustryClick: () -> Unit = {},
    onScaleClick: () -> Unit = {},
    onAcreageClick: () -> Unit = {},
    onWelfareClick: () -> Unit = {},
    onEnvironmentClick: () -> Unit = {},
    onAddressClick: () -> Unit = {},
    viewModel: CompanyInfoViewModel = hiltViewModel()
) {
    // Every emission of uiState recomposes this function, and info can be null before loading
    // finishes, which is why the rows below use null-safe access throughout.
    val uiState by viewModel.uiState.collectAsState()
    val info = uiState.info
    val context = LocalContext.current
    // These use remember rather than rememberSaveable, so after a configuration change the basic
    // section opens expanded again and any open text sheet closes.
    var showBasic by remember { mutableStateOf(true) }
    var textEdit by remember { mutableStateOf<TextEditTarget?>(null) }

    // The options are created once per composition lifetime, and the same instance is passed by
    // both crop launches.
    val cropOptions = remember {
        CropImageOptions(
            fixAspectRatio = true,
            aspectRatioX = 1,
            aspectRatioY = 1,
            activityMenuIconColor = Color.White.toArgb(),
            activityMenuTextColor = Color.White.toArgb(),
            outputCompressFormat = Bitmap.CompressFormat.JPEG,
            outputCompressQuality = 80,
            toolbarColor = Color.Black.toArgb(),
            toolbarBackButtonColor = Color.White.toArgb(),
            toolbarTintColor = Color.White.toArgb()
        )
    }
    // 裁剪完成后上传 logo；相册和拍照两条路径共用这一个 cropLauncher
    val cropLauncher = rememberLauncherForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            // A crop can succeed and still have a null uriContent; in that case nothing is
            // uploaded and no error is shown.
            result.uriContent?.let { viewModel.uploadLogo(it, context) }
        }
    }
    // 相册选中一张图后先进裁剪
    val pickLauncher = rememberMatissePicker(MatisseMediaType.Image, maxSelectable = { 1 }) { uris ->
        uris.firstOrNull()?.let { cropLauncher.launch(CropImageContractOptions(uri = it, cropImageOptions = cropOptions)) }
    }

    // The source picker flag is not saved, so the bottom sheet closes if the activity is
    // recreated.
    var showLogoSourcePicker by remember { mutableStateOf(false) }
    // These two are saveable because the activity can be recreated while the camera app or the
    // permission dialog is in front. If cameraImageUri were lost, the TakePicture callback would
    // find null and skip the crop.
    var cameraImageUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    var cameraRequested by rememberSaveable { mutableStateOf(false) }

    // 相机权限：授予后立刻接着启动系统相机
    val requester = rememberPermissionRequest(
        PermissionConfig(
            Manifest.permission.CAMERA,
            "相机",
            "用于拍摄公司logo或门头照片"
        )
    )
    // TakePicture only reports a boolean, so the picture to crop is the one written to the URI
    // stored in cameraImageUri before launch.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        // 拍照成功后对原图进行裁剪
        if (success) cameraImageUri?.let { cropLauncher.launch(CropImageContractOptions(uri = it, cropImageOptions = cropOptions)) }
    }

    // The dialog shows for as long as errorMessage is non-null. Dismissing it calls clearError,
    // and the next state removes it.
    uiState.errorMessage?.let { msg ->
        AppCenterDialog(
            visible = true,
            title = "提示",
            onDismiss = { viewModel.clearError() },
            confirmText = "知道了"
        ) {
            Text(text = msg, color = ciText, fontSize = AppTypography.size15)
        }
    }

    AppScreenScaffold(
        title = "品牌信息",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        actions = {
            val id = info?.companyId ?: 0
            if (id > 0) {
                // companyId falls back to 0 when info is null, so the preview action appears only
                // after a company with a positive id has loaded.
                Text(
                    text = "预览",
                    fontSize = AppTypography.size16,
                    fontWeight = AppTypography.weightSemiBold,
                    color = AppColor.primary,
                    modifier = Modifier
                        .clickable {
                            // The name and logo may still be null here, and they are passed
                            // through to onPreview unchanged.
                            onPreview(id, info?.companyName, info?.logo)
                        }
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                )
            }
        }
    ) { padding ->
        if (uiState.isLoading) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColor.primary)
            }
            // This returns only from the scaffold content lambda, so the error dialog, text sheet,
            // logo sheet and camera effect outside the scaffold are still composed while loading.
            return@AppScreenScaffold
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
        ) {
            // 页面标题
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "编辑品牌信息",
                    fontSize = AppTypography.size24,
                    fontWeight = AppTypography.weightBold,
                    color = ciText
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "请根据实际情况、如实填写企业信息",
                    fontSize = AppTypography.size14,
                    color = ciMuted
                )
            }

            // completionPercent is called directly on every recomposition, so it reflects whatever
            // the view model holds when uiState last changed.
            CompletionBar(
                percent = viewModel.completionPercent()
            )

            BoxRow(
                title = "基础信息",
                value = if (showBasic) "收起" else "展开",
                onClick = { showBasic = !showBasic }
            )
            if (showBasic) {
                // With a non-blank logo the value text is empty, so only the image shows. Tapping
                // opens the camera/album chooser rather than navigating away.
                NavRow(
                    label = "logo/门头照",
                    value = if (info?.logo.isNullOrBlank()) "去上传" else "",
                    imageUrl = info?.logo,
                    onClick = { showLogoSourcePicker = true }
                )
                // The full company name is shown read-only and has no tap action on this screen.
                LockedRow(label = "公司全称", value = info?.companyName ?: "")
                // The current short name, or an empty string, is passed in as the sheet's starting
                // text.
                NavRow(label = "简称或品牌名称", value = info?.shortName ?: "", hint = "去填写", onClick = { textEdit = TextEditTarget.ShortName(info?.shortName ?: "") })
                NavRow(label = "所属行业", value = info?.industryName ?: "", hint = "去填写", onClick = onIndustryClick)
                // The display name comes first, then the raw scale value, then an empty string.
                NavRow(label = "企业规模", value = info?.companyScaleCn ?: info?.companyScale ?: "", hint = "去填写", onClick = onScaleClick)
                // Null, zero and negative areas all show the placeholder; for example 120 becomes
                // "120㎡".
                NavRow(
                    label = "营业面积",
                    value = info?.businessAreaSqm?.takeIf { it > 0 }?.let { "${it}㎡" } ?: "请填写",
                    hint = "去填写",
                    onClick = onAcreageClick
                )
            }
            BoxRow(title = "公司介绍", value = if (info?.introduction.isNullOrBlank()) "去添加" else "已添加", onClick = onIntroEdit)
            // hasAddress is called without ?. on a nullable info, so it is an extension on the
            // nullable type and handles null itself.
            BoxRow(title = "企业地址", value = if (info.hasAddress()) "已添加" else "去添加", onClick = onAddressClick)
            val welfareTags = info?.welfareTags
            // The count comes from the list size, so three tags show as "已添加3项", and a null or
            // empty list shows the add prompt.
            BoxRow(title = "福利待遇", value = if (!welfareTags.isNullOrEmpty()) "已添加${welfareTags.size}项" else "去添加", onClick = onWelfareClick)
            val environment = info?.environment
            BoxRow(title = "企业环境", value = if (!environment.isNullOrEmpty()) "已添加" else "去添加", onClick = onEnvironmentClick)

            // Saving and uploading share one progress bar, and it stays visible while either flag
            // is true.
            if (uiState.isSaving || uiState.isUploading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(16.dp), color = AppColor.primary)
            }
            // The navigation bar inset plus 24dp keeps the last row clear of the system bar when
            // scrolled to the bottom.
            Spacer(Modifier.navigationBarsPadding().height(24.dp))
        }
    }

    // Setting textEdit to null before saveField closes the sheet at once without waiting for the
    // save. Any failure surfaces later through errorMessage in the dialog above.
    textEdit?.let { t ->
        TextEditSheet(
            target = t,
            onDismiss = { textEdit = null },
            onSave = { value ->
                textEdit = null
                viewModel.saveField(mapOf("short_name" to value))
            }
        )
    }

    // logo 上传入口底部面板：相机先申请权限，相册直接由 pickLauncher 拉起
    CompanyLogoUploadGuideSheet(
        visible = showLogoSourcePicker,
        onDismiss = { showLogoSourcePicker = false },
        onCamera = {
            showLogoSourcePicker = false
            cameraRequested = true
            requester.request()
        },
        onAlbum = {
            showLogoSourcePicker = false
            pickLauncher()
        },
    )

    // 相机授权通过后立刻启动系统相机
    LaunchedEffect(requester.isGranted, cameraRequested) {
        // This effect is keyed on the grant state and a pending camera tap, so the camera starts
        // only after a tap on the camera option once permission is granted.
        if (requester.isGranted && cameraRequested) {
            // Clearing the flag first is what lets a later camera tap relaunch the camera. If it
            // stayed true, setting it again would not change the effect's key and nothing would
            // run.
            cameraRequested = false
            // A timestamped name in cacheDir gives each shot its own file. getUriForFile throws if
            // no FileProvider with this authority covers that directory.
            val outFile = File(context.cacheDir, "logo_${System.currentTimeMillis()}.jpg")
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", outFile)
            // The URI is stored before the launch because the result callback reads it from this
            // state, not from the launch call.
            cameraImageUri = uri
            cameraLauncher.launch(uri)
        }
    }

    requester.Render()
}
