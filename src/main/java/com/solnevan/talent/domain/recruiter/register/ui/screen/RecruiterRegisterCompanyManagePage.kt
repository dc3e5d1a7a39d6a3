/*
 * Renders the company-management step of recruiter registration inside the shared register
 * scaffold, listing the companies from the view model's data as cards with a leave action and a
 * switch action. Leaving goes straight to the caller through onExitCompany. Switching only stores
 * the chosen company in local pendingSwitchCompany state. A confirmation dialog is composed while
 * that state is non-null, and confirming clears it before calling selectManagedCompany on the view
 * model. Flags in model.data decide whether a limit notice banner appears and whether an
 * add-company bar is overlaid at the bottom.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyItem
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.ui.components.AppDialogOverlay
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Pins the scaffold to the COMPANY_MANAGE step and passes the navigation callbacks through
 * unchanged, with onBack, when given, used as the back override. The content lambda renders with
 * the view model the scaffold hands back and ignores its second argument.
 */
@Composable
fun RecruiterRegisterCompanyManagePage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit,
    onExitCompany: (ManageCompanyItem) -> Unit,
    onBack: (() -> Unit)? = null
) {
    val currentStep = RegisterStep.COMPANY_MANAGE
    // The add-company handler is remembered keyed on registerVm, so one action object is reused
    // across recompositions and is rebuilt only when the scaffold supplies a different view model.
    RecruiterRegisterPageScaffold(
        step = currentStep,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity,
        onBackOverride = onBack
    ) { registerVm, _ ->
        CompanyManageStep(
            model = registerVm,
            onExitCompany = onExitCompany,
            onAddCompany = remember(registerVm) { OpenNewOrJoinCompanyAction(registerVm) }
        )
    }
}

/**
 * Reads everything it shows from model.data on each recomposition. The only state it owns is the
 * company waiting for switch confirmation.
 */
@Composable
private fun CompanyManageStep(
    model: RecruiterRegisterViewModel,
    onExitCompany: (ManageCompanyItem) -> Unit,
    onAddCompany: () -> Unit
) {
    // Null means no dialog is shown. Setting a company opens the confirmation, and both dialog
    // buttons reset it to null.
    var pendingSwitchCompany by remember { mutableStateOf<ManageCompanyItem?>(null) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
    ) {
        // Reserves 88 dp at the bottom while the add bar is shown, because that bar is overlaid in
        // the outer Box and would otherwise cover the last list items.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = if (model.data.companyManageAllowAdd) 88.dp else 0.dp)
        ) {
            // The banner needs both conditions: with the up-limit flag set but a blank notice, or
            // a notice but no flag, nothing is drawn.
            if (model.data.companyManageUpLimit && model.data.companyManageNotice.isNotBlank()) {
                Text(
                    text = model.data.companyManageNotice,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColor.primarySoft)
                        .padding(start = 16.dp, top = 11.dp, end = 11.dp, bottom = 11.dp),
                    color = regRed,
                    fontSize = AppTypography.size12,
                    lineHeight = AppTypography.size16
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = "切换公司",
                    modifier = Modifier.padding(top = 2.dp),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size24
                )
                // The subtitle is meant to stay on one line, so its font size shrinks to fit
                // instead of wrapping.
                CompanyManageSubtitle(
                    text = "尊敬的用户，当前页面将展示您手机号绑定的全部企业",
                    modifier = Modifier.padding(top = 4.dp)
                )
            }

            // With no companies, a centered placeholder fills the remaining height in place of the
            // list.
            if (model.data.companies.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "暂无绑定公司",
                        color = regMuted,
                        fontSize = AppTypography.size14
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = 10.dp, bottom = 24.dp)
                ) {
                    // Keys join companyId and companyName, so entries sharing an id but not a name
                    // stay distinct. Each id-and-name pair must be unique, since LazyColumn does
                    // not accept duplicate keys.
                    items(
                        items = model.data.companies,
                        key = { "${it.companyId}_${it.companyName}" }
                    ) { item ->
                        CompanyManageCard(
                            item = item,
                            onLeftAction = { onExitCompany(item) },
                            onRightAction = { pendingSwitchCompany = item }
                        )
                    }
                }
            }
        }

        // Drawn after the content column so it sits on top at the bottom edge. Its own background
        // hides list rows scrolled beneath it, and navigationBarsPadding lifts it above the system
        // navigation bar.
        if (model.data.companyManageAllowAdd) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .navigationBarsPadding()
                    .padding(bottom = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The tips line appears only when the tips text has non-blank content.
                if (model.data.companyManageTips.isNotBlank()) {
                    Text(
                        text = model.data.companyManageTips,
                        modifier = Modifier.padding(bottom = 6.dp),
                        color = regMuted,
                        fontSize = AppTypography.size12
                    )
                }
                // The button is never disabled here; whether it exists at all depends only on
                // companyManageAllowAdd.
                RegisterPrimaryAction(
                    text = "添加新公司",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(40.dp),
                    enabled = true,
                    onClick = onAddCompany
                )
            }
        }
    }

    // The dialog lives outside the Box. Confirm clears the pending state first so the dialog
    // closes, then switches using the company captured by let, which still holds the item after
    // the reset.
    pendingSwitchCompany?.let { company ->
        SwitchCompanyConfirmDialog(
            companyName = company.companyName,
            onDismiss = { pendingSwitchCompany = null },
            onConfirm = {
                pendingSwitchCompany = null
                model.selectManagedCompany(company)
            }
        )
    }
}

