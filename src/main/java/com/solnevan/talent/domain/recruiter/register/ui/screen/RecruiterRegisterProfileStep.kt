/*
 * Builds the profile step of recruiter registration, where rows for avatar, real name and job
 * title read and write vm.profile and persist changes through vm.saveProfileDraft. Camera and
 * album results both pass through a shared crop launcher before the avatar is stored. The camera
 * path is split in two: a tap sets a pending flag and asks for camera permission, and an effect
 * keyed on that flag and the grant state creates a cache-file URI and starts the capture. Name
 * edits are saved after a pause in typing, while avatar and title changes save immediately.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.ui.PermissionConfig
import com.solnevan.talent.core.ui.rememberImageCropLauncher
import com.solnevan.talent.core.ui.rememberPermissionRequest
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

@Composable
fun ProfileStep(vm: RecruiterRegisterViewModel) {
    val context = LocalContext.current
    // Both camera captures and album picks end here, so any new avatar replaces profileAvatarUri
    // and is saved at once instead of waiting for the name debounce.
    val cropLauncher = rememberImageCropLauncher(1, 1) { cropped: Uri ->
        vm.profile.profileAvatarUri = cropped
        vm.saveProfileDraft()
    }
    // Only the first returned URI is cropped; an empty result list does nothing.
    val pickFromAlbum = rememberMatissePicker(MatisseMediaType.Image, { 1 }) { uris ->
        uris.firstOrNull()?.let { cropLauncher(it) }
    }
    // The Unit key runs this once each time the step enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadAvatarExamplesIfNeeded() }

    // Debounce-save realName to draft when the user stops typing (500ms idle).
    LaunchedEffect(Unit) {
        // drop(1) skips the value read when collection starts, so opening the step does not save.
        // collectLatest cancels the pending delay on each new value: typing "A" then "An" quickly
        // gives a single save 500ms after "An". A blank name is never saved, so clearing the field
        // leaves the last saved draft in place.
        snapshotFlow { vm.profile.profileRealName }
            .drop(1)
            .collectLatest { name ->
                delay(500)
                if (name.isNotBlank()) vm.saveProfileDraft()
            }
    }

    // The two sheet flags and the pending flag use plain remember and reset if the screen is
    // recreated.
    val identityPicker = remember { mutableStateOf(false) }
    val avatarPicker = remember { mutableStateOf(false) }
    val pendingCameraLaunch = remember { mutableStateOf(false) }
    // rememberSaveable keeps the capture URI across recreation, because the TakePicture result is
    // only a Boolean and this value is the only link back to the written file.
    val cameraUri = rememberSaveable { mutableStateOf<Uri?>(null) }
    val requester = rememberPermissionRequest(
        PermissionConfig(Manifest.permission.CAMERA, "相机权限使用说明", "我们需要您的相机权限，将用于拍摄头像照片")
    )
    val takePictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) cameraUri.value?.let { cropLauncher(it) }
    }
    // Keyed on both values, so it reruns when permission is granted after the request and also
    // when the flag is set while permission is already held. The flag is cleared before launching
    // so a later recomposition cannot start a second capture.
    LaunchedEffect(requester.isGranted, pendingCameraLaunch.value) {
        if (pendingCameraLaunch.value && requester.isGranted) {
            pendingCameraLaunch.value = false
            val uri = createRecruiterAvatarCaptureUri(context)
            cameraUri.value = uri
            takePictureLauncher.launch(uri)
        }
    }
    requester.Render()

    PageColumn(horizontalPadding = 0.dp, bottomPadding = 88.dp) {
        // The preview prefers the newly cropped local URI, then the stored remote URL, then the
        // example avatar, which is why the parameter type is Any?.
        val avatar = vm.profile.profileAvatarUri
            ?: vm.profile.profileAvatarUrl.ifBlank { vm.data.exampleAvatar }
        // The label depends only on the user's own avatar, so while only the example avatar is
        // shown the upload prompt still appears.
        val avatarLabel = if (vm.profile.profileAvatarUri == null && vm.profile.profileAvatarUrl.isBlank()) {
            "请上传您的真实头像"
        } else {
            "更换您的头像"
        }
        RecruiterAvatarRow(avatar, avatarLabel) { avatarPicker.value = true }
        // Input is cut to 20 characters, so pasting 25 keeps only the first 20.
        RecruiterProfileInputRow(
            label = "您的姓名",
            value = vm.profile.profileRealName,
            placeholder = "请填写您的姓名"
        ) { vm.profile.profileRealName = it.take(20) }
        val identity = vm.profile.profileIdentity
        RecruiterProfilePickerRow(
            label = "您的职称",
            value = identity.ifBlank { "请选择您的职称" },
            isPlaceholder = identity.isBlank()
        ) {
            // Opening the picker while the options list is still empty would show no choices, so a
            // toast is shown instead.
            if (vm.data.jobTitleOptions.isEmpty()) {
                AppToast.show("职称选项加载中，请稍后重试")
            } else {
                identityPicker.value = true
            }
        }
    }

    // Choosing camera closes the sheet before requesting permission; the actual launch happens in
    // the effect above once the grant is seen.
    RecruiterAvatarTipSheet(
        visible = avatarPicker.value,
        onDismiss = { avatarPicker.value = false },
        onCamera = {
            avatarPicker.value = false
            pendingCameraLaunch.value = true
            requester.request()
        },
        onAlbum = {
            avatarPicker.value = false
            pickFromAlbum()
        }
    )

    // Options are checked again here so the picker is not composed if the list becomes empty while
    // the flag is set. Confirming stores the title and saves the draft right away.
    if (identityPicker.value && vm.data.jobTitleOptions.isNotEmpty()) {
        SingleWheelConfirmPicker(
            title = "选择职称",
            options = vm.data.jobTitleOptions,
            selected = vm.profile.profileIdentity,
            onConfirm = { vm.profile.profileIdentity = it; identityPicker.value = false; vm.saveProfileDraft() },
            onDismiss = { identityPicker.value = false }
        )
    }
}

// Returns a cache-dir URI for the camera capture; FileProvider allows the camera app to write here.
private fun createRecruiterAvatarCaptureUri(context: Context): Uri {
    // mkdirs is called each time and its result is ignored, so an existing directory is fine. The
    // millisecond timestamp gives each capture a new file name.
    val dir = File(context.cacheDir, "recruiter_avatar").apply { mkdirs() }
    val file = File(dir, "avatar_${System.currentTimeMillis()}.jpg")
    // The authority must match a FileProvider declared for this package, and the cache subfolder
    // must be covered by its paths, otherwise getUriForFile throws IllegalArgumentException.
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}

@Composable
private fun RecruiterAvatarRow(avatar: Any?, label: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().height(78.dp).clickable(onClick = onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("您的头像", color = AppColor.textSub, fontSize = AppTypography.size14)
            Text(label, Modifier.padding(top = 9.dp), color = regMuted, fontSize = AppTypography.size14)
        }
        Box(
            Modifier.width(60.dp).height(60.dp).clip(CircleShape).background(AppColor.bgBlock),
            contentAlignment = Alignment.Center
        ) { AvatarImage(avatar) }
    }
    DividerLine()
}

@Composable
private fun RecruiterProfileInputRow(
    label: String,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit
) {
    Column(
        Modifier.fillMaxWidth().height(78.dp).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(label, Modifier.padding(top = 14.dp), color = AppColor.textSub, fontSize = AppTypography.size14)
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size16),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            singleLine = true,
            decorationBox = { inner ->
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    if (value.isBlank()) Text(placeholder, color = AppColor.disabled, fontSize = AppTypography.size16)
                    inner()
                }
            }
        )
    }
    DividerLine()
}

@Composable
private fun RecruiterProfilePickerRow(
    label: String,
    value: String,
    isPlaceholder: Boolean,
    onClick: () -> Unit
) {
    Row(
        Modifier.fillMaxWidth().height(78.dp).clickable(onClick = onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(label, color = AppColor.textSub, fontSize = AppTypography.size14)
            Text(
                value,
                Modifier.padding(top = 8.dp),
                color = if (isPlaceholder) regMuted else AppColor.textMain,
                fontSize = AppTypography.size16
            )
        }
        AppRightArrow()
    }
    // Each row ends with its own divider, so stacked rows are separated without extra spacing in
    // the caller.
    DividerLine()
}
