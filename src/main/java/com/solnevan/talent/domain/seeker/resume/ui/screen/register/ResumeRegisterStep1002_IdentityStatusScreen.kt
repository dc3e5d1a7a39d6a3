/*
 * Renders a registration step where a job seeker picks an identity type, a job-search status and a
 * city, with each section revealed through a staged entry animation. IdentityStep reads
 * RegisterUiState and writes back only through the view model: selectIdentity for identity, and
 * update with copy for job status. A tap on the city cell is passed to the caller's onPickCity.
 * Job-status options come from the dictionary list in state, fall back to a built-in list when
 * that list is empty, and are laid out two per row in cells that share one selectable style.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun IdentityStep(
    state: RegisterUiState,
    vm: ResumeRegisterViewModel,
    onPickCity: () -> Unit
) {
    // The count 9 equals the number of RegisterAnimatedBlock calls below, whose indices run from 0
    // to 8.
    val anim = rememberRegisterStepAnimation(9, vm.skipEntryAnimation)
    // LaunchedEffect(Unit) runs once, when this step first enters composition. It clears the flag
    // only after rememberRegisterStepAnimation has already read the old value, so the skip applies
    // to this entry alone.
    LaunchedEffect(Unit) {
        vm.skipEntryAnimation = false
    }
    Column(Modifier.fillMaxSize().background(AppColor.bgCard)) {
        // weight(1f) gives this column the height left over in the outer column, and
        // verticalScroll lets the sections scroll when they are taller than that.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 30.dp)
                .verticalScroll(rememberScrollState())
        ) {
            RegisterAnimatedBlock(anim, 0) {
                IdentitySectionTitle("目前身份")
            }
            RegisterAnimatedBlock(anim, 1) {
                Text("请确认职业阶段（按实际情况选择最符合情况的）", color = AppColor.disabled, fontSize = AppTypography.size16)
            }
            RegisterAnimatedBlock(anim, 2) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The selected check and the selectIdentity call use the same string literal,
                    // so the two must stay identical for the highlight to follow the tap.
                    IdentityChoiceCell(
                        text = "职场人",
                        selected = state.identityType == "professional",
                        modifier = Modifier.width(145.dp),
                        onClick = { vm.selectIdentity("professional") }
                    )
                    IdentityChoiceCell(
                        text = "学生",
                        selected = state.identityType == "student",
                        modifier = Modifier.width(145.dp),
                        onClick = { vm.selectIdentity("student") }
                    )
                }
            }
            RegisterAnimatedBlock(anim, 3) {
                IdentitySectionTitle("当前求职状态")
            }
            RegisterAnimatedBlock(anim, 4) {
                Text("请确认求职阶段（默认离职-随时到岗）", color = AppColor.disabled, fontSize = AppTypography.size16)
            }
            RegisterAnimatedBlock(anim, 5) {
                // A tap writes only the chosen id into jobStatus through copy. A null jobStatus
                // leaves every cell unselected.
                IdentityStatusGrid(
                    options = state.jobStatusOptions,
                    selectedId = state.jobStatus,
                    onSelect = { value -> vm.update { it.copy(jobStatus = value) } }
                )
            }
            RegisterAnimatedBlock(anim, 6) {
                IdentitySectionTitle("所在城市")
            }
            RegisterAnimatedBlock(anim, 7) {
                // A blank liveCityName shows the placeholder inside IdentityAddressCell. Choosing
                // a city is left entirely to onPickCity.
                IdentityAddressCell(
                    city = state.liveCityName,
                    onClick = onPickCity
                )
            }
            RegisterAnimatedBlock(anim, 8) {
                Text("填写所在城市，HR可快速判断到岗时间", color = AppColor.disabled, fontSize = AppTypography.size16)
            }
        }
    }
}

@Composable
internal fun IdentitySectionTitle(text: String) {
    // The fixed spacers give each section title 20dp above and 16dp below.
    Spacer(modifier = Modifier.height(20.dp))
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = AppColor.textMain,
        fontSize = AppTypography.size24,
        fontWeight = AppTypography.weightBold,
        textAlign = TextAlign.Start,
        lineHeight = 30.sp
    )
    Spacer(modifier = Modifier.height(16.dp))
}

@Composable
private fun IdentityStatusGrid(
    options: List<DictItem>,
    selectedId: Int?,
    onSelect: (Int) -> Unit
) {
    // Built-in job status options used when the dictionary list is empty
    val source = if (options.isNotEmpty()) {
        // Each dictionary entry becomes an (id, itemName) pair, and the list keeps its order.
        options.map { it.id to it.itemName }
    } else {
        // These fallback pairs appear only when the dictionary list is empty. Id 26 is also the
        // one that gets the recommended badge below.
        listOf(
            26 to "离职-随时到岗",
            27 to "在职-考虑机会",
            29 to "在职-暂不考虑"
        )
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxWidth()) {
        // Options are grouped in pairs, one Row per pair. For example, the three fallback options
        // give rows [26, 27] and [29].
        source.chunked(2).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The recommended badge depends only on id == 26, so it appears on whichever
                // option has that id, from either source.
                rowItems.forEach { (id, label) ->
                    IdentityChoiceCell(
                        text = label,
                        selected = selectedId == id,
                        modifier = Modifier.width(145.dp),
                        recommended = id == 26,
                        onClick = { onSelect(id) }
                    )
                }
                // A lone item in the last row gets a spacer of the same 145dp width, so that row
                // takes up the same width as a full row.
                if (rowItems.size == 1) Spacer(modifier = Modifier.width(145.dp))
            }
        }
    }
}

@Composable
private fun IdentityChoiceCell(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    recommended: Boolean = false,
    onClick: () -> Unit
) {
    // One shape value feeds both clip and border, so the border traces the clipped outline.
    // Selected cells use a 6dp radius and unselected ones 7dp.
    val shape = RoundedCornerShape(if (selected) 6.dp else 7.dp)
    Box(
        modifier = modifier
            .height(55.dp)
            .clip(shape)
            .background(if (selected) Color(0x1AFC5743) else AppColor.bgPage)
            .border(
                border = BorderStroke(
                    width = if (selected) 1.dp else 0.dp,
                    color = if (selected) registerRed else Color.Transparent
                ),
                shape = shape
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (selected) registerRed else AppColor.textMain,
            fontSize = AppTypography.size16,
            fontWeight = AppTypography.weightRegular,
            textAlign = TextAlign.Center
        )
        // The badge is declared after the label, so it is drawn on top of it, aligned to the
        // cell's top-end corner.
        if (recommended) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(
                        AppColor.primarySoft,
                        RoundedCornerShape(topEnd = 7.dp, bottomStart = 4.dp)
                    )
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text("推荐", color = registerRed, fontSize = AppTypography.size11)
            }
        }
    }
}

@Composable
private fun IdentityAddressCell(
    city: String,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(AppColor.bgPage)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = city.ifBlank { "请选择" },
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            color = if (city.isBlank()) AppColor.disabled else AppColor.textMain,
            fontSize = AppTypography.size16
        )
    }
}
