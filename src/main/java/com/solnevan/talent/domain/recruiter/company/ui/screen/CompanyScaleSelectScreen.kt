/*
 * Lets the user pick a company scale from the list in CompanyInfoViewModel's UI state and save it.
 * The screen reads the stored scale id from state.info and keeps the picked id in saveable local
 * state. The save action is enabled only when a different positive id is picked and no save is
 * running. Saving looks up the picked option and hands its id and name to saveField together with
 * onBack. Each row shows a label and a filled or outlined circle that marks the picked option.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 选择企业规模（id + 中文名）。 **/
@Composable
fun CompanyScaleSelectScreen(
    onBack: () -> Unit,
    model: CompanyInfoViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val scales = state.scales
    // A missing info, a missing companyScale or non-numeric text all give 0, which the save rule
    // treats as nothing picked; for example "abc" gives 0.
    val current = state.info?.companyScale?.toIntOrNull() ?: 0
    // Because the state is keyed on current, the selection resets whenever the stored value
    // changes, for example from 0 to 3 once info loads; it also survives configuration changes.
    var selectedId by rememberSaveable(current) { mutableIntStateOf(current) }
    // For example, with current 3, picking 5 while not saving enables save, while picking 3 again
    // disables it; id 0 never enables it.
    val canSave = selectedId > 0 && selectedId != current && !state.isSaving

    AppScreenScaffold(
        title = "",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        actions = {
            Text(
                text = if (state.isSaving) "保存中…" else "保存",
                color = if (canSave) AppColor.primary else AppColor.textMuted,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .clickable(enabled = canSave) {
                        // If the list no longer holds the picked id, the click does nothing.
                        val sel = scales.firstOrNull { it.id == selectedId } ?: return@clickable
                        // The id, as a string, and the display name go out together under these
                        // two keys; onBack is passed on rather than called here, so the view model
                        // decides when to leave.
                        model.saveField(
                            mapOf(
                                "company_scale" to sel.id.toString(),
                                "company_scale_cn" to sel.itemName,
                            ),
                            onBack,
                        )
                    }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            )
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
            Spacer(Modifier.height(8.dp))
            Text(
                "企业规模", color = AppColor.textDark,
                fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold,
            )
            Spacer(Modifier.height(4.dp))
            Text("选择企业规模", color = AppColor.textMuted, fontSize = AppTypography.size14)
            Spacer(Modifier.height(16.dp))
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Rows are keyed by id so they keep their identity when the list changes, which
                // means ids must be unique in the list.
                items(scales, key = { it.id }) { opt ->
                    ScaleOptionRow(opt.itemName, opt.id == selectedId) { selectedId = opt.id }
                }
            }
        }
    }
}

/**
 * The whole row, divider included, is clickable, and the label takes 85% of the width so it stays
 * clear of the circle at the end.
 */
@Composable
private fun ScaleOptionRow(label: String, selected: Boolean, onSelect: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect)) {
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.CenterStart) {
            Text(label, color = AppColor.textDark, fontSize = AppTypography.size16,
                modifier = Modifier.fillMaxWidth(0.85f))
            Box(modifier = Modifier.align(Alignment.CenterEnd), contentAlignment = Alignment.Center) {
                ScaleRadio(selected)
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
    }
}

/**
 * Draws a filled primary circle when selected and otherwise a card-coloured circle with a 1.5dp
 * line-coloured border; clipping before the background keeps the fill round.
 */
@Composable
private fun ScaleRadio(selected: Boolean) {
    Box(
        modifier = Modifier.size(20.dp).clip(CircleShape)
            .then(
                if (selected) Modifier.background(AppColor.primary)
                else Modifier.background(AppColor.bgCard).border(1.5.dp, AppColor.line, CircleShape)
            ),
    )
}