/**
 * Measures the text at each candidate size and renders it at the first size that fits on one line.
 */
@Composable
private fun CompanyManageSubtitle(
    text: String,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()

    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // maxWidth is converted to pixels because the measured text width is reported in pixels.
        val availableWidthPx = with(density) { maxWidth.toPx() }
        // Example: with 330 px available and the text measuring 340 px at size14 and 320 px at
        // size13, size13 is chosen. If even size12 is too wide, the fallback still picks size12
        // and the line is cut at the edge.
        val candidateSizes = listOf(
            AppTypography.size14,
            AppTypography.size13,
            AppTypography.size12
        )
        // Largest candidate size whose single-line width fits the available space
        val fittedSize = candidateSizes.firstOrNull { size ->
            textMeasurer.measure(
                text = text,
                style = TextStyle(fontSize = size)
            ).size.width <= availableWidthPx
        } ?: AppTypography.size12

        // softWrap = false with maxLines = 1 keeps the text on a single line whatever size was
        // fitted.
        Text(
            text = text,
            color = regMuted,
            fontSize = fittedSize,
            softWrap = false,
            maxLines = 1
        )
    }
}

/**
 * Holds no state; both actions come from the caller. A 10 dp strip in the card colour separates
 * consecutive cards above a block drawn in the page colour.
 */
@Composable
internal fun CompanyManageCard(
    item: ManageCompanyItem,
    onLeftAction: () -> Unit,
    onRightAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
    ) {
        Spacer(modifier = Modifier.height(10.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColor.bgPage)
                .padding(horizontal = 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f lets the name take all width left over, keeping the badge pinned to
                // the row's end.
                Text(
                    text = item.companyName,
                    modifier = Modifier.weight(1f),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size16
                )
                CompanyAuthBadge(item = item)
            }

            // The login line shows only when loginTimeCn is neither null nor blank. Otherwise a 5
            // dp spacer keeps some gap above the divider.
            if (!item.loginTimeCn.isNullOrBlank()) {
                Text(
                    text = "最近登录 ${item.loginTimeCn}",
                    modifier = Modifier.padding(top = 5.dp),
                    color = regMuted,
                    fontSize = AppTypography.size14
                )
            } else {
                Spacer(modifier = Modifier.height(5.dp))
            }

            HorizontalDivider(
                modifier = Modifier.padding(top = 12.dp),
                thickness = 1.dp,
                color = regLine
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The left action leaves the company; the right one only opens the switch
                // confirmation, the switch itself happens on confirm.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .clickable(onClick = onLeftAction),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item.leftActionText,
                        color = AppColor.textSub,
                        fontSize = AppTypography.size14
                    )
                }

                // A 1 dp by 20 dp vertical line separating the two action halves.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(20.dp)
                        .background(regLine)
                )

                // When rightActionDisabled is true, taps are ignored and the label turns to the
                // disabled colour. The left action has no disabled state.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .clickable(enabled = !item.rightActionDisabled, onClick = onRightAction),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item.rightActionText,
                        color = if (item.rightActionDisabled) AppColor.disabled else regRed,
                        fontSize = AppTypography.size14
                    )
                }
            }
        }
    }
}

/**
 * The verified flag drives every visual choice here: background, icon, label, text colour and
 * padding. Unverified badges get 1 dp vertical padding and a 1 dp gap after the icon.
 */
@Composable
private fun CompanyAuthBadge(item: ManageCompanyItem) {
    val verified = item.isVerified
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(3.dp))
            .background(if (verified) AppColor.successSoft else AppColor.disabled)
            .padding(horizontal = 5.dp, vertical = if (verified) 0.dp else 1.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                if (verified) R.drawable.legacy_iv_manage_authentication
                else R.drawable.legacy_iv_manage_authentication_un
            ),
            contentDescription = null,
            modifier = Modifier.size(12.dp)
        )
        if (!verified) {
            Spacer(modifier = Modifier.width(1.dp))
        }
        Text(
            text = if (verified) "已认证" else "未认证",
            color = if (verified) AppColor.success else Color.White,
            fontSize = AppTypography.size11
        )
    }
}

/**
 * The overlay and the cancel button both call onDismiss, and the confirm button calls only
 * onConfirm. Clearing the pending selection is left to the caller's lambdas.
 */
@Composable
private fun SwitchCompanyConfirmDialog(
    companyName: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    AppDialogOverlay(
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 42.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgCard),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "提示",
                modifier = Modifier.padding(top = 20.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size17
            )

            // The company name is embedded in quotes. Long names wrap onto more centred lines.
            Text(
                text = "确定切换并登录“$companyName”吗?",
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 18.dp),
                color = AppColor.textSub,
                fontSize = AppTypography.size15,
                textAlign = TextAlign.Center,
                lineHeight = AppTypography.size21
            )

            HorizontalDivider(
                thickness = 1.dp,
                color = regLine
            )

            // The button row is fixed at 48 dp. Each half fills it, so the whole half is tappable.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "取消",
                        color = regMuted,
                        fontSize = AppTypography.size16
                    )
                }

                // width(1.dp) comes before fillMaxSize, so the separator stays 1 dp wide while
                // stretching to the row's full 48 dp height.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxSize()
                        .background(regLine)
                )

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .clickable(onClick = onConfirm),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "确定",
                        color = regRed,
                        fontSize = AppTypography.size16
                    )
                }
            }
        }
    }
}
