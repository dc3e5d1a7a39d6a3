/*
 * Renders a recruiter company's membership and benefits page with Jetpack Compose. The view model
 * comes from Hilt, and its state flow is the only state these functions share. The screen shows a
 * spinner while loading, an error page whose retry calls `load()`, or a scrollable body. The body
 * holds a membership card, a grid of rights and a renew button. The renew button hands the
 * membership's plan mode, or null, to the caller's `onRenew`.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.company.model.RightItem
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.BenefitsViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun BenefitsScreen(
    onBack: () -> Unit,
    onRenew: (String?) -> Unit,
    model: BenefitsViewModel = hiltViewModel(),
) {
    // `collectAsState` subscribes to the view model's flow, so each new state triggers
    // recomposition. The branches below read `state.value` directly.
    val state = model.state.collectAsState()
    AppScreenScaffold(
        title = "企业权益",
        onBack = onBack,
        containerColor = AppColor.bgPage,
    ) { padding ->
        when {
            // Loading is checked before error, so a state with both flags set shows the spinner.
            state.value.isLoading -> {
                Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColor.primary)
                }
            }
            state.value.isError -> {
                // Retry reuses the view model's `load()`. The screen keeps no retry state of its
                // own.
                AppPageErrorState({ model.load() }, Modifier.padding(padding))
            }
            else -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .background(AppColor.bgPage)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 12.dp),
                ) {
                    Text("会员套餐", modifier = Modifier.padding(vertical = 12.dp), color = AppColor.textMain, fontSize = AppTypography.size15)
                    // A null membership passes two nulls, and `MembershipBlock` then shows its
                    // fallback name and a no-active-package line.
                    MembershipBlock(state.value.membership?.packageName, state.value.membership?.expireCn)
                    Text("会员权益", modifier = Modifier.padding(vertical = 12.dp), color = AppColor.textMain, fontSize = AppTypography.size15)
                    RightsGrid(state.value.rights)
                    // The lambda reads `state.value` when tapped, not when composed, so it sends
                    // the plan mode current at click time. That value is null if membership is
                    // absent.
                    RenewButton(onClick = { onRenew(state.value.membership?.planMode) })
                    Spacer(modifier = Modifier.height(30.dp))
                }
            }
        }
    }
}

@Composable
private fun MembershipBlock(packageName: String?, expireCn: String?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard, RoundedCornerShape(6.dp))
            .padding(start = 26.dp, top = 23.dp, end = 15.dp, bottom = 16.dp),
    ) {
        Text(packageName ?: "企业会员", color = AppColor.textMain, fontSize = AppTypography.size20, fontWeight = AppTypography.weightBold)
        Text(
            expireCn?.let { "有效期：$it" } ?: "暂无有效套餐",
            modifier = Modifier.padding(top = 8.dp),
            color = AppColor.textSub,
            fontSize = AppTypography.size12,
        )
        Text(
            "提升招聘效率，解锁更多招聘权益",
            modifier = Modifier.align(Alignment.End).padding(top = 5.dp),
            color = AppColor.placeholder,
            fontSize = AppTypography.size11,
        )
    }
}

@Composable
private fun RightsGrid(rights: List<RightItem>) {
    // An empty list gets a fixed 110dp placeholder card. The early return keeps the `FlowRow` from
    // being emitted with no children.
    if (rights.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxWidth().height(110.dp).background(AppColor.bgCard),
            contentAlignment = Alignment.Center,
        ) {
            Text("暂无会员权益", color = AppColor.placeholder, fontSize = AppTypography.size13)
        }
        return
    }
    // Each item is 104dp wide, and the row wraps when the next item no longer fits. For example,
    // on a 336dp-wide row three items take 312dp. `SpaceEvenly` then splits the remaining 24dp
    // into four 6dp gaps.
    FlowRow(
        modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        rights.forEach { RightPowerItem(it) }
    }
}

@Composable
private fun RightPowerItem(item: RightItem) {
    val left = item.left
    Column(
        modifier = Modifier.width(104.dp).padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Box(modifier = Modifier.size(47.dp), contentAlignment = Alignment.Center) {
            // Only an empty icon string falls back to the bundled drawable. Any non-empty value is
            // handed to Coil as the image model.
            if (item.icon.isNotEmpty()) {
                AsyncImage(model = item.icon, contentDescription = item.label, modifier = Modifier.size(47.dp))
            } else {
                AppAssetIcon(R.drawable.legacy_icon_vip_level_2, modifier = Modifier.size(47.dp))
            }
        }
        Text(item.label, modifier = Modifier.padding(top = 8.dp), color = AppColor.textMain, fontSize = AppTypography.size12, textAlign = TextAlign.Center)
        // The remaining count appears only for rights with a positive total. It turns to the
        // placeholder colour once `left` reaches zero or below, so total 5 with left 0 shows a
        // greyed "0".
        if (item.total > 0) {
            Text(
                text = "剩余 $left",
                modifier = Modifier.padding(top = 3.dp),
                color = if (left > 0) AppColor.primary else AppColor.placeholder,
                fontSize = AppTypography.size11,
            )
        }
    }
}

@Composable
private fun RenewButton(onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp), horizontalArrangement = Arrangement.Center) {
        // The modifier order is background, then click handling, then padding. The 65dp by 10dp
        // padding therefore lies inside the tappable, coloured area, so the whole pill responds to
        // taps.
        Text(
            "立即续费",
            modifier = Modifier
                .background(AppColor.primary, RoundedCornerShape(4.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 65.dp, vertical = 10.dp),
            color = Color.White,
            fontSize = AppTypography.size14,
        )
    }
}
