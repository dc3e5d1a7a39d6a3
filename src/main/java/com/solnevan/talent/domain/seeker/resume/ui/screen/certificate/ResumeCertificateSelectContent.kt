/*
 * Builds the certificate picker screen: a search field at the top, a strip of chosen-certificate
 * chips when any exist, and then two columns. The left column lists top-level categories and the
 * right column lists certificates. Search text, the selection and the highlighted category id live
 * in caller-owned state holders, so edits here write straight back to the caller. `searching`,
 * `rightList` and `topCategories` are plain values fixed at construction, so the right column only
 * changes when the caller builds a new instance with new values.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.components.AppSearchInput
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

internal class ResumeCertificateSelectContent(
    private val searchKeyword: MutableState<String>,
    private val selected: MutableState<List<SelectedCert>>,
    private val searching: Boolean,
    private val rightList: List<ResumeCertCatalogItem>,
    private val topCategories: List<ResumeCertCatalogItem>,
    private val viewModel: ResumeViewModel,
    private val selectedTopId: MutableIntState
) {

    /**
     * Declared as `operator invoke` so an instance is called like a composable, as in
     * `content(padding)`. `padding` is applied before any child is laid out.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // `fillMaxSize` comes before `padding`, so the insets are subtracted from the full area
        // rather than added outside it.
        Column(Modifier.fillMaxSize().padding(padding), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // 搜索栏
            AppSearchInput(
                value = searchKeyword.value,
                onValueChange = { searchKeyword.value = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                placeholder = "搜索证书名称",
                height = 40.dp,
                backgroundColor = AppColor.bgBlock,
                startPadding = 14.dp,
                endPadding = 14.dp,
                iconSpacing = 7.dp,
                leadingIcon = {
                    Icon(Icons.Filled.Search, contentDescription = null)
                },
            )

            // 已选证书 chips
            if (selected.value.isNotEmpty()) {
                Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The count is read from `selected.value`, so three chosen items show "已选
                    // 3/30". The 30 here is only label text.
                    Text("已选 ${selected.value.size}/30", fontSize = AppTypography.size13, color = AppColor.textSub)
                    Spacer(modifier = Modifier.height(8.dp))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The `MutableState` itself is passed, not its value, so the chip helper
                        // gets the same holder the screen reads its count from.
                        selectedCertChips(selected)
                    }
                }

                // The spacer and the divider sit inside the `isNotEmpty` branch, so both vanish
                // together with the chips when the selection becomes empty.
                Spacer(modifier = Modifier.height(12.dp))

                HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
            }

            // 左右双列
            Row(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // 左竖列
                Column(
                    modifier = Modifier.width(104.dp).fillMaxHeight().background(AppColor.bgPage),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The left column is a fixed 104dp wide. Each category row receives the view
                    // model, `selectedTopId` and `searchKeyword` holders, not copies of their
                    // values.
                    LazyColumn(Modifier.fillMaxSize()) {
                        items(topCategories) { category ->
                            topCategoryItem(category = category, viewModel = viewModel, selectedTopId = selectedTopId, searchKeyword = searchKeyword)
                        }
                    }
                }
                // 右列表
                LazyColumn(modifier = Modifier.weight(1f)) {
                    // The hint row is added only when a search is active and has no matches. With
                    // `searching` false and an empty `rightList`, the right column stays blank.
                    if (searching && rightList.isEmpty()) {
                        item {
                            // 搜索无结果
                            emptyCertHint(searchKeyword, selected)
                        }
                    }

                    // This runs after the optional hint. An empty `rightList` adds no rows here,
                    // so the hint is then the only row.
                    items(rightList) { cert ->
                        rightCertItem(cert = cert, selected = selected)
                    }
                }
            }
        }
    }
}
