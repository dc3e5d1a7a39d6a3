package com.solnevan.talent.domain.common.filter.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.solnevan.talent.ui.components.AppMotion
import com.solnevan.talent.ui.theme.AppColor

/**
 * 상단 필터 드롭다운 컨테이너
 *
 * 필터 바 바로 아래에 패널이 펼쳐지고, 하단 영역은 반투명 dim으로 덮인다.
 * dim 영역 클릭 시 드롭다운 닫기.
 */
@Composable
fun FilterDropdownContainer(
    visible: Boolean,
    topOffset: Dp,
    onDismiss: () -> Unit,
    /** 패널이 차지할 화면 높이 비율 (0~1). null이면 패널이 자연 크기로 표시됨 */
    panelHeightFraction: Float? = null,
    content: @Composable () -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        enter = AppMotion.dropdownEnter(),
        exit = AppMotion.dropdownExit(),
    ) {
        // fillMaxSize lets the dim reach the bottom edge; the child order fixes spacer, panel, dim
        // from top down.
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // 필터 바 높이만큼 상단 투명 영역 (필터 버튼 노출)
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(topOffset)
            )

            // Both weights share the height left below the spacer, not the whole screen: 0.6 gives
            // the panel 60% and the dim 40%. Compose rejects a weight of zero or less, so the
            // fraction must stay strictly between 0 and 1.
            if (panelHeightFraction != null) {
                // 고정 비율: 패널 + 하단 여백(dim/dismiss) 분할
                // 패널이 weight로 채워지므로 bgCard 배경이 끊기지 않음
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(panelHeightFraction)
                        .background(AppColor.bgCard),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Only one branch runs, so content is composed once per state.
                    content()
                }
                // 하단 dismiss 영역
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f - panelHeightFraction)
                        .background(Color(0x66000000))
                        .clickable { onDismiss() },
                )
            } else {
                // 자연 크기: 패널이 내용 크기만큼 표시, 나머지는 dim으로 채움
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColor.bgCard),
                    contentAlignment = Alignment.TopStart,
                ) {
                    content()
                }
                // The unweighted panel is measured first; weight(1f) then gives this dim area all
                // remaining height, so any tap below the panel dismisses.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Color(0x66000000))
                        .clickable { onDismiss() },
                )
            }
        }
    }
}
