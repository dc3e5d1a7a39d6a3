/*
 * Runs the job sharing flow. JobShareFlow turns the job's share data into an optional web page and
 * shows JobShareOptionSheet, which draws three ShareOptionItem entries and passes each tap to a
 * callback. Every option calls onDismiss first. Share-friend then sets the local showShareModal
 * flag, which opens ShareBottomSheet. Generate-poster passes the index and actualId up to the
 * caller, and copy-link writes the URL to the clipboard. Any option that needs a link shows a
 * toast when there is none. The caller owns the option sheet's visibility, while the platform
 * panel's visibility lives in local remembered state.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.screen

import android.content.ClipData
import android.content.ClipboardManager
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.ui.components.AppDialogOverlay
import com.solnevan.talent.ui.components.ShareBottomSheet
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 分享选项弹窗。
 *
 * 3 项：分享好友 / 生成海报 / 复制链接，右上角可关闭。
 */
@Composable
fun JobShareOptionSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onShareFriend: () -> Unit,
    onGeneratePoster: () -> Unit,
    onCopyLink: () -> Unit,
) {
    // When hidden, nothing is composed, so the caller's visible flag alone shows or hides the
    // dialog, and callbacks must clear that flag through onDismiss.
    if (!visible) return
    AppDialogOverlay(
        onDismiss = onDismiss,
        contentAlignment = Alignment.Center,
    ) {
        // The card is a fixed 300dp wide with 10dp rounded corners, and its 35dp bottom padding
        // leaves room below the option row.
        Column(
            modifier = Modifier
                .width(300.dp)
                .background(AppColor.bgCard, RoundedCornerShape(10.dp))
                .padding(bottom = 35.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 80dp header fades from a warm tint to white, and its top corners repeat the
            // card's 10dp radius so the gradient stays inside the rounded card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFFFFF4E1),
                                Color(0xFFFFF7EA),
                                Color(0xFFFFFFFF)
                            )
                        ),
                        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The title's own align(Center) overrides the Box's TopStart default, so it sits
                // centred while the close icon aligns to CenterEnd.
                Text(
                    text = "分享到",
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size18,
                )
                // 关闭按钮
                androidx.compose.material3.Icon(
                    painter = painterResource(R.mipmap.btn_tip_close),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .size(20.dp)
                        .clickable { onDismiss() },
                    tint = AppColor.textMain
                )
            }

            // The three items each take weight 1f, so they split the width equally: 300dp minus
            // 20dp of horizontal padding leaves 280dp, about 93.3dp per item.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                ShareOptionItem(
                    iconRes = R.mipmap.ic_share_friend,
                    label = "分享好友",
                    onClick = onShareFriend,
                    modifier = Modifier.weight(1f)
                )
                ShareOptionItem(
                    iconRes = R.mipmap.ic_share_pic,
                    label = "生成海报",
                    onClick = onGeneratePoster,
                    modifier = Modifier.weight(1f)
                )
                ShareOptionItem(
                    iconRes = R.mipmap.ic_share_link,
                    label = "复制链接",
                    onClick = onCopyLink,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * The whole column is clickable, so tapping either the icon or the label fires onClick, and the
 * label also serves as the icon's content description.
 */
@Composable
fun ShareOptionItem(
    @DrawableRes iconRes: Int,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = label,
            modifier = Modifier.size(40.dp),
        )
        // A 7dp gap separates the 40dp icon from its label.
        Spacer(Modifier.height(7.dp))
        Text(
            text = label,
            color = AppColor.textMain,
            fontSize = AppTypography.size14,
        )
    }
}

/**
 * 职位分享流程：先出"分享到"选项弹窗，
 * 选"分享好友"后再出平台分享面板；无分享链接时 toast 提示。
 */
@Composable
fun JobShareFlow(
    job: ManagedJob,
    index: Int,
    visible: Boolean,
    onDismiss: () -> Unit,
    onGeneratePoster: (index: Int, jobId: Int) -> Unit,
) {
    // 平台分享面板是否显示
    var showShareModal by remember { mutableStateOf(false) }
    // The context is read during composition so the copy-link callback can look up the clipboard
    // service later.
    val context = LocalContext.current

    // This is null when shareData is null or when toWebPageOrNull returns null, and it is
    // recomputed on every recomposition from the current job.
    val webPage = job.shareData?.toWebPageOrNull()
    JobShareOptionSheet(
        visible = visible,
        onDismiss = {
            onDismiss()
            showShareModal = false
        },
        onShareFriend = {
            onDismiss()
            if (webPage == null) {
                AppToast.show("暂无可分享链接")
                // This returns only from the lambda, not from JobShareFlow; onDismiss has already
                // run, so the dialog closes and showShareModal stays false.
                return@JobShareOptionSheet
            }
            showShareModal = true
        },
        onGeneratePoster = {
            onDismiss()
            if (webPage == null) {
                AppToast.show("暂无可分享链接")
                // A poster also needs a web page, even though only index and actualId are handed
                // to the caller.
                return@JobShareOptionSheet
            }
            onGeneratePoster(index, job.actualId)
        },
        onCopyLink = {
            onDismiss()
            val url = webPage?.webpageUrl
            if (url == null) {
                AppToast.show("暂无可分享链接")
            } else {
                // The safe cast gives null instead of throwing when the service is not a
                // ClipboardManager, and the following safe call then skips setting the clip.
                val cm = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE)
                    as? ClipboardManager
                // The clip carries the URL as plain text, with "分享链接" as its label.
                cm?.setPrimaryClip(ClipData.newPlainText("分享链接", url))
                AppToast.show("复制成功")
            }
        },
    )

    // The platform panel is only composed when a web page exists. showShareModal can only become
    // true through onShareFriend after its null check, and closing the option sheet resets it to
    // false.
    if (webPage != null) {
        ShareBottomSheet(
            visible = showShareModal,
            content = webPage,
            onDismiss = { showShareModal = false },
            platforms = listOf(
                SharePlatform.WECHAT_FRIEND,
                SharePlatform.WECHAT_MOMENTS,
                SharePlatform.QQ_FRIEND,
                SharePlatform.QQ_ZONE,
                SharePlatform.WEIBO,
            ),
        )
    }
}
