/*
 * Renders the recruiter's editable profile as a scrolling list of rows, fed by the state flow of
 * RecruiterProfileEditViewModel. Tapping a row either calls a navigation callback or opens the
 * local job-title wheel picker. Text fields are edited on another screen. Their results come back
 * through SavedStateHandle keys, are applied to the view model and then saved at once, while a
 * phone-change signal triggers a full reload. The avatar goes through the media picker, then a
 * square crop, then uploadAvatar. One-shot messages and errors are shown as toasts and then handed
 * back to the view model.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.solnevan.talent.core.navigation.PhoneChangedResult
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.ui.rememberImageCropLauncher
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.recruiter.mine.ui.viewmodel.RecruiterProfileEditViewModel
import com.solnevan.talent.domain.recruiter.register.ui.screen.SingleWheelConfirmPicker
import com.solnevan.talent.domain.recruiter.register.ui.screen.identityOptions
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * onEditField receives a field key and its current value. The keys sent here ("real_name",
 * "wechat", "email") must match the keys matched in the result handler below, or an edit comes
 * back without updating anything.
 */
@Composable
fun RecruiterProfileEditScreen(
    onBack: () -> Unit,
    onChangeMobile: () -> Unit,
    onCompanyManage: () -> Unit,
    savedStateHandle: SavedStateHandle,
    onEditField: (field: String, value: String) -> Unit,
    viewModel: RecruiterProfileEditViewModel = hiltViewModel()
) {
    // Collection follows the lifecycle, so state updates are not collected while the screen is not
    // at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Held with remember rather than rememberSaveable, so an open picker closes if the composition
    // is recreated, for example on rotation.
    var showJobTitlePicker by remember { mutableStateOf(false) }
    // The crop is fixed at a 1:1 ratio to match the circular 60dp avatar. The cropped uri and the
    // context are passed to the view model for upload.
    val cropLauncher = rememberImageCropLauncher(aspectRatioX = 1, aspectRatioY = 1) { uri ->
        viewModel.uploadAvatar(uri, context)
    }
    // Selection is capped at one image, and only the first uri is forwarded to the cropper. An
    // empty selection does nothing.
    val avatarPicker = rememberMatissePicker(
        type = MatisseMediaType.Image,
        maxSelectable = { 1 }
    ) { uris ->
        uris.firstOrNull()?.let(cropLauncher)
    }

    // Observe field edit results
    val fieldChanged by savedStateHandle
        .getStateFlow<String?>("recruiter_profile_field_signal", null)
        .collectAsStateWithLifecycle()
    // The effect reruns whenever the signal value changes. A null signal means there is no pending
    // result.
    LaunchedEffect(fieldChanged) {
        if (fieldChanged != null) {
            // consume yields the field/value pair, or null. On null nothing is updated or saved. A
            // field name outside the three handled keys skips the update, but save below still
            // runs.
            RecruiterProfileFieldResult.consume(savedStateHandle)?.let { result ->
                when (result.field) {
                    "real_name" -> viewModel.updateRealName(result.value)
                    "wechat" -> viewModel.updateWechat(result.value)
                    "email" -> viewModel.updateEmail(result.value)
                }
                // Every returned edit is persisted immediately, with no separate save button on
                // this screen.
                viewModel.save()
            }
        }
    }

    // The Long value only acts as a change trigger. The default 0L lets the flow exist before any
    // phone change has been reported.
    val phoneChanged by savedStateHandle
        .getStateFlow("phone_changed", 0L)
        .collectAsStateWithLifecycle()
    // This also runs once on first composition with the default. It reloads only when consume
    // reports a pending phone change, so the new mobile number is fetched from the source rather
    // than patched locally.
    LaunchedEffect(phoneChanged) {
        if (PhoneChangedResult.consume(savedStateHandle)) {
            viewModel.load()
        }
    }

    // Toast for messages
    LaunchedEffect(state.message) {
        // Each message is shown and then handed back through consumeMessage, so it is treated as a
        // one-shot event rather than persistent state.
        state.message?.let { message ->
            AppToast.show(message)
            viewModel.consumeMessage()
        }
    }

    // Errors follow the same show-then-clear path as messages, but through clearError.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let { errorMessage ->
            AppToast.show(errorMessage)
            viewModel.clearError()
        }
    }

    // The picker below sits inside the scaffold content but outside the loading/content switch, so
    // it can appear over either.
    AppScreenScaffold(title = "个人信息", onBack = onBack, containerColor = AppColor.bgPage) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgPage),
            contentAlignment = Alignment.TopStart,
        ) {
            // While loading, the spinner replaces the whole form, so no row can be tapped with
            // stale or empty values.
            if (state.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColor.primary,
                )
            } else {
                // The card background is applied after verticalScroll, so it spans the scrolled
                // content. The outer Box keeps the page colour behind it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .background(AppColor.bgCard),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // 头像
                    AvatarEditRow(
                        avatarUrl = state.avatar,
                        isUploading = state.isUploading,
                        onClick = { avatarPicker() }
                    )

                    // 您的姓名
                    ProfilePickerRow(
                        label = "您的姓名",
                        value = state.realName,
                        hint = "请填写联系人姓名",
                        onClick = { onEditField("real_name", state.realName) }
                    )

                    // 所在公司 — 不可编辑，跳转企业管理
                    ProfileReadonlyRow(
                        label = "所在公司",
                        value = state.companyName,
                        hint = "暂无",
                        onClick = onCompanyManage
                    )

                    // 您的职称 — single-wheel picker
                    ProfilePickerRow(
                        label = "您的职称",
                        value = state.jobTitle,
                        hint = "请选择职位或身份",
                        onClick = { showJobTitlePicker = true }
                    )

                    // 微信号
                    ProfilePickerRow(
                        label = "微信号",
                        value = state.wechatId,
                        hint = "请填写微信号",
                        onClick = { onEditField("wechat", state.wechatId) }
                    )

                    // 手机号
                    ProfileReadonlyRow(
                        label = "手机号",
                        value = state.mobile,
                        hint = "请填写手机号",
                        onClick = onChangeMobile
                    )

                    // 邮箱
                    ProfilePickerRow(
                        label = "邮箱",
                        value = state.email,
                        hint = "请填写邮箱地址",
                        onClick = { onEditField("email", state.email) }
                    )
                }
            }
        }

        // ── Single-wheel picker for 您的职称 ──
        if (showJobTitlePicker) {
            // A blank job title falls back to "老板" as the wheel's initial selection, so the picker
            // always opens on a concrete option.
            val jobTitleNow = state.jobTitle.ifBlank { "老板" }
            // Confirm updates the view model, closes the picker and saves in that order. Dismiss
            // only closes it and leaves the stored title unchanged.
            SingleWheelConfirmPicker(
                title = "选择职称",
                options = identityOptions,
                selected = jobTitleNow,
                onConfirm = { selected ->
                    viewModel.updateJobTitle(selected)
                    showJobTitlePicker = false
                    viewModel.save() // persist immediately
                },
                onDismiss = { showJobTitlePicker = false },
            )
        }
    }
}

