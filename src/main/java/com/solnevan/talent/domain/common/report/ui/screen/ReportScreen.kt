/*
 * Builds a report form for one target, chosen by `targetType`. `ReportScreen` keeps all form
 * state: the chosen reason, the detail text and the picked image Uris. It passes that state down
 * to stateless child composables (reason grid, detail input, evidence grid, bottom bar), and they
 * report changes back through callbacks. Image picking goes through a picker function, and its
 * callback merges new Uris into the list. Submitting passes the chosen reason and the detail text
 * to `onSubmit`.
 */
package com.solnevan.talent.domain.common.report.ui.screen

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.media.MatisseMediaType
import com.solnevan.talent.domain.common.media.rememberMatissePicker
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Owns the form state through `remember`. `isSubmitting` is read only to gate the bottom bar;
 * `onSubmit` gets the reason string first and the detail second.
 */
@Composable
fun ReportScreen(
    targetType: String,
    targetId: Int,
    isSubmitting: Boolean = false,
    onNavigateBack: () -> Unit,
    onSubmit: (String, String) -> Unit,
) {
    // "job" and "user" each get six reasons, and any other `targetType` falls through to the
    // five-entry list. Every list ends with "其他", the only reason that shows the detail input and
    // requires text.
    val reasons =
        when (targetType) {
            "job" -> listOf("虚假招聘", "培训收费", "微信营销", "信息不实", "违规收费", "其他")
            "user" -> listOf("身份造假", "虚假简历", "诈骗", "骚扰", "不合适", "其他")
            else -> listOf("企业信息虚假", "诈骗", "违规收费", "骚扰", "其他")
        }

    // Null until a chip is tapped. No path sets it back to null, so once a reason is chosen one
    // stays selected.
    var selectedReason by remember { mutableStateOf<String?>(null) }
    var detail by remember { mutableStateOf("") }
    var images by remember { mutableStateOf<List<Uri>>(emptyList()) }
    // `maxSelectable` is a lambda, so it is read with the image count at pick time. With 7 images
    // it allows 2. With 9 it would give 1 because of `coerceAtLeast`, but the add tile is hidden
    // at 9. Merging keeps the older images first, so with 8 kept and 3 new picks only the first
    // new one survives `take(9)`.
    val imagePicker =
        rememberMatissePicker(
            type = MatisseMediaType.Image,
            maxSelectable = { (9 - images.size).coerceAtLeast(1) },
            onPicked = { picked ->
                if (picked.isNotEmpty()) {
                    // At most 9 distinct images are kept.
                    images = (images + picked).distinct().take(9)
                }
            },
        )
    // Recomputed on every recomposition. It drives both whether the detail item is present and the
    // submit rule.
    val isOther = selectedReason == "其他"

    // Submitting needs a chosen reason, plus non-blank detail when the reason is "其他". It is
    // always disabled while isSubmitting is true. Since enabled implies a non-null reason,
    // orEmpty in onClick never yields an empty reason on a real submit.
    AppScreenScaffold(
        title = "提交举报资料",
        onBack = onNavigateBack,
        containerColor = AppColor.BgCard,
        bottomBar = {
            ReportBottomBar(
                enabled = !isSubmitting && selectedReason != null && (!isOther || detail.isNotBlank()),
                onClick = { onSubmit(selectedReason.orEmpty(), detail) },
            )
        },
    ) { innerPadding ->
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(AppColor.BgCard),
        ) {
            item {
                Text(
                    text = "感谢您的谨慎举报，本工作人员将在24小时内完成审查及处理，其中，若发现虚假举报信息，一律停封账号或其他重大处罚，不处理不代表没有收到举报信息，敬请理解，祝身体健康！",
                    fontSize = AppTypography.size12,
                    color = AppColor.TextSub,
                    lineHeight = AppTypography.size18,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 15.dp, vertical = 13.dp),
                )
            }
            item {
                // Tapping the already-selected chip calls `onSelect` with the same reason. The
                // reason stays selected and `detail` is cleared only if that reason is not "其他".
                ReasonGrid(
                    reasons = reasons,
                    selectedReason = selectedReason,
                    onSelect = { reason ->
                        selectedReason = reason
                        if (reason != "其他") {
                            // Clearing here means that after moving from "其他" to another reason,
                            // `onSubmit` receives an empty detail. Going back to "其他" then starts
                            // from a blank field.
                            detail = ""
                        }
                    },
                )
            }
            // The input item exists only while "其他" is selected, so the items below it shift down
            // when it appears.
            if (isOther) {
                item {
                    ReportDetailInput(
                        detail = detail,
                        onChange = { nextValue -> detail = nextValue },
                    )
                }
            }
            item {
                // `imagePicker` is passed directly as `onAdd`, so a tap on the add tile launches
                // the picker.
                EvidenceSection(
                    images = images,
                    onAdd = imagePicker,
                    onRemove = { uri ->
                        images = images.filterNot { it == uri }
                    },
                )
            }
            item {
                Spacer(modifier = Modifier.height(15.dp))
            }
        }
    }
}

