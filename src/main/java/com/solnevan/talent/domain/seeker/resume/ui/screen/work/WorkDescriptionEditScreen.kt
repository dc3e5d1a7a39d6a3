/*
 * Provides an editing screen for the work description in a resume, keeping the draft text and the
 * index of the shown example as local Compose state. Typing passes through a length filter into
 * the text state, which drives the hint, the input field and the character counter together.
 * Tapping the cycle action advances the example index. The quote action copies the current example
 * into the text, replacing any draft. Saving hands the trimmed text to the caller unless it is
 * blank.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The limit is counted in String.length units, meaning UTF-16 code units. Both the input filter
 * and the counter below use it.
 */
private const val WORK_DESC_MAX = 500

/**
 * Shown inside the input box only while the draft is empty.
 */
private const val WORK_DESC_HINT =
    "请认真填写工作描述，如:\n1、主要负责新员工的入职培训\n2、分析定制每个员工的工作内容\n3、负责整个店铺的运营状态等"

/** 内置的工作内容示例库，“换一个”在其中循环。 */
private val WORK_DESC_EXAMPLES = listOf(
    "1、主要负责新员工的入职培训\n2、分析定制每个员工的工作内容\n3、负责整个店铺的运营状态等",
    "1、负责公司产品的市场推广与销售\n2、拓展并维护客户关系\n3、完成部门月度销售目标",
    "1、参与项目需求分析与方案设计\n2、负责核心模块的开发与联调\n3、协助测试与线上问题排查",
    "1、负责店铺日常运营管理\n2、带领团队完成业绩指标\n3、处理客诉与突发事件",
)

/** 工作描述编辑页。 */
@Composable
fun WorkDescriptionEditScreen(
    initialValue: String,
    onBack: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Keyed on initialValue, so if the caller passes a different value, the draft resets to it and
    // unsaved edits are dropped.
    var text by remember(initialValue) { mutableStateOf(initialValue) }

    // 示例索引，点「换一个」+1 并对示例数取模循环。
    var exampleIndex by remember { mutableIntStateOf(0) }

    val density = LocalDensity.current
    // Converts half a physical pixel to dp so the divider stays equally thin at any screen
    // density. At a density of 2.0 this gives 0.25dp, which renders as 0.5px.
    val hairline = (0.5f / density.density).dp

    // The save action runs isBlank on the untrimmed text, so whitespace-only input shows the toast
    // and onSave is not called. Otherwise, surrounding whitespace is trimmed before the value
    // leaves the screen.
    AppScreenScaffold(
        title = "工作内容",
        onBack = onBack,
        actions = {
            Text(
                text = "保存",
                color = AppColor.primary,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightMedium,
                modifier = Modifier
                    .clickable { if (text.isBlank()) AppToast.show("工作描述不能为空！") else onSave(text.trim()) }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            )
        },
        containerColor = Color.White,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(innerPadding)
                .padding(horizontal = 16.dp),
        ) {
            // 主标题
            Text(
                text = "工作内容",
                color = AppColor.textMain,
                fontSize = AppTypography.size20,
                fontWeight = AppTypography.weightBold,
                modifier = Modifier.padding(top = 20.dp),
            )
            // 副标题
            Text(
                text = "简述负责的工作内容，克服的困难，取得的成果",
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
                modifier = Modifier.padding(top = 8.dp),
            )

            // 输入框
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .padding(top = 12.dp)
                    .background(AppColor.bgCard, RoundedCornerShape(8.dp))
                    .padding(14.dp),
            ) {
                // The check uses isEmpty rather than isBlank, so a single space already hides the
                // hint. The hint is drawn first, and the text field is laid over it in the same
                // Box.
                if (text.isEmpty()) {
                    Text(
                        text = WORK_DESC_HINT,
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size13,
                    )
                }
                // In the change handler below, a change whose result would exceed WORK_DESC_MAX is
                // dropped whole rather than truncated. For example, pasting 20 characters into a
                // 490-character draft leaves the draft unchanged at 490.
                val workDescTextStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size13)
                // 超过字数上限的输入被忽略
                val onWorkDescChange = { newValue: String ->
                    if (newValue.length <= WORK_DESC_MAX) text = newValue
                }
                // fillMaxSize makes the field cover the whole padded area of the box, so a tap
                // anywhere inside it focuses the field.
                BasicTextField(
                    value = text,
                    onValueChange = onWorkDescChange,
                    textStyle = workDescTextStyle,
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // 字数统计（右）
            Text(
                text = "${text.length}/$WORK_DESC_MAX",
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 6.dp),
            )

            // 分隔细线
            Box(modifier = Modifier.fillMaxWidth().padding(top = 12.dp).height(hairline).background(AppColor.line))

            // 「看看别人怎么写」
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives this label the remaining row width, which pushes the cycle
                // action to the right edge.
                Text(
                    text = "看看别人怎么写",
                    color = AppColor.textMain,
                    fontSize = AppTypography.size13,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    text = "换一个",
                    color = AppColor.primary,
                    fontSize = AppTypography.size13,
                    modifier = Modifier.clickable {
                        // The index wraps around the four examples. From index 3, (3 + 1) % 4 = 0,
                        // which returns to the first example.
                        exampleIndex = (exampleIndex + 1) % WORK_DESC_EXAMPLES.size
                    },
                )
            }

            // 示例展示
            Text(
                text = WORK_DESC_EXAMPLES[exampleIndex],
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
                lineHeight = AppTypography.size18,
                modifier = Modifier.padding(top = 10.dp),
            )

            // 点「一键引用」，将当前示例填充到输入区。
            Text(
                text = "一键引用",
                color = AppColor.primary,
                fontSize = AppTypography.size13,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 8.dp)
                    .clickable { text = WORK_DESC_EXAMPLES[exampleIndex] },
            )
        }
    }
}
