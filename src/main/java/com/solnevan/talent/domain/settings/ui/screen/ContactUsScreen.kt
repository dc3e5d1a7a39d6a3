/*
 * Renders the customer-service contact page and routes its taps to WeChat and phone helpers. State
 * comes from a Hilt-provided MineViewModel. Its contactServiceWechatAction is read on each
 * recomposition and handed, with the caller's onAction, to openContactServiceWechat when the green
 * button is tapped. The red button and the bordered number text both call dialContactServicePhone
 * with the composition's Context, so neither one passes the displayed number. Layout is a single
 * scrolling column of fixed spacers, an icon and texts, with the private ContactActionButton
 * drawing each coloured button.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.navigation.dialContactServicePhone
import com.solnevan.talent.core.navigation.openContactServiceWechat
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ContactUsScreen(
    onBack: () -> Unit,
    onAction: (SemanticAction) -> Unit
) {
    // hiltViewModel returns the instance held by the nearest ViewModelStoreOwner and creates it
    // only on first use, so recomposition does not rebuild it.
    val viewModel: MineViewModel = hiltViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. The
    // delegated read makes this function recompose whenever the state changes.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Taken as a local so the click lambda below uses the value from the latest recomposition. The
    // handler relies on the helper's Boolean result rather than inspecting this value itself.
    val contactWechatAction = uiState.contactServiceWechatAction
    val context = LocalContext.current
    AppScreenScaffold(
        title = "专属客服",
        onBack = onBack,
        containerColor = AppColor.bgPage
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed spacers set the vertical rhythm, and verticalScroll on the column keeps
            // everything reachable on short screens.
            Spacer(Modifier.height(50.dp))
            AppAssetIcon(
                resId = R.drawable.ic_kf_logo,
                modifier = Modifier.size(86.dp)
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = "示例APP",
                color = AppColor.textMain,
                fontSize = AppTypography.size24
            )
            Spacer(Modifier.height(45.dp))
            // SpaceBetween pins the two buttons to the left and right edges inside the 20dp inset,
            // so the gap between them grows with screen width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ContactActionButton(
                    text = "微信客服",
                    iconRes = R.drawable.legacy_icon_link_wx,
                    backgroundColor = Color(0xFF00C559),
                    onClick = {
                        if (!openContactServiceWechat(contactWechatAction, onAction)) {
                            // Reached only when openContactServiceWechat returns false. onAction
                            // is passed through so the helper can dispatch the action itself.
                            AppToast.show("暂未配置微信客服")
                        }
                    }
                )
                // Uses the Context captured during composition; the helper receives no number from
                // this screen.
                ContactActionButton(
                    text = "电话客服",
                    iconRes = R.drawable.legacy_icon_link_phone,
                    backgroundColor = Color(0xFFFF5744),
                    onClick = { dialContactServicePhone(context) }
                )
            }
            Spacer(Modifier.height(100.dp))
            Text(
                text = "全国热线电话",
                color = AppColor.textMain,
                fontSize = AppTypography.size16
            )
            Spacer(Modifier.height(20.dp))
            // clip precedes background so the fill takes the rounded shape, and the border is
            // drawn on the same 20dp shape. A tap dials through the same helper as the red button.
            Text(
                text = "0000-00000000",
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(AppColor.bgCard)
                    .border(1.dp, AppColor.primary, RoundedCornerShape(20.dp))
                    .padding(horizontal = 35.dp, vertical = 8.dp)
                    .clickable { dialContactServicePhone(context) },
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(20.dp))
            // fillMaxWidth together with TextAlign.Center keeps wrapped lines centred, not just
            // the text box.
            Text(
                text = "工作时间：早9：00-晚18：00",
                modifier = Modifier.fillMaxWidth(),
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = "（周六、周日及节假日除外）",
                modifier = Modifier.fillMaxWidth(),
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Draws one 44dp-high coloured button with a 20dp icon and a white label; the caller supplies the
 * colour, icon and click behaviour.
 */
@Composable
private fun ContactActionButton(
    text: String,
    iconRes: Int,
    backgroundColor: Color,
    onClick: () -> Unit
) {
    // clickable sits after clip and before padding, so the whole rounded area, padding included,
    // takes taps, and the ripple is cut to the 5dp corners.
    Row(
        modifier = Modifier
            .height(44.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        AppAssetIcon(resId = iconRes, modifier = Modifier.size(20.dp))
        // Inside a Row only the width of this square spacer matters, giving a 15dp gap between
        // icon and label.
        Spacer(Modifier.size(15.dp))
        Text(
            text = text,
            color = Color.White,
            fontSize = AppTypography.size18
        )
    }
}