/**
 * Stateless. Chips wrap onto new rows inside `FlowRow`, spaced 15dp apart horizontally and 10dp
 * vertically.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ReasonGrid(
    reasons: List<String>,
    selectedReason: String?,
    onSelect: (String) -> Unit,
) {
    FlowRow(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(AppColor.BgCard)
                .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Selection is matched by string equality, so the selected chip is whichever entry equals
        // `selectedReason`.
        reasons.forEach { reason ->
            ReasonChip(
                text = reason,
                selected = reason == selectedReason,
                onClick = { onSelect(reason) },
            )
        }
    }
}

/**
 * Both the border and the text switch to `AppColor.Primary` when selected; otherwise the border is
 * `Line` and the text `TextSub`.
 */
@Composable
private fun ReasonChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // `clickable` comes before the horizontal padding, so the tap area covers the whole 27dp chip
    // including its padding, and the ripple is clipped to the rounded corners.
    Box(
        modifier =
            Modifier
                .height(27.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(AppColor.BgCard)
                .border(
                    0.5.dp,
                    if (selected) {
                        AppColor.Primary
                    } else {
                        AppColor.Line
                    },
                    RoundedCornerShape(2.dp),
                ).clickable(onClick = onClick)
                .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            fontSize = AppTypography.size13,
            color = if (selected) AppColor.Primary else AppColor.TextSub,
        )
    }
}

/**
 * A controlled field: it shows only the `detail` passed in and changes it only through `onChange`,
 * so the parent's value is the one that counts.
 */
@Composable
internal fun ReportDetailInput(
    detail: String,
    onChange: (String) -> Unit,
) {
    BasicTextField(
        value = detail,
        onValueChange = { value ->
            // Input longer than 60 characters is ignored.
            if (value.length <= 60) {
                onChange(value)
            }
        },
        modifier =
            Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 15.dp)
                .border(0.5.dp, AppColor.Line, RoundedCornerShape(3.dp))
                .padding(5.dp),
        textStyle =
            TextStyle(
                color = AppColor.TextMain,
                fontSize = AppTypography.size13,
                lineHeight = AppTypography.size18,
            ),
        cursorBrush = SolidColor(AppColor.Primary),
        decorationBox = { innerTextField ->
            Box {
                // `isBlank` shows the placeholder for whitespace-only text too. It is drawn in the
                // same `Box` underneath the inner text field.
                if (detail.isBlank()) {
                    Text(text = "请填写原因", color = AppColor.Placeholder, fontSize = AppTypography.size13)
                }
                innerTextField()
            }
        },
    )
    Spacer(modifier = Modifier.height(18.dp))
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun EvidenceSection(
    images: List<Uri>,
    onAdd: () -> Unit,
    onRemove: (Uri) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(335.dp)
                .background(AppColor.BgCard)
                .padding(horizontal = 15.dp, vertical = 20.dp),
    ) {
        Text(text = "上传凭证", color = AppColor.TextMain, fontSize = AppTypography.size15)
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            text = "请提供能明确指向举报原因的证据截图，如聊天截图、地址门店招牌等(要求凭证清晰完整无修改)",
            color = AppColor.TextSub,
            fontSize = AppTypography.size12,
            lineHeight = AppTypography.size18,
        )
        Spacer(modifier = Modifier.height(15.dp))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Thumbnails follow list order, so the images kept by the merge in `onPicked` show
            // first.
            images.forEach { uri ->
                Box(
                    modifier =
                        Modifier
                            .size(78.dp),
                ) {
                    // `Crop` fills the 78dp square whatever the image's aspect ratio. `BgInput`
                    // shows behind it while loading.
                    AsyncImage(
                        model = uri,
                        contentDescription = null,
                        modifier =
                            Modifier
                                .matchParentSize()
                                .clip(RoundedCornerShape(3.dp))
                                .background(AppColor.BgInput),
                        contentScale = ContentScale.Crop,
                    )
                    // The delete badge sits over the thumbnail's top-end corner and removes only
                    // this thumbnail's Uri.
                    Image(
                        painter = painterResource(id = R.drawable.legacy_ic_pic_del),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .align(Alignment.TopEnd)
                                .size(21.dp)
                                .clickable { onRemove(uri) },
                    )
                }
            }
            // The 9 here matches the cap in the picker callback. At 9 images no add tile is shown,
            // so the picker cannot be opened.
            if (images.size < 9) {
                Box(
                    modifier =
                        Modifier
                            .size(78.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .border(0.5.dp, AppColor.Line, RoundedCornerShape(3.dp))
                            .background(AppColor.BgInput)
                            .clickable(onClick = onAdd),
                    contentAlignment = Alignment.Center,
                ) {
                    AppAssetIcon(
                        R.drawable.legacy_ic_add_media,
                        modifier = Modifier.size(30.dp),
                    )
                }
            }
        }
    }
}

/**
 * When `enabled` is false the bar turns `Disabled` and `clickable` ignores taps, so `onClick`
 * cannot fire.
 */
@Composable
internal fun ReportBottomBar(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .height(50.dp)
                .background(if (enabled) AppColor.Primary else AppColor.Disabled)
                .clickable(enabled = enabled, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Both labels are white on either background, so only the bar colour shows whether it is
        // enabled.
        Text(text = "提交举报资料", color = Color.White, fontSize = AppTypography.size14)
        Spacer(modifier = Modifier.height(3.dp))
        Text(text = "(您的举报将对被举报人保密)", color = Color.White, fontSize = AppTypography.size12)
    }
}
