/*
 * Renders an editor for a company's welfare tags, where dictionary tags from the view model toggle
 * on and off and custom tag names sit beside them. The selection lives in saveable state that is
 * seeded once from the loaded company info. New custom names come back through the current back
 * stack entry's SavedStateHandle, flagged by a Long signal key, and are read and then cleared. On
 * save, both lists are merged into CompanyWelfareTag values, with custom ones carrying tagId 0,
 * passed to saveWelfare, and then onBack is called.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.company.model.CompanyWelfareTag
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 公司福利编辑页（字典标签 + 自定义标签 + 保存） */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CompanyWelfareEditScreen(
    onBack: () -> Unit,
    navController: NavHostController,
    onSaved: () -> Unit = {},
    vm: CompanyInfoViewModel = hiltViewModel()
) {
    val uiState by vm.uiState.collectAsStateWithLifecycle()

    // This list is rebuilt from welfareDict on every recomposition. Selected ids with no match
    // here stay in selectedIds, but mergedTags drops them through mapNotNull, so they are never
    // saved.
    val dict = uiState.welfareDict.map { CompanyWelfareTag(tagId = it.tagId, tagName = it.tagName) }

    // These lists are saveable, so they survive configuration changes. The inited flag ensures
    // they are seeded only once, so a later reload of info cannot overwrite the user's edits.
    val selectedIds = rememberSaveable { mutableStateOf<List<Int>>(emptyList()) }
    val customNames = rememberSaveable { mutableStateOf<List<String>>(emptyList()) }
    val inited = rememberSaveable { mutableStateOf(false) }

    // This effect reruns whenever info changes, and the inited guard makes only the first non-null
    // info count.
    LaunchedEffect(uiState.info) {
        if (!inited.value && uiState.info != null) {
            val current = uiState.info?.welfareTags.orEmpty()
            // Tags are split by tagId: positive ids are dictionary picks and zero marks a custom
            // name. For example, [(3,"A"), (0,"B")] gives selectedIds [3] and customNames ["B"],
            // and a negative id would land in neither list.
            selectedIds.value = current.filter { it.tagId > 0 }.map { it.tagId }
            customNames.value = current.filter { it.tagId == 0 }.map { it.tagName }
            inited.value = true
        }
    }

    // The entry is captured once for this composition; the !! throws if the back stack has no
    // current entry.
    val currentEntry = remember { navController.currentBackStackEntry!! }
    // A null value means no custom tag is waiting to be read.
    val customSignal by currentEntry.savedStateHandle.getStateFlow<Long?>("welfare_custom_tag_signal", null)
        .collectAsStateWithLifecycle()

    // 合并已选字典标签与自定义标签（用于去重与保存）
    val mergedTags = selectedIds.value
        .mapNotNull { id -> dict.firstOrNull { it.tagId == id } }
        .let { base ->
            base + customNames.value.map { name -> CompanyWelfareTag(tagId = 0, tagName = name) }
        }

    // 监听自定义标签编辑页回传
    androidx.compose.runtime.LaunchedEffect(customSignal) {
        // With no pending signal, the handle is left untouched.
        customSignal ?: return@LaunchedEffect
        val nameValue = currentEntry.savedStateHandle.get<String>("welfare_custom_tag").orEmpty().trim()
        if (nameValue.isNotBlank()) {
            // Duplicates are matched by exact name against both selected dictionary tags and
            // existing custom names. For example, a returned "Meals" is ignored when the
            // dictionary tag "Meals" is already selected.
            val exists = mergedTags.any { it.tagName == nameValue }
            if (exists) {
                // Both keys are cleared so the same result is not handled again on a later run.
                currentEntry.savedStateHandle["welfare_custom_tag_signal"] = null
                currentEntry.savedStateHandle["welfare_custom_tag"] = null
                return@LaunchedEffect
            }
            customNames.value = (customNames.value + nameValue)
        }
        // Blank names also reach this point and are cleared without being added.
        currentEntry.savedStateHandle["welfare_custom_tag_signal"] = null
        currentEntry.savedStateHandle["welfare_custom_tag"] = null
    }

    // 页面内容区
    AppScreenScaffold(
        title = "",
        onBack = onBack,
            containerColor = AppColor.bgCard,
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .padding(16.dp)
                    .navigationBarsPadding()
            ) {
                // Saving hands mergedTags to the view model and leaves the screen at once, without
                // waiting for any result.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(AppColor.primary)
                        .clickable { vm.saveWelfare(mergedTags); onBack() },
                    contentAlignment = Alignment.Center
                ) { Text("保存", color = Color.White, fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold) }
            }
        }
    ) { padding ->
        FlowRow(
            modifier = Modifier
                .padding(padding)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            dict.forEach { tag ->
                val selected = tag.tagId in selectedIds.value
                // A tap flips membership. For example, with selectedIds [2, 5], tapping tag 5
                // leaves [2], and tapping it again gives [2, 5].
                WelfareChip(tag.tagName, selected) {
                    selectedIds.value =
                        if (selected) selectedIds.value - tag.tagId else selectedIds.value + tag.tagId
                }
            }
            // Custom chips are always drawn selected, and tapping one removes that name from the
            // list.
            customNames.value.forEach { name ->
                WelfareChip(name, true) { customNames.value = customNames.value - name }
            }
            // The add chip just calls the caller-supplied onSaved, which does nothing by default.
            AddCustomChip(onSaved)
        }
    }
}

/**
 * A selected chip is filled with the primary color and white text, while an unselected one is
 * white with a primary border. The label stays on one line and is ellipsized when too long.
 */
@Composable
internal fun WelfareChip(text: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(34.dp)
            .clip(RoundedCornerShape(8.dp))
            .then(
                if (selected) Modifier.background(AppColor.primary)
                else Modifier.background(Color.White).border(1.dp, AppColor.primary, RoundedCornerShape(8.dp))
            )
            .clickable { onClick() }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (selected) Color.White else AppColor.primary,
            fontSize = AppTypography.size14,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * The add chip has the same size and outline as an unselected WelfareChip but shows a plus sign
 * before its label.
 */
@Composable
internal fun AddCustomChip(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(34.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .border(1.dp, AppColor.primary, RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) { Row(verticalAlignment = Alignment.CenterVertically) {
        Text("+", color = AppColor.primary, fontSize = AppTypography.size14)
        Spacer(Modifier.width(4.dp))
        Text("自定义标签", color = AppColor.primary, fontSize = AppTypography.size14)
    } }
}
