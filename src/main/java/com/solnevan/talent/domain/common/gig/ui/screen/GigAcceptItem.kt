/*
 * Renders one accepted shift as a rounded, tappable card whose tap passes the shift id to the view
 * model's detail navigation. The first text line joins the shift's trade name with a label derived
 * from the integer status, and the second shows the work date and take-home amount.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.gig.model.GigAccept
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMyAcceptsViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 已接班次行：点击进入详情 */
@Composable
internal fun GigAcceptItem(
    viewModel: GigMyAcceptsViewModel,
    item: GigAccept
) {
    // Codes 1 to 4 get fixed labels; any other code, such as 7, falls through and shows as "状态7",
    // so unknown statuses still render.
    val statusText = when (item.status) {
        1 -> "已接单"
        2 -> "已到店"
        3 -> "已完工"
        4 -> "已取消"
        else -> "状态${item.status}"
    }
    // Clip comes before background and clickable, so both the fill and the touch ripple follow the
    // rounded corners. The 14dp inner padding sits inside the clickable area, so the whole card
    // responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColor.bgCard)
            .clickable { viewModel.openDetail(item.shiftId) }
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null shift falls back to the default name "日结班次".
        Text(
            text = "${item.shift?.tradeName ?: "日结班次"} · $statusText",
            color = AppColor.textMain,
            fontWeight = AppTypography.weightBold
        )
        Spacer(Modifier.height(4.dp))
        // A null shift leaves the date empty, so the line begins with " · " followed by the amount
        // text and the 元 suffix.
        Text(
            text = "${item.shift?.workDate ?: ""} · ${item.takeHomeAmountText}元",
            color = AppColor.textSub,
            fontSize = AppTypography.size12
        )
    }
}
