/*
 * Shows a confirmation page for a gig shift before payment. It has a summary card with the shift
 * details, a price card, and a button that starts payment. All displayed values come from the view
 * model's `uiState`, which is read as Compose state. Three separate effects handle side work:
 * reloading from the draft once, showing and then clearing toast messages, and forwarding one-off
 * checkout effects to `onOpenCheckout` with the order number. The caller handles back and checkout
 * navigation through the two lambdas.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishConfirmEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishConfirmViewModel
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun GigPublishConfirmScreen(
    onBack: () -> Unit,
    onOpenCheckout: (String) -> Unit,
    viewModel: GigPublishConfirmViewModel = hiltViewModel()
) {
    // The state is collected only while the lifecycle is at least STARTED. Each new emission
    // recomposes the screen with fresh values.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on `Unit`, so this runs when the screen enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.refreshFromDraft()
    }

    // This restarts whenever the message value changes. A null message does nothing; a non-null
    // one is shown once and then handed back to the view model through `clearToast`.
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.let { message ->
            AppToast.show(message)
            viewModel.clearToast()
        }
    }

    // `collect` suspends for as long as the flow stays active. Giving it its own effect keeps it
    // from holding up the draft refresh or the toast handling.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is GigPublishConfirmEffect.OpenCheckout -> onOpenCheckout(effect.orderNo)
            }
        }
    }

    // The scaffold padding is applied before the background, and the second 16dp padding comes
    // after `verticalScroll`. That second padding therefore insets the scrolled content rather
    // than the viewport.
    AppScreenScaffold(
        title = "确认班次",
        onBack = onBack
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgPage)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppColor.bgCard)
                    .padding(16.dp)
            ) {
                Text(
                    text = "${uiState.tradeName} · 到店日结",
                    color = AppColor.textMain,
                    fontWeight = AppTypography.weightBold
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "${uiState.workDate} ${uiState.startHm}-${uiState.endHm} · ${uiState.peopleCount}人",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13
                )
                Text(
                    text = uiState.storeName,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13
                )
                Text(
                    text = uiState.description,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppColor.bgCard)
                    .padding(16.dp)
            ) {
                // The fee and amount-due values arrive as preformatted text from state. The 20% in
                // the label is fixed here and is not derived from those values.
                ConfirmRow("到手", "${uiState.takeHomeYuan}元/人")
                ConfirmRow("服务费 20%", "${uiState.feeYuanText}元/人")
                ConfirmRow("实付", "${uiState.dueYuanText}元", highlight = true)
            }

            Spacer(modifier = Modifier.height(20.dp))

            // The button is disabled while `isBusy` is true, so repeated taps cannot start another
            // `confirmAndPay` during a pending one.
            AppPrimaryButton(
                text = "确认并支付 ${uiState.dueYuanText} 元",
                onClick = { viewModel.confirmAndPay() },
                enabled = !uiState.isBusy
            )
        }
    }
}

/**
 * Places the label at the left and the value at the right through `SpaceBetween`. `highlight`
 * switches the value to the primary color and bold weight, as used for the amount-due row.
 */
@Composable
private fun ConfirmRow(label: String, value: String, highlight: Boolean = false) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = label, color = AppColor.textSub)
        Text(
            text = value,
            color = if (highlight) AppColor.primary else AppColor.textMain,
            fontWeight = if (highlight) AppTypography.weightBold else AppTypography.weightRegular
        )
    }
}
