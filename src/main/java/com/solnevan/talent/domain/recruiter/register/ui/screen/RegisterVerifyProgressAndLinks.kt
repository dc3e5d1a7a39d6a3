/*
 * Provides Compose building blocks for the recruiter registration verification screen: an action
 * that opens the phone dialer with a fixed service number, a tappable text link with a thin
 * divider for placing links in a row, and a numbered step indicator. The dial action is remembered
 * per Context, so recompositions hand the same lambda to callers. The step indicator draws a row
 * of circles joined by connector bars, then a second row of labels underneath. Circles and
 * connectors take their colour from comparing their index with the current step.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun rememberRecruiterContactServiceAction(): () -> Unit {
    val context = LocalContext.current
    return remember(context) {
        { openRecruiterContactService(context) }
    }
}

fun openRecruiterContactService(context: Context) {
    // ACTION_DIAL only opens the dialer with the number filled in and places no call itself, so no
    // call permission is needed.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:05550100000"))
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        AppToast.show("暂时无法打开客服电话")
    }
}

@Composable
internal fun AuthTextLink(
    text: String,
    onClick: () -> Unit,
) {
    Text(
        text = text,
        color = regRed,
        fontSize = AppTypography.size14,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 2.dp, vertical = 6.dp),
    )
}

@Composable
internal fun AuthLinkDivider() {
    // A 1.5dp by 12dp bar with 12dp on each side, meant to sit between AuthTextLink items in a
    // Row.
    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .width(1.5.dp)
            .height(12.dp)
            .background(AppColor.disabled),
    )
}

@Composable
fun RegisterAuthStepProgress(
    step: Int,
    labels: List<String>,
    lineWidth: Dp = 110.dp,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            labels.forEachIndexed { index, _ ->
                Box(
                    modifier = Modifier
                        .size(17.dp)
                        .clip(CircleShape)
                        .background(if (index <= step) regRed else AppColor.primaryTrackInactive),
                    contentAlignment = Alignment.Center,
                ) {
                    // Turning off font padding and matching lineHeight to the font size keeps the
                    // digit centred in the 17dp circle.
                    Text(
                        text = (index + 1).toString(),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = AppTypography.size12,
                            lineHeight = AppTypography.size12,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                    )
                }
                // Connectors go only between circles, so n labels give n - 1 bars.
                if (index < labels.lastIndex) {
                    Box(
                        modifier = Modifier
                            .width(lineWidth)
                            .height(2.dp)
                            .background(
                                if (index < step) {
                                    SolidColor(regRed)
                                } else {
                                    SolidColor(AppColor.primaryTrackInactive)
                                },
                            ),
                    )
                }
            }
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            labels.forEachIndexed { index, label ->
                Text(
                    text = label,
                    color = AppColor.textMuted,
                    fontSize = AppTypography.size14,
                    textAlign = TextAlign.Center,
                )
                if (index < labels.lastIndex) {
                    // The label gap is a fixed 70dp and does not depend on lineWidth or on how
                    // wide each label is.
                    Spacer(Modifier.width(70.dp))
                }
            }
        }
    }
}
