/*
 * Builds the introduction page for company management verification as one vertically scrolling
 * column. It shows a title, a note that personal identity verification must come first, then two
 * numbered benefits, each followed by a full-width illustration. The only input is the caller's
 * padding, and the page keeps no state of its own besides its scroll position.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 企业管理认证的功能介绍正文，整页可纵向滚动。
 */
@Composable
private fun AuthIntroContent(
    padding: PaddingValues,
) {
    // Modifier order matters here. The background comes before any padding, so the card colour
    // also fills the caller's insets. The caller's padding sits outside the scroll, so scrolling
    // stays within it. The padding after verticalScroll pads the scrolled content itself, so its
    // 96dp bottom only appears at the end of the scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, end = 16.dp, bottom = 96.dp),
    ) {
        Text(
            text = "企业管理认证后有哪些好处?",
            color = AppColor.textMain,
            fontSize = AppTypography.size24,
        )
        Text(
            text = "你先需要进行个人的身份认证后才可以继续操作",
            modifier = Modifier.padding(top = 4.dp),
            color = AppColor.textSub,
            fontSize = AppTypography.size14,
        )
        Text(
            text = "1.查看公司现有人员的信息",
            modifier = Modifier.padding(top = 20.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size15,
        )
        // fillMaxWidth with FillWidth scales the picture to the column width and lets its height
        // follow the aspect ratio, so a 750:400 image drawn 328dp wide is about 175dp tall.
        Image(
            painter = painterResource(R.drawable.legacy_ic_auth_1),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            contentScale = ContentScale.FillWidth,
        )
        Text(
            text = "2.无需联系客服即可移出公司内部的非在职人员",
            modifier = Modifier.padding(top = 20.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size15,
        )
        Image(
            painter = painterResource(R.drawable.legacy_ic_auth_2),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            contentScale = ContentScale.FillWidth,
        )
        // Together with the 96dp bottom padding, this leaves 120dp below the second image at the
        // end of the scroll.
        Spacer(Modifier.height(24.dp))
    }
}