/**
 * The click is disabled while an upload is in progress, so a second pick cannot start during an
 * upload.
 */
@Composable
private fun AvatarEditRow(
    avatarUrl: String,
    isUploading: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .clickable(enabled = !isUploading, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "您的头像",
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
            )
            // The subtitle depends only on whether a URL exists. For example, an empty avatar
            // prompts for an upload, and any non-blank URL offers to change it.
            Text(
                text = if (avatarUrl.isBlank()) "请上传您的真实头像" else "更换您的头像",
                modifier = Modifier.padding(top = 9.dp),
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
            )
        }
        Box(
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .background(AppColor.bgInput),
            contentAlignment = Alignment.Center,
        ) {
            // The upload spinner takes priority over the image, so the old avatar is hidden until
            // the upload finishes.
            if (isUploading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = AppColor.primary,
                    strokeWidth = 2.dp,
                )
            } else if (avatarUrl.isNotBlank()) {
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // With no URL, a bundled drawable is loaded through the same AsyncImage path,
                // keeping the crop and size identical to a real avatar.
                AsyncImage(
                    model = com.solnevan.talent.R.drawable.img_head_load,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
    // The 16dp start inset lines the divider up with the row's horizontal padding.
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        thickness = 0.5.dp,
        color = AppColor.line,
    )
}

/**
 * Always clickable with a trailing arrow. A blank value shows the hint in the placeholder colour
 * instead, for example an empty email shows "请填写邮箱地址" greyed out.
 */
@Composable
private fun ProfilePickerRow(
    label: String,
    value: String,
    hint: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = label,
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
            )
            // Limited to one line with ellipsis, so long values such as emails cannot change the
            // fixed 78dp row height.
            Text(
                text = value.ifBlank { hint },
                modifier = Modifier.padding(top = 8.dp),
                color = if (value.isBlank()) AppColor.placeholder else AppColor.textMain,
                fontSize = AppTypography.size16,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Spacer(Modifier.width(8.dp))
        AppRightArrow()
    }
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        thickness = 0.5.dp,
        color = AppColor.line,
    )
}

/**
 * Differs from ProfilePickerRow only in that the click is optional. Both call sites in this screen
 * pass one, so their arrows are shown.
 */
@Composable
private fun ProfileReadonlyRow(
    label: String,
    value: String,
    hint: String,
    onClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = label,
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
            )
            Text(
                text = value.ifBlank { hint },
                modifier = Modifier.padding(top = 8.dp),
                color = if (value.isBlank()) AppColor.placeholder else AppColor.textMain,
                fontSize = AppTypography.size16,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Start,
            )
        }
        // The arrow appears only when the row is tappable, so a row with no handler looks static.
        if (onClick != null) {
            Spacer(Modifier.width(8.dp))
            AppRightArrow()
        }
    }
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        thickness = 0.5.dp,
        color = AppColor.line,
    )
}
