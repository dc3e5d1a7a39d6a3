/*
 * Renders a bottom sheet that offers two ways to refresh a job post, plus a close glyph and a
 * cancel button. AppBottomSheetScaffold handles showing the sheet through visible and reports
 * dismissal through onDismiss. Every tap handler passes its callback to closeSheet instead of
 * calling it directly. RefreshMethodRow draws each option, and hasAutoRefresh switches the second
 * option's badge and hint.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.components.AppBottomSheetScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun JobRefreshMethodSheet(
  visible: Boolean,
  hasAutoRefresh: Boolean,
  onDismiss: () -> Unit,
  onRefreshNow: () -> Unit,
  onAutoRefresh: () -> Unit,
) {
  // The content lambda receives closeSheet, which takes the callback to run; the ×, both option
  // rows and the cancel area all hand their action to it.
  AppBottomSheetScaffold(visible = visible, onDismiss = onDismiss) { closeSheet ->
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 22.dp, bottom = 16.dp),
      contentAlignment = Alignment.TopStart,
    ) {
      Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Text(
          text = "请选择刷新方式",
          color = AppColor.textMain,
          fontSize = AppTypography.size17,
          fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(6.dp))
        Text(
          text = "刷新后增加职位排名，获得更多简历",
          color = AppColor.textSub,
          fontSize = AppTypography.size12,
        )
      }
      // Sharing the Box with the column lets the × sit at the top-right corner without pushing the
      // centered title and subtitle off center.
      Text(
        text = "×",
        modifier = Modifier
          .align(Alignment.TopEnd)
          .clickable(onClick = { closeSheet(onDismiss) })
          .padding(horizontal = 20.dp, vertical = 2.dp),
        color = AppColor.textSub,
        fontSize = AppTypography.size24,
      )
    }
    RefreshMethodRow(
      title = "立即刷新",
      badge = "免费",
      badgeColor = AppColor.bgBlock,
      badgeTextColor = AppColor.textSub,
      onClick = { closeSheet(onRefreshNow) },
    )
    HorizontalDivider(color = AppColor.line)
    // With hasAutoRefresh true, the badge switches to success colors and a hint is added; when
    // false, hint is null and no hint is drawn. Both states call onAutoRefresh, so the caller
    // decides what a tap means.
    RefreshMethodRow(
      title = "连续刷新7天，每天4次",
      badge = if (hasAutoRefresh) "已开启" else "智能刷新",
      badgeColor = if (hasAutoRefresh) AppColor.successSoft else AppColor.primarySoft,
      badgeTextColor = if (hasAutoRefresh) AppColor.success else AppColor.primary,
      hint = "点击关闭".takeIf { hasAutoRefresh },
      onClick = { closeSheet(onAutoRefresh) },
    )
    HorizontalDivider(color = AppColor.line)
    // The full-width 56dp cancel area dismisses through the same closeSheet(onDismiss) path as the
    // ×.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
        .clickable(onClick = { closeSheet(onDismiss) }),
      contentAlignment = Alignment.Center,
    ) {
      Text(
        text = "取消",
        color = AppColor.textSub,
        fontSize = AppTypography.size16,
      )
    }
  }
}

@Composable
private fun RefreshMethodRow(
  title: String,
  badge: String,
  badgeColor: Color,
  badgeTextColor: Color,
  hint: String? = null,
  onClick: () -> Unit,
) {
  // clickable comes before padding, so the 20dp side padding is also part of the tap target.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .height(64.dp)
      .clickable(onClick = onClick)
      .padding(horizontal = 20.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
  ) {
    // This spacer and the one at the end have equal weight, so together they center the title,
    // badge and hint as one group even though the arrangement is Start.
    Spacer(Modifier.weight(1f))
    Text(title, color = AppColor.textMain, fontSize = AppTypography.size16)
    // The background is applied before the inner padding, so the pill fills 7dp by 2dp around the
    // text, while the 8dp start gap stays outside it.
    Text(
      text = badge,
      modifier = Modifier
        .padding(start = 8.dp)
        .background(badgeColor, RoundedCornerShape(10.dp))
        .padding(horizontal = 7.dp, vertical = 2.dp),
      color = badgeTextColor,
      fontSize = AppTypography.size11,
    )
    hint?.let {
      Text(
        text = it,
        modifier = Modifier.padding(start = 6.dp),
        color = AppColor.textSub,
        fontSize = AppTypography.size11,
      )
    }
    Spacer(Modifier.weight(1f))
  }
}
