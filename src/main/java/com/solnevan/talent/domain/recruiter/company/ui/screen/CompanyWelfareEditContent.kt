/*
 * Renders a scrollable welfare-tag editor: headings, a chip grid of every tag in dict, then custom
 * tags and an add chip. Chip highlighting reads only selected, while taps write to selectedIds or
 * customNames. A tap therefore changes what is shown only after selected is rebuilt from those
 * states. Dictionary chips toggle ids, custom chips remove names, and the add chip forwards to
 * onAddCustomTag.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.company.model.CompanyWelfareTag
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun CompanyWelfareEditContent(
    padding: PaddingValues,
    dict: List<CompanyWelfareTag>,
    selected: List<CompanyWelfareTag>,
    selectedIds: MutableState<List<Int>>,
    onAddCustomTag: () -> Unit,
    customNames: MutableState<List<String>>
) {
    // Caller padding is applied before the 16dp side inset, and verticalScroll keeps a long tag
    // list reachable.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "福利待遇",
            color = AppColor.textDark,
            fontSize = AppTypography.size24,
            fontWeight = AppTypography.weightBold
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "企业为员工提供一定的福利支持，更有利于人才引进",
            color = AppColor.textMuted,
            fontSize = AppTypography.size14
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "公司福利选择",
            color = AppColor.textDark,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold
        )
        Spacer(modifier = Modifier.height(12.dp))
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // For example, a dict item with tagId 0 and name A is checked only if a selected tag
            // is named A; one with tagId 7 is also checked by a selected id of 7.
            dict.forEach { item ->
                // A tag counts as selected when its id matches (for real ids) or its name matches
                val checked = selected.any { current ->
                    (item.tagId > 0 && current.tagId == item.tagId) || current.tagName == item.tagName
                }
                WelfareChip(
                    text = item.tagName,
                    selected = checked
                ) {
                    // With selectedIds [3, 5], tapping checked tag 3 gives [5] and tapping
                    // unchecked tag 8 gives [3, 5, 8].
                    selectedIds.value = if (checked) selectedIds.value - item.tagId else selectedIds.value + item.tagId
                }
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "自定义标签",
            color = AppColor.textDark,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightBold
        )
        Spacer(modifier = Modifier.height(12.dp))
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Custom tags are the selected entries with tagId 0, always drawn as selected.
            selected.filter { it.tagId == 0 }.forEach { item ->
                WelfareChip(
                    text = item.tagName,
                    selected = true
                ) {
                    // List minus removes only the first equal name, so [A, A] becomes [A].
                    customNames.value = customNames.value - item.tagName
                }
            }
            AddCustomChip(onClick = onAddCustomTag)
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}
