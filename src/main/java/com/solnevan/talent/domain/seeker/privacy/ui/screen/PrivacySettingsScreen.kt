/*
 * Renders the job seeker's privacy settings page. It has a scrollable list with a three-option
 * radio group for resume visibility, followed by a row that opens the blocked-companies screen.
 * Visibility state comes from the view model's state flow, and taps are sent back through
 * setVisibility, so the selection shown always reflects the view model rather than local UI state.
 * While state.isSaving is true, the radio rows stop accepting taps. Navigation to blocked
 * companies is handled by the caller through onBlockedCompaniesClick.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.PrivacySettingsViewModel
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 隐私设置页
 */
@Composable
fun PrivacySettingsScreen(
    onBack: () -> Unit,
    onBlockedCompaniesClick: () -> Unit = {},
    viewModel: PrivacySettingsViewModel = hiltViewModel(),
) {
    // collectAsState triggers a recomposition on every emission, so visibilityMode and isSaving
    // below are always read from the latest snapshot.
    val state by viewModel.state.collectAsState()

    // The scaffold's inner padding is applied before background and verticalScroll, so the
    // scrolling content starts below the top bar instead of underneath it.
    AppScreenScaffold(
        title = "隐私设置",
        onBack = onBack,
        containerColor = AppColor.bgPage,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgPage)
                .verticalScroll(rememberScrollState()),
        ) {
            // 说明文字
            Text(
                text = "设置简历的可见性，屏蔽企业后该企业将无法查看您的简历",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
            )
            // 简历可见性 分组标题
            Text(
                text = "简历可见性",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                fontWeight = FontWeight.Medium,
            )
            // 3 选项 radio 列表
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard),
            ) {
                // Selection is derived, not remembered. A row shows as selected only when its mode
                // equals state.visibilityMode, so a tap has no visible effect until the view model
                // publishes the new mode. Rows are disabled while isSaving, which prevents a
                // second change from being sent during a save.
                VISIBILITY_OPTIONS.forEachIndexed { index, option ->
                    VisibilityItem(
                        option = option,
                        selected = state.visibilityMode == option.mode,
                        enabled = !state.isSaving,
                        onClick = { viewModel.setVisibility(option.mode) },
                    )
                    // Dividers go only between rows. With three options, indices 0 and 1 each get
                    // one and the last row gets none, giving two dividers in total.
                    if (index != VISIBILITY_OPTIONS.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier.padding(start = 16.dp),
                            thickness = 0.5.dp,
                            color = AppColor.line,
                        )
                    }
                }
            }

            // This 12dp gap lets the page background show between the two card-coloured groups.
            Spacer(Modifier.height(12.dp))

            // 屏蔽企业入口
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .clickable(onClick = onBlockedCompaniesClick),
            ) {
                // The click handler sits on the enclosing Column, so the padding added here is
                // inside the tappable area and the whole card responds.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the text column all remaining width, so the arrow stays at
                    // the right edge and long text wraps instead of pushing it out.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            "屏蔽企业",
                            color = AppColor.textMain,
                            fontSize = AppTypography.size16,
                            fontWeight = FontWeight.Medium,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            "已屏蔽的企业无法查看您的简历",
                            color = AppColor.placeholder,
                            fontSize = AppTypography.size13,
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    AppRightArrow()
                }
            }
        }
    }
}

@Composable
private fun VisibilityItem(
    option: VisibilityOption,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // When enabled is false, the modifier chain is returned without clickable, so taps are ignored
    // and no ripple is shown.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .let { if (enabled) it.clickable(onClick = onClick) else it },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 自绘 radio 圆点
        RadioDot(selected = selected)
        Spacer(Modifier.width(12.dp))
        // The weight keeps the label and description filling the space to the right of the fixed
        // 20dp dot plus its 12dp spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                option.label,
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                option.desc,
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
            )
        }
    }
}

@Composable
private fun RadioDot(selected: Boolean) {
    // clip comes before background so the card-coloured fill is circular. The 1.5dp ring turns
    // primary when selected and uses the line colour otherwise.
    Box(
        modifier = Modifier
            .size(20.dp)
            .clip(CircleShape)
            .background(AppColor.bgCard)
            .border(
                width = 1.5.dp,
                color = if (selected) AppColor.primary else AppColor.line,
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The 10dp inner dot is centred in the 20dp box, leaving 5dp on each side. After the 1.5dp
        // border, that shows a 3.5dp card-coloured gap.
        if (selected) {
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(AppColor.primary),
            )
        }
    }
}

/**
 * List order is display order. Each option's mode is compared with state.visibilityMode and passed
 * to setVisibility, so modes must be distinct for exactly one row to appear selected.
 */
private val VISIBILITY_OPTIONS = listOf(
    VisibilityOption(0, "完全公开", "所有企业都可以查看您的简历"),
    VisibilityOption(1, "仅投递可见", "仅您投递的企业可以查看"),
    VisibilityOption(2, "完全私密", "完全隐藏简历，仅自己可见"),
)
