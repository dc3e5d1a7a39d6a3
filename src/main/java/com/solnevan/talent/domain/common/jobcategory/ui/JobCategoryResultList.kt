package com.solnevan.talent.domain.common.jobcategory.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 关键字搜索结果：命中的职位名称高亮关键字，已选职位以主色显示并带对勾。 */
@Composable
fun JobCategoryResultList(
    results: List<JobCategory>,
    keyword: String,
    selectedIds: Set<Int>,
    onJobSelected: (JobCategory) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (results.isEmpty()) {
        Box(modifier.padding(top = 48.dp), contentAlignment = Alignment.TopCenter) {
            Text("未找到相关职位", color = AppColor.placeholder, fontSize = AppTypography.size14)
        }
        return
    }
    LazyColumn(modifier = modifier) {
        items(results, key = { it.id }) { job ->
            val selected = job.id in selectedIds
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgCard)
                    .clickable { onJobSelected(job) }
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = highlightedJobName(job.categoryName, keyword, AppColor.primary),
                    modifier = Modifier.weight(1f),
                    color = if (selected) AppColor.primary else AppColor.textMain,
                    fontSize = AppTypography.size15,
                )
                if (selected) Text("✓", color = AppColor.primary, fontSize = AppTypography.size15)
            }
            HorizontalDivider(color = AppColor.line, thickness = 0.5.dp)
        }
    }
}

/** 只高亮第一处不区分大小写的命中；关键字为空或未命中时原样返回。 */
private fun highlightedJobName(text: String, keyword: String, highlight: Color): AnnotatedString = buildAnnotatedString {
    val query = keyword.trim()
    val start = if (query.isEmpty()) -1 else text.indexOf(query, ignoreCase = true)
    if (start < 0) {
        append(text)
        return@buildAnnotatedString
    }
    append(text.substring(0, start))
    withStyle(SpanStyle(color = highlight)) { append(text.substring(start, start + query.length)) }
    append(text.substring(start + query.length))
}
