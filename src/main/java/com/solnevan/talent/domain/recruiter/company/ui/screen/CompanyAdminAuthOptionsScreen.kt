/*
 * Renders the company-admin permission verification screen: a heading, an explanatory line, one
 * tappable option row for business licence plus authorization letter verification, and a
 * contact-support link pinned to the bottom. The screen holds no state of its own. Every
 * interaction only invokes one of the three callbacks, so what happens next is decided entirely by
 * the caller.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * onBack is passed straight to the scaffold's back control, onLicenseAuth fires on a tap anywhere
 * in the option row, and onContactService fires on the bottom link.
 */
@Composable
fun CompanyAdminAuthOptionsScreen(
    onBack: () -> Unit,
    onLicenseAuth: () -> Unit,
    onContactService: () -> Unit
) {
    // The empty title leaves only the back control in the bar. The same bgCard colour is set on
    // the scaffold and on the Box, and the Box applies its background before the scaffold padding,
    // so the inset area matches the content.
    AppScreenScaffold(title = "", onBack = onBack, containerColor = AppColor.bgCard) { pad ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.bgCard)
                .padding(pad)
        ) {
            // The column only fills width, so it stacks from the top and leaves the Box free to
            // pin the support link at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "企业管理权限认证",
                    color = AppColor.textMain,
                    fontSize = AppTypography.size24
                )
                Text(
                    "以下认证全部通过后，你将获取企业管理功能的使用权利",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14,
                    modifier = Modifier.padding(top = 4.dp)
                )

                // Modifier order matters here. The top 25dp sits before the background, acting as
                // an outer margin. clickable comes after the background, so the ripple fills the
                // tinted block. The 12dp/20dp inner padding follows, so that space is tappable
                // too.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp)
                        .background(AppColor.bgBlock, RoundedCornerShape(2.dp))
                        .clickable { onLicenseAuth() }
                        .padding(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) takes all leftover width, pushing the chevron to the row's end
                    // edge.
                    Text(
                        "营业执照 + 企业授权书",
                        modifier = Modifier.weight(1f),
                        color = AppColor.textMain,
                        fontSize = AppTypography.size14
                    )
                    // The chevron has a null description because the row's text and click already
                    // carry its meaning.
                    Image(
                        painter = painterResource(id = R.drawable.legacy_ic_chevron_right_black_24dp),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }

            // The link is a sibling of the column inside the Box, aligned bottom-centre. It clears
            // the navigation bar, then 28dp. The 20dp/8dp padding after clickable widens the tap
            // target, while the bottom gap stays untappable.
            Text(
                text = "联系客服",
                color = AppColor.primary,
                fontSize = AppTypography.size14,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(bottom = 28.dp)
                    .clickable { onContactService() }
                    .padding(horizontal = 20.dp, vertical = 8.dp)
            )
        }
    }
}
