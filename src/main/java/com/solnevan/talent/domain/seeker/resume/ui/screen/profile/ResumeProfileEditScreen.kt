/*
 * Renders the profile editing screen and sends each edit to the view model as a map of field names
 * to values. State is collected from the view model, and loading is started once when the screen
 * appears. Changing the avatar is a chain: the media picker returns one image, the crop launcher
 * trims it, and the cropped Uri goes to uploadAvatar. The option, date and region pickers are
 * tracked by three nullable local states. Sections set these states, a sheet is shown while its
 * state is non-null, and confirming clears the state before calling saveField.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 个人资料编辑页：头像、基本信息、地区与联系方式。
 */
@Composable
fun ResumeProfileEditScreen(
    onBack: () -> Unit,
    onEditName: (currentValue: String, maxLength: Int?) -> Unit = { _, _ -> },
    onEditWechat: () -> Unit = {},
    onEditPhone: () -> Unit = {},
    viewModel: ResumeProfileEditViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED. Each new state value recomposes the
    // screen, so loading, saving and error flags come only from the view model.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val profile = state.basic
    val context = LocalContext.current
    // remember builds the crop options once, so every crop launch reuses the same object instead
    // of building a new one on each recomposition.
    val cropOptions = remember {
        CropImageOptions(
            outputCompressFormat = Bitmap.CompressFormat.JPEG,
            fixAspectRatio = true,
            // 头像按 1:1 裁剪，以 JPEG 压缩输出。
            aspectRatioX = 1,
            aspectRatioY = 1,
            outputCompressQuality = 80,
            toolbarColor = Color.Black.toArgb(),
            toolbarBackButtonColor = Color.White.toArgb(),
            toolbarTintColor = Color.White.toArgb(),
            activityMenuIconColor = Color.White.toArgb(),
            activityMenuTextColor = Color.White.toArgb(),
        )
    }
    // This launcher is declared before the picker because the picker's callback calls it. A
    // cancelled crop, a failed crop or a null uriContent ends here without an upload or an error
    // message.
    val cropLauncher =
        rememberLauncherForActivityResult(contract = CropImageContract()) { result ->
            if (result.isSuccessful) {
                val cropped = result.uriContent ?: return@rememberLauncherForActivityResult
                viewModel.uploadAvatar(cropped, context)
            }
        }
    // maxSelectable allows one image. An empty result, for example after the picker is closed
    // without a choice, returns early, and only the first Uri is cropped.
    val pickAvatarLauncher = rememberMatissePicker(
        type = MatisseMediaType.Image,
        maxSelectable = { 1 },
    ) { uris ->
        val source = uris.firstOrNull() ?: return@rememberMatissePicker
        cropLauncher.launch(CropImageContractOptions(source, cropOptions))
    }
    // Picker visibility is plain remember state, so it survives recomposition but not a
    // configuration change. null means no sheet of that type is shown.
    var optionPickerKind by remember { mutableStateOf<OptionPickerKind?>(null) }
    var datePickerKind by remember { mutableStateOf<DatePickerKind?>(null) }
    var regionPickerKind by remember { mutableStateOf<RegionPickerKind?>(null) }

    // The Unit key never changes, so recomposition does not rerun load. It runs again only if the
    // screen leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.load() }

    // visible is fixed to true, so the dialog closes only when clearError makes errorMessage null.
    state.errorMessage?.let { message ->
        AppCenterDialog(
            visible = true,
            title = "提示",
            onDismiss = viewModel::clearError,
            confirmText = "知道了",
        ) {
            Text(text = message, color = textMain, fontSize = AppTypography.size15)
        }
    }
    AppScreenScaffold(title = "个人资料", containerColor = pageBg, onBack = onBack) { padding ->
        if (state.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColor.primary)
            }
            return@AppScreenScaffold
        }
        // The scaffold padding is applied outside the scroll, so it stays fixed. The 12dp vertical
        // padding is inside the scroll and moves with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            AvatarSection(
                basic = profile,
                isUploading = state.isUploading,
                onAvatarClick = { pickAvatarLauncher() },
            )
            // The section does not save anything itself. It only reports which picker kind to
            // open, and that kind supplies the title, options and selection to OptionSheet below.
            BasicInfoSection(
                basic = profile,
                educationOptions = state.educationOptions,
                onEditName = onEditName,
                onOptionPickerChange = { optionPickerKind = it },
                onDatePickerChange = { datePickerKind = it },
            )
            RegionInfoSection(
                basic = profile,
                onRegionPickerChange = { regionPickerKind = it },
                onLoadProvinces = viewModel::loadProvinces,
            )
            ContactInfoSection(
                basic = profile,
                onEditWechat = onEditWechat,
                onEditPhone = onEditPhone,
            )
            // Saving and uploading share one progress bar, which shows while either flag is true.
            if (state.isSaving || state.isUploading) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                    color = AppColor.primary,
                )
            }
            // The spacer height is the navigation bar inset plus 20dp, so the last section can
            // scroll clear of the system bar.
            Spacer(Modifier.navigationBarsPadding().height(20.dp))
        }
    }

    // The sheet is hidden before saveField runs, so it closes whatever the save result is. Gender
    // sends only the value, while marital status and education send the value together with its
    // label.
    optionPickerKind?.let { kind ->
        OptionSheet(
            title = kind.title,
            options = kind.options,
            selected = kind.selected,
            onDismiss = { optionPickerKind = null },
            onConfirm = { option ->
                optionPickerKind = null
                when (kind) {
                    is OptionPickerKind.Gender -> viewModel.saveField(mapOf("gender" to option.value))
                    is OptionPickerKind.Marital -> viewModel.saveField(
                        mapOf("marital_status" to option.value, "marital_status_cn" to option.label)
                    )
                    is OptionPickerKind.Education -> viewModel.saveField(
                        mapOf("education_id" to option.value, "education_cn" to option.label)
                    )
                }
            },
        )
    }
    // For a birthday, the day "-01" is appended, so a value of 1995-06 is saved as 1995-06-01. For
    // the work start year, "2018" is saved as 2018.
    datePickerKind?.let { kind ->
        DateSheet(
            kind = kind,
            onDismiss = { datePickerKind = null },
            onConfirm = { value ->
                datePickerKind = null
                when (kind) {
                    is DatePickerKind.Birthday -> viewModel.saveField(mapOf("birthday" to "$value-01"))
                    // 非数字输入时以 null 保存。
                    is DatePickerKind.WorkYear -> viewModel.saveField(
                        mapOf("work_start_year" to value.toIntOrNull())
                    )
                }
            },
        )
    }
    // RegionSheet gets the whole screen state, and tapping a province calls loadCities. Domicile
    // writes the domicile_-prefixed keys, while the living region writes the unprefixed province
    // and city keys. Each sends both ids and names.
    regionPickerKind?.let { kind ->
        RegionSheet(
            title = kind.title,
            state = state,
            onDismiss = { regionPickerKind = null },
            onProvinceClick = viewModel::loadCities,
            onConfirm = { region ->
                regionPickerKind = null
                when (kind) {
                    RegionPickerKind.Domicile -> viewModel.saveField(
                        mapOf(
                            "domicile_province_id" to region.provinceId,
                            "domicile_province_name" to region.provinceName,
                            "domicile_city_id" to region.cityId,
                            "domicile_city_name" to region.cityName,
                        )
                    )
                    RegionPickerKind.Living -> viewModel.saveField(
                        mapOf(
                            "province_id" to region.provinceId,
                            "province_name" to region.provinceName,
                            "city_id" to region.cityId,
                            "city_name" to region.cityName,
                        )
                    )
                }
            },
        )
    }
}
