package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.interview.ui.component.InterviewSurfaceCard
import com.solnevan.talent.domain.common.messages.model.OfferInfo
import com.solnevan.talent.domain.common.messages.ui.viewmodel.OfferDetailViewModel
import com.solnevan.talent.ui.components.AppActionConfirmDialog
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun OfferDetailScreen(
    onBack: () -> Unit,
    model: OfferDetailViewModel = hiltViewModel()
) {
    val state by model.state.collectAsStateWithLifecycle()
    var showSendConfirmation by remember { mutableStateOf(false) }

    // An error is toasted only once an offer is loaded. With no offer, the error page shows
    // instead and the message is left uncleared. Keying on the offer too means a pending error is
    // toasted as soon as an offer arrives.
    LaunchedEffect(state.errorMessage, state.offer) {
        val message = state.errorMessage ?: return@LaunchedEffect
        if (state.offer == null) return@LaunchedEffect
        AppToast.show(message)
        model.clearError()
    }
    // Clearing after showing resets the key to null, so a later identical message still triggers a
    // fresh toast instead of being skipped as unchanged.
    LaunchedEffect(state.toastMessage) {
        val message = state.toastMessage ?: return@LaunchedEffect
        AppToast.show(message)
        model.clearToast()
    }

    AppScreenScaffold(
        title = "录用邀请",
        onBack = onBack,
        containerColor = AppColor.bgPage,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
            // Order matters. The spinner shows only while no offer exists, so a reload with an
            // offer already present keeps the content on screen rather than blanking it.
            when {
                state.isLoading && state.offer == null -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColor.primary,
                )
                // This is reached when loading has finished with no offer, so retry re-runs the
                // load.
                state.offer == null -> AppPageErrorState(onRetry = model::load)
                else -> OfferDetailContent(
                    offer = state.offer!!,
                    isPreview = state.isPreview,
                    submitting = state.isSubmitting,
                    onSend = { showSendConfirmation = true },
                    onFirstAction = { model.process(2) },
                    onSecondAction = { model.process(1) },
                )
            }
        }
    }

    // Closing the dialog before sendOffer means a second confirm tap cannot queue another send.
    // Progress then shows on the preview button's "sending" label.
    if (showSendConfirmation) {
        AppActionConfirmDialog(
            title = "发送录用邀请",
            message = "确定向该求职者发送录用邀请吗？",
            confirmText = "确定发送",
            onConfirm = {
                showSendConfirmation = false
                model.sendOffer()
            },
            onDismiss = { showSendConfirmation = false },
            isConfirming = state.isSubmitting,
        )
    }
}

@Composable
private fun OfferDetailContent(
    offer: OfferInfo,
    isPreview: Boolean,
    submitting: Boolean,
    onSend: () -> Unit,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
) {
    // A null buttonInfo counts as empty, so outside preview the action bar is hidden.
    val buttons = offer.buttonInfo.orEmpty()
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the scroll area only the height left over, which keeps the action bar
        // pinned below it instead of scrolling away.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = "温馨提示：录用信息具体以企业自身的入职内容和流程为准。",
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppColor.primarySoft)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size12,
            )
            InterviewSurfaceCard {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AsyncImage(
                        model = offer.companyLogo,
                        contentDescription = null,
                        modifier = Modifier
                            .size(52.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(AppColor.bgPage),
                        contentScale = ContentScale.Crop,
                    )
                    Column(Modifier.weight(1f).padding(start = 12.dp)) {
                        Text(
                            text = offer.companyName,
                            color = AppColor.textMain,
                            fontSize = AppTypography.size16,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 2,
                        )
                        Text(
                            text = offer.offerDate,
                            color = AppColor.textSub,
                            fontSize = AppTypography.size13,
                            modifier = Modifier.padding(top = 4.dp),
                        )
                    }
                }

                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 18.dp),
                    color = AppColor.line,
                )
                Text(
                    text = offer.title,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size18,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = offer.content,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size14,
                    lineHeight = AppTypography.size22,
                )
                Spacer(Modifier.height(20.dp))
                Text(
                    text = offer.companyName,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                    textAlign = TextAlign.End,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
        // At least two labels are required because both buttons index into the list directly. With
        // fewer, no decision actions are offered, and labels past the second are ignored.
        if (isPreview || buttons.size >= 2) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Preview offers only the send action and never the decision buttons.
                if (isPreview) {
                    OfferDecisionButton(
                        text = if (submitting) "发送中..." else "立即发送",
                        filled = true,
                        enabled = !submitting,
                        onClick = onSend,
                        modifier = Modifier.weight(1f),
                    )
                } else {
                    // Buttons are wired by position. buttons[0] is the outlined one and calls
                    // onFirstAction, which the caller maps to process(2). buttons[1] is filled and
                    // calls onSecondAction, mapped to process(1).
                    OfferDecisionButton(
                        text = buttons[0],
                        filled = false,
                        enabled = !submitting,
                        onClick = onFirstAction,
                        modifier = Modifier.weight(1f),
                    )
                    OfferDecisionButton(
                        text = buttons[1],
                        filled = true,
                        enabled = !submitting,
                        onClick = onSecondAction,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

@Composable
private fun OfferDecisionButton(
    text: String,
    filled: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A filled button keeps the primary background only while enabled and falls back to the card
    // colour when disabled. Only the outlined style gets a border.
    Box(
        modifier = modifier
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (filled && enabled) AppColor.primary else AppColor.bgCard)
            .then(
                if (filled) Modifier
                else Modifier.border(1.dp, AppColor.line, RoundedCornerShape(8.dp))
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = when {
                // The disabled check comes first, so a disabled filled button uses the disabled
                // text colour rather than onPrimary on the card background.
                !enabled -> AppColor.disabled
                filled -> AppColor.onPrimary
                else -> AppColor.textMain
            },
            fontSize = AppTypography.size15,
            fontWeight = AppTypography.weightSemiBold,
        )
    }
}
