/*
 * Builds the skill-certificate form from the view model's state: a certificate thumbnail, a flow
 * of supporting files and a submit bar. Editing is allowed only when the loaded status says it can
 * be submitted. Picked media go back to the view model through two pickers, and one-off effects
 * are turned into navigation by an effect collector. Status is fetched again on each ON_RESUME,
 * and a null status replaces the form with a loading or retry view.
 */
package com.solnevan.talent.domain.common.qualification.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 职业技能等级认证：证书图片必填，证明材料最多 4 个；未实名时引导去实名认证，
 * 回到本页（ON_RESUME）时重新拉取认证状态。
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun UserQualificationScreen(
    onBack: () -> Unit,
    onCertify: () -> Unit,
    viewModel: UserQualificationViewModel = hiltViewModel(),
) {
    // Kept as a `State` object rather than a delegated value, so the helpers it is passed to read
    // `uiState.value` themselves at the time they run.
    val uiState = viewModel.uiState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // A null status counts as not editable, so the thumbnails are muted and picks are ignored
    // until a status loads.
    val canEdit = uiState.value.status?.canSubmit == true
    // The certificate picker allows one image, and only the first returned uri is used.
    val pickCert = rememberMatissePicker(MatisseMediaType.Image, { 1 }) { uris -> uris.firstOrNull()?.let(viewModel::onCertImagePicked) }
    // The limit is a lambda, so it is computed when the picker opens. For example, with 3 files
    // already attached, only 1 more can be picked.
    val pickSupport = rememberMatissePicker(MatisseMediaType.Mixed, { 4 - uiState.value.supportFiles.size }) { uris -> viewModel.onSupportPicked(uris) }

    // Keyed by the view model, so effects are collected once for each view model instance and not
    // restarted on recomposition.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect(UserQualificationEffectCollector(onOpenPersonalCertify = onCertify, onBack = onBack))
    }
    // When a lifecycle that is already resumed gets a new observer, it replays events up to its
    // current state. So this also triggers a refresh on first composition, not only on a later
    // return to the page.
    DisposableEffect(lifecycleOwner, viewModel) {
        val refresh = UserQualificationRefresh(viewModel)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // As the last expression, this is the effect's dispose result, built from the same owner
        // and observer that were registered above.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
    // Restarts whenever the message changes, and shows only a non-null message before asking the
    // view model to clear it.
    LaunchedEffect(uiState.value.toastMessage) {
        uiState.value.toastMessage?.let {
            AppToast.show(it)
            viewModel.clearToast()
        }
    }

    // The submit content is remembered against `canEdit`, the view model and the `State` holder.
    // It is rebuilt only when one of these changes, and it reads current values through `uiState`.
    AppScreenScaffold(
        title = "职业技能认证",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        bottomBar = { remember(canEdit, viewModel, uiState) { UserQualificationSubmitContent(canEdit, viewModel, uiState) }() },
    ) { padding ->
        val state = uiState.value
        val status = state.status
        // With no status, a spinner shows while loading. Otherwise the error text, or a default,
        // acts as a retry button, and the form below is skipped.
        if (status == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                if (state.isLoading) {
                    CircularProgressIndicator(color = AppColor.primary)
                } else {
                    Text(
                        text = state.errorMessage ?: "加载失败",
                        color = AppColor.textSub,
                        fontSize = AppTypography.size14,
                        modifier = Modifier.clickable(onClick = UserQualificationRefresh(viewModel)),
                    )
                }
            }
            return@AppScreenScaffold
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Blank audit text and a blank reason are simply left out.
            if (status.auditStatusText.isNotBlank()) {
                Text(status.auditStatusText, color = AppColor.primary, fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold)
            }
            if (status.auditReason.isNotBlank()) {
                Text(status.auditReason, color = AppColor.textSub, fontSize = AppTypography.size13)
            }
            // The prompt to certify the real name appears only while `realNameReady` is false, and
            // tapping it goes through the view model.
            if (!status.realNameReady) {
                Text(
                    text = "提交前需完成实名认证，去认证 >",
                    color = AppColor.primary,
                    fontSize = AppTypography.size14,
                    modifier = Modifier.clickable(onClick = UserQualificationOpenPersonalCertify(viewModel)),
                )
            }
            Text("职业技能等级证书", color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold)
            // The thumbnail stays clickable while muted, so the `canEdit` and `isBusy` check here
            // is what blocks a pick.
            UploadThumb(imageUrl = state.certImage, muted = !canEdit, onClick = { if (canEdit && !state.isBusy) pickCert() })
            Text("证明材料（选填，最多 4 个）", color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The support items are drawn inside the FlowRow scope by calling the helper's
                // `invoke`, and it is given the same picker and state.
                with(UserQualificationSupportContent(canEdit, pickSupport, uiState, viewModel)) { invoke() }
            }
        }
    }
}

/** 上传缩略图：有图时显示图片，无图时为加号上传格；[muted] 时淡显。 */
@Composable
internal fun UploadThumb(
    imageUrl: String,
    muted: Boolean,
    onClick: () -> Unit,
) {
    // Clip comes before background so the fill follows the rounded corners. The border is then
    // drawn on the same 8dp shape.
    Box(
        modifier = Modifier
            .size(96.dp)
            .alpha(if (muted) 0.6f else 1f)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgInput)
            .border(1.dp, AppColor.line, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // A blank url shows a plus sign instead of an image, and clicks still go to `onClick`.
        if (imageUrl.isBlank()) {
            Text("+", color = AppColor.textSub, fontSize = AppTypography.size28)
        } else {
            AsyncImage(model = imageUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth())
        }
    }
}
