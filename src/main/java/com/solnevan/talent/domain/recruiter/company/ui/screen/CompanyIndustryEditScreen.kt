/*
 * Shows a single-choice list of industries taken from the shared company-info view model and saves
 * the chosen one. The screen reads the industry list and the current company info from the view
 * model's UI state, and keeps the picked id locally until the user taps save. Tapping save looks
 * the id up in the list, sends its id and name through saveField, then navigates back. Each row
 * draws a label with a round radio marker on the right.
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

/**
 * 所属行业单选编辑页：点击「保存」写入所选行业并返回。
 */
@Composable
fun CompanyIndustryEditScreen(
    onBack: () -> Unit,
    viewModel: CompanyInfoViewModel = hiltViewModel(),
) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val industries = ui.industries
    // A missing info or missing industryId becomes 0, so no row starts selected unless an industry
    // actually has id 0.
    val initialId = ui.info?.industryId ?: 0
    // Keyed on initialId, so when info arrives after first composition (say null, then industry
    // 5), the selection resets to 5; any earlier tap is discarded. The saved state also survives
    // configuration changes.
    val selectedId = rememberSaveable(initialId) { mutableIntStateOf(initialId) }

    AppScreenScaffold(
        title = "",
        onBack = onBack,
        containerColor = AppColor.bgCard,
        actions = {
            Text(
                text = "保存",
                modifier = Modifier
                    .clickable {
                        // The lookup runs against the list at click time; if the selected id is
                        // not in it (for example the default 0), nothing is saved.
                        val found = industries.find { it.id == selectedId.intValue }
                        if (found != null) {
                            // Both the id and its display name go in one map, so a single
                            // saveField call updates both fields together.
                            viewModel.saveField(
                                mapOf(
                                    "industry_id" to found.id,
                                    "industry_name" to found.itemName,
                                ),
                            )
                        }
                        // Back runs whether or not a save was issued, and right after the call,
                        // without waiting for its outcome.
                        onBack()
                    }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold,
                textAlign = TextAlign.End,
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "所属行业",
                color = AppColor.textDark,
                fontSize = AppTypography.size24,
                fontWeight = AppTypography.weightBold,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "选择所属行业",
                color = AppColor.textMuted,
                fontSize = AppTypography.size14,
            )
            Spacer(modifier = Modifier.height(16.dp))

            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Using the id as the key keeps row identity stable when the list changes; the ids
                // must be unique, since LazyColumn rejects duplicate keys.
                items(industries, key = { it.id }) { item ->
                    IndustryOptionRow(
                        text = item.itemName,
                        selected = item.id == selectedId.intValue,
                        onClick = { selectedId.intValue = item.id },
                    )
                }
            }
        }
    }
}

@Composable
private fun IndustryOptionRow(text: String, selected: Boolean, onClick: () -> Unit) {
    // The clickable covers the whole row including the divider, so a tap anywhere on it selects
    // the industry.
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Limiting the label to 85% of the width leaves room on the right for the 20dp radio,
            // so long names wrap instead of running under it.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(0.85f),
                color = AppColor.textDark,
                fontSize = AppTypography.size16,
            )
            Box(modifier = Modifier.align(Alignment.CenterEnd), contentAlignment = Alignment.Center) {
                IndustryRadio(selected)
            }
        }
        HorizontalDivider(color = AppColor.line, thickness = 0.5.dp)
    }
}

/**
 * Clipping to a circle before drawing the background keeps the fill round. A selected marker is a
 * solid primary-colour dot, and an unselected one is a card-coloured circle with a thin
 * line-coloured border.
 */
@Composable
private fun IndustryRadio(selected: Boolean) {
    Box(
        modifier = Modifier
            .size(20.dp)
            .clip(CircleShape)
            .then(
                if (selected) {
                    Modifier.background(AppColor.primary)
                } else {
                    Modifier
                        .background(AppColor.bgCard)
                        .border(1.5.dp, AppColor.line, CircleShape)
                },
            ),
    )
}
