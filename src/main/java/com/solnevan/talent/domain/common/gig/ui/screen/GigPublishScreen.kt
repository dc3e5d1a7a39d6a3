/*
 * Renders the shift-publishing form for a GigPublishViewModel and sends every edit back to it.
 * Form values come from uiState.draft, and one-off navigation events come from its effects flow,
 * which are handed to the caller's callbacks. The per-person fee, the total fee and the grand
 * total are computed here from the draft on each recomposition and passed to
 * GigPublishCostSummary. A bottom trade picker is drawn over the form whenever ui.showTradeSheet
 * is true. It keeps a local pending choice that reaches the view model only on confirm.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishEffect
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishViewModel
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlin.math.roundToInt

@Composable
fun GigPublishScreen(
    onBack: () -> Unit,
    onOpenConfirm: () -> Unit,
    onPickAddress: () -> Unit,
    onPickWhen: () -> Unit,
    viewModel: GigPublishViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so a
    // backgrounded screen does not keep observing the state.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current

    // Keyed on the message, so this block runs again each time the message changes. A non-null
    // message is shown once, and then viewModel.clearToast() is called.
    LaunchedEffect(ui.toastMessage) {
        ui.toastMessage?.let {
            AppToast.show(it)
            viewModel.clearToast()
        }
    }

    // Keyed on Unit, so this runs once while the screen stays in composition. reloadDraft() is
    // called before collecting. collect never returns while the flow is open, so no code placed
    // after it would run. Each effect is turned into the matching navigation callback.
    LaunchedEffect(Unit) {
        viewModel.reloadDraft()
        viewModel.effects.collect { eff ->
            when (eff) {
                GigPublishEffect.OpenConfirm -> onOpenConfirm()
                GigPublishEffect.OpenAddressPick -> onPickAddress()
                GigPublishEffect.OpenWhenPick -> onPickWhen()
            }
        }
    }

    // The scaffold's inner padding goes on the Box, so both the form and the overlay sheet sit
    // inside the content area.
    AppScreenScaffold(title = "发布日结", onBack = onBack) { padding ->
        val draft = ui.draft
        // An empty or non-numeric amount counts as 0.0, so the totals show zero instead of
        // failing. For example, "150" with 3 people gives a fee of 30.0, a totalFee of 90.0 and a
        // grand total of 540.0.
        val th = draft.takeHomeYuan.toDoubleOrNull() ?: 0.0
        // 20% platform fee per person, rounded to cents
        val feePerPerson = (0.2 * th * 100).roundToInt() / 100.0
        val grand = (th + feePerPerson) * draft.peopleCount
        val totalFee = draft.peopleCount * feePerPerson

        // The Box stacks the scrolling form and the trade sheet, so the sheet, which is declared
        // later, is drawn above the form.
        Box(Modifier.fillMaxSize().padding(padding).background(AppColor.bgPage)) {
            // verticalScroll comes before padding, so the 16dp inset scrolls along with the
            // content.
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                Text("发一个班次", color = AppColor.textMain, fontSize = AppTypography.size17, fontWeight = AppTypography.weightBold)
                Text(
                    text = "确认后用微信或支付宝发布。没人接到点原路退回。",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size12,
                )
                Spacer(Modifier.height(12.dp))
                // The two service-type cards split the width equally. The in-store card is always
                // drawn as chosen and has no click handler.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Column(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(20.dp))
                            .background(Color(0xFFFFEFE5))
                            .border(2.dp, Color(0xFFFF6200), RoundedCornerShape(20.dp))
                            .padding(12.dp),
                    ) {
                        Text("到店日结", color = AppColor.textMain, fontSize = AppTypography.size14, fontWeight = AppTypography.weightBold)
                        Text("美容师来店里，下班结算", color = AppColor.textSub, fontSize = AppTypography.size11)
                    }
                    // The on-site card is dimmed to 0.55 alpha. A tap on it only shows a toast and
                    // never changes the draft.
                    Column(
                        Modifier
                            .weight(1f)
                            .alpha(0.55f)
                            .clip(RoundedCornerShape(20.dp))
                            .background(Color(0xFFF2F2F7))
                            .clickable { AppToast.show("上门 P1 才开") }
                            .padding(12.dp),
                    ) {
                        Text("上门日结", color = AppColor.textSub, fontSize = AppTypography.size14, fontWeight = AppTypography.weightBold)
                        Text("未开放", color = AppColor.textSub, fontSize = AppTypography.size11)
                    }
                }
                Spacer(Modifier.height(12.dp))
                Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColor.bgCard).padding(horizontal = 14.dp, vertical = 4.dp)) {
                    // The form rows show a placeholder when their field is blank. A tap asks the
                    // view model to open the trade sheet.
                    GigPublishFormRow("工种", draft.tradeName.ifBlank { "请选择" }) {
                        viewModel.showTradeSheet(true)
                    }
                    // The time range is left out only when both ends are blank. If only one is
                    // set, the output is one-sided, such as "09:00-". With a blank workDate and
                    // 09:00–18:00, whenLine is "09:00-18:00". Blank parts are filtered out before
                    // joining, so no stray spaces appear.
                    val hmLine = if (draft.startHm.isBlank() && draft.endHm.isBlank()) "" else "${draft.startHm}-${draft.endHm}"
                    val whenLine = listOf(draft.workDate, hmLine).filter { it.isNotBlank() }.joinToString(" ")
                    // pickWhen and pickAddress are passed as method references. The screen reaches
                    // the pickers only through the effects collected above.
                    GigPublishFormRow("时间", whenLine.ifBlank { "请选择" }, viewModel::pickWhen)
                    GigPublishPeopleCounter(draft.peopleCount) { viewModel.setPeopleCount(it) }
                    // The label has a fixed 64dp width so the amount field lines up with the other
                    // rows.
                    Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Text("每人到手", color = AppColor.textSub, fontSize = AppTypography.size14, modifier = Modifier.width(64.dp))
                        // Every keystroke goes to setTakeHomeYuan, and the field shows whatever
                        // the draft then holds. The Decimal keyboard only suggests the input type,
                        // so non-numeric text can still arrive and is treated as 0.0 above.
                        BasicTextField(
                            value = draft.takeHomeYuan,
                            onValueChange = { viewModel.setTakeHomeYuan(it) },
                            modifier = Modifier.weight(1f),
                            textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size15),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                            singleLine = true,
                            decorationBox = { inner ->
                                Row {
                                    // The grey "0" placeholder is drawn before the inner field
                                    // only while the text is empty.
                                    if (draft.takeHomeYuan.isEmpty()) Text("0", color = AppColor.textSub)
                                    inner()
                                }
                            },
                        )
                        Text("元/人", color = AppColor.textSub, fontSize = AppTypography.size13)
                    }
                    Text("平台将收取薪资的20%作为服务费", color = AppColor.textSub, fontSize = AppTypography.size11, modifier = Modifier.padding(bottom = 8.dp))
                    GigPublishFormRow(
                        "地点",
                        draft.storeName.ifBlank { "选择企业地址" },
                        viewModel::pickAddress,
                    )
                    Column(Modifier.padding(vertical = 12.dp)) {
                        Text("说明", color = AppColor.textSub, fontSize = AppTypography.size14)
                        Spacer(Modifier.height(6.dp))
                        // The description field is a fixed 72dp high and multi-line. Done clears
                        // focus, which closes the keyboard.
                        BasicTextField(
                            value = draft.description,
                            onValueChange = { viewModel.setDescription(it) },
                            modifier = Modifier.fillMaxWidth().height(72.dp),
                            textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size14),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                            singleLine = false,
                            decorationBox = { inner ->
                                if (draft.description.isEmpty()) Text("写清楚到了点怎么找人…", color = AppColor.textSub)
                                inner()
                            },
                        )
                        // Length is counted after trimming, so surrounding spaces do not count
                        // toward the minimum of 8. The warning colour needs non-blank text, so an
                        // empty field shows the counter in the normal colour. For example, "
                        // hello  " counts 5 and turns red.
                        val dlen = draft.description.trim().length
                        val warn = draft.description.isNotBlank() && dlen < 8
                        Text(
                            "至少 8 字 · 当前 $dlen 字",
                            color = if (warn) AppColor.danger else AppColor.textSub,
                            fontSize = AppTypography.size11,
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                // The summary receives the values computed at the top of the scaffold, so it
                // always matches the current draft text.
                GigPublishCostSummary(th, draft.peopleCount, totalFee, grand)
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "到店日结：班次开始前未被接单自动退款；已被接单取消将收取违约金。",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size12,
                )
                Spacer(Modifier.height(16.dp))
                // Focus is cleared before goNext so the keyboard closes before any effect moves
                // the user away.
                AppPrimaryButton(
                    text = "下一步",
                    onClick = {
                        focusManager.clearFocus()
                        viewModel.goNext()
                    },
                )
                Spacer(Modifier.height(24.dp))
            }

            // remember sits inside this if, so tempCode is dropped when the sheet hides. The next
            // opening seeds it again from draft.tradeCode. While the sheet is open, changes to the
            // draft do not reset it.
            if (ui.showTradeSheet) {
                var tempCode by remember { mutableStateOf(draft.tradeCode) }
                // The full-size scrim sits under the sheet. A tap on it closes the sheet without
                // applying tempCode.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(AppColor.scrim)
                        .clickable { viewModel.showTradeSheet(false) },
                )
                // The empty pointerInput makes the sheet a hit target, so taps on its blank areas
                // stay on the sheet and do not reach the scrim underneath.
                Column(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .background(AppColor.bgCard)
                        .pointerInput(Unit) {}
                        .padding(16.dp),
                ) {
                    Text("选择工种", color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightBold)
                    Spacer(Modifier.height(8.dp))
                    // With no trades, the sheet shows a loading text while isLoadingTrades is true
                    // and an empty-list text otherwise.
                    if (ui.trades.isEmpty()) {
                        Text(if (ui.isLoadingTrades) "加载中..." else "暂无可用工种", color = AppColor.textSub, fontSize = AppTypography.size14)
                    } else {
                        for (t in ui.trades) {
                            // The highlight follows the local tempCode. A tap only changes this
                            // pending choice, not the draft.
                            val sel = t.tradeCode == tempCode
                            Text(
                                text = t.tradeName,
                                color = if (sel) AppColor.primary else AppColor.textMain,
                                fontSize = AppTypography.size15,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { tempCode = t.tradeCode }
                                    .padding(vertical = 12.dp),
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        // Cancel closes the sheet and throws away the pending choice.
                        Box(
                            Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(8.dp))
                                .background(AppColor.bgBlock)
                                .clickable { viewModel.showTradeSheet(false) }
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("取消", color = AppColor.textMain, fontSize = AppTypography.size14)
                        }
                        Box(
                            Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(8.dp))
                                .background(AppColor.primary)
                                .clickable {
                                    // Confirm looks up the trade whose code equals tempCode. If
                                    // none matches, for example because the draft had no trade and
                                    // nothing was tapped, nothing happens and the sheet stays
                                    // open.
                                    ui.trades.firstOrNull { it.tradeCode == tempCode }?.let { sel ->
                                        viewModel.selectTrade(sel)
                                    }
                                }
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("确定", color = AppColor.onPrimary, fontSize = AppTypography.size14)
                        }
                    }
                }
            }
        }
    }
}
