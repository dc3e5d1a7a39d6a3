/*
 * Draws the header cell of the environment-photo grid: a bold heading and a tappable sync toggle
 * on one row, then a muted description line. The toggle reads and flips a MutableState<Boolean>
 * supplied by the caller. The choice therefore lives outside this item, and any composable reading
 * that state recomposes when it flips.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

internal class EnvironmentSyncItem(
    private val syncToDaily: MutableState<Boolean>,
) {
    @Composable
    fun LazyGridItemScope.Content() {
        Column(modifier = Modifier.fillMaxWidth()) {
            Spacer(Modifier.height(8.dp))
            // SpaceBetween puts the heading at the start and the toggle group at the far end, and
            // CenterVertically lines up the size-24 heading with the smaller size-14 toggle.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "添加公司环境照片",
                    color = AppColor.textDark,
                    fontSize = AppTypography.size24,
                    fontWeight = AppTypography.weightBold,
                )
                // The click area wraps both the dot and its label, so tapping either one negates
                // syncToDaily.value: true becomes false, and false becomes true.
                Row(
                    modifier = Modifier.clickable { syncToDaily.value = !syncToDaily.value },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(14.dp)
                            .clip(CircleShape)
                            .let {
                                if (syncToDaily.value) it.background(AppColor.primary)
                                else it.background(Color.Transparent).border(1.dp, AppColor.textMuted, CircleShape)
                            },
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = "同步到说宠日常",
                        color = AppColor.textDark,
                        fontSize = AppTypography.size14,
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = "在公司主页展示高亮的照片或者视频，可以充分体现企业氛围与文化。",
                color = AppColor.textMuted,
                fontSize = AppTypography.size14,
            )
            // The 24dp bottom gap separates the description from the grid cells that follow.
            Spacer(Modifier.height(24.dp))
        }
    }
}
