/*
 * Lets the user pick up to MAX_CERT_COUNT certificates for a resume, by browsing categories or
 * searching by keyword, and saves only what changed from the resume's stored list.
 * ResumeCertificateSelectScreen reads ResumeViewModel state. It seeds a local selection once from
 * state.home's certificates, and its effects drive the loads of top categories, category children
 * and search results. On save it sends the added and removed entries. SelectedCertTag,
 * TopCategoryItem and RightCertItem hold no state: each draws one entry and passes taps back to
 * the screen. The selection lives only in remembered Compose state until the save call.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.SearchBarSmall
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 资格证书选择页 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ResumeCertificateSelectScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: ResumeViewModel = hiltViewModel()
) {
    // Collected with lifecycle awareness, so state updates stop while the screen is not at least
    // started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // topList fills the left category column; catalogList fills the right column both while
    // browsing and while searching.
    val topList = state.certificateTop
    val catalogList = state.certificateCatalog

    // 已选 (用户选中的所有证书标签, 含已有 certId + 新增)
    var selected by remember { mutableStateOf<List<SelectedCert>>(emptyList()) }
    // Snapshot of the certificates the resume already had; it is the baseline for the save diff
    // and for restoring certIds in toggleSelect.
    var initialSelected by remember { mutableStateOf<List<SelectedCert>>(emptyList()) }
    // Guards the one-time seeding, so a later change to state.home does not overwrite edits the
    // user has made here.
    var initialized by remember { mutableStateOf(false) }

    // Zero means no category is chosen yet; a category whose id is null is also stored as 0.
    var selectedTopId by remember { mutableIntStateOf(0) }
    var searchKeyword by remember { mutableStateOf("") }

    // Runs once when the screen enters composition: home is fetched only if absent, while top
    // categories are always requested.
    LaunchedEffect(Unit) {
        if (state.home == null) viewModel.loadHome()
        viewModel.loadCertificateTop()
    }

    LaunchedEffect(state.home) {
        // Waits until home is present; a null home leaves the selection empty.
        val home = state.home ?: return@LaunchedEffect
        if (!initialized) {
            initialized = true
            // A null certificate list yields an empty selection and a null certName becomes an
            // empty name; each entry keeps its server certId so it can be reported as removed
            // later.
            val initList = (home.certificates ?: emptyList()).map {
                SelectedCert(certId = it.id, catalogId = it.certCatalogId, name = it.certName ?: "")
            }
            initialSelected = initList
            selected = initList
        }
    }

    LaunchedEffect(topList) {
        // Auto-selects the first category when the list arrives and nothing is chosen. If that
        // first id is null, selectedTopId stays 0 and no children load until topList changes
        // again.
        if (topList.isNotEmpty() && selectedTopId == 0) {
            selectedTopId = topList.first().id ?: 0
            topList.first().id?.let { viewModel.loadCertificateChildren(it) }
        }
    }

    // A blank keyword reloads the selected category's children, if one has been chosen.
    LaunchedEffect(searchKeyword) {
        // On first composition the keyword is empty and selectedTopId is 0, so neither load runs
        // here.
        if (searchKeyword.isNotBlank()) {
            viewModel.loadCertificateCatalog(searchKeyword)
        } else if (selectedTopId != 0) {
            viewModel.loadCertificateChildren(selectedTopId)
        }
    }

    // Adds the entry if absent and removes it if present; both the chips and the right-hand list
    // call it with the same catalogId and name defaults.
    fun toggleSelect(catalogId: Int?, name: String) {
        // Entries are matched by catalogId plus name, not certId. An entry removed and then picked
        // again gets back its original certId, so it does not count as newly added.
        val existing = selected.find { it.catalogId == catalogId && it.name == name }
        // Removal is never limited by the cap.
        if (existing != null) {
            selected = selected.filter { !(it.catalogId == catalogId && it.name == name) }
        } else {
            // With 30 already chosen, a 31st pick only shows the toast and leaves the selection
            // unchanged.
            if (selected.size >= MAX_CERT_COUNT) {
                AppToast.show("资格证书只能选${MAX_CERT_COUNT}个!")
                return
            }
            // A newly picked entry gets a certId only if it matches an entry from the initial
            // snapshot.
            val prior = initialSelected.find { it.catalogId == catalogId && it.name == name }
            selected = selected + SelectedCert(certId = prior?.certId, catalogId = catalogId, name = name)
        }
    }

    // Drives the empty-list hint in the right column.
    val isSearching = searchKeyword.isNotBlank()

    // Save diffs against initialSelected. Example: initial A(certId 5) and B(certId 7), current
    // B(7) and new C(null); added is [(C's catalogId, "C")] and removed is [5]. A null catalogId
    // is sent as 0, and removed entries without a certId are dropped.
    AppScreenScaffold(title = "资格证书", onBack = onBack, containerColor = Color.White, bottomBar = {
        // 保存按钮
        androidx.compose.material3.Button(
            onClick = {
                val added = selected
                    .filter { it.certId == null }
                    .map { (it.catalogId ?: 0) to it.name }
                val removed = initialSelected
                    .filter { init -> selected.none { it.catalogId == init.catalogId && it.name == init.name } }
                    .mapNotNull { it.certId }
                if (added.isEmpty() && removed.isEmpty()) {
                    // Nothing changed, so no request is made and the screen leaves directly.
                    onSaved()
                } else {
                    // onSaved is handed to the view model instead of being called here.
                    viewModel.saveCertificateSelection(added, removed, onSaved)
                }
            },
            shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp)
        ) { Text("保存", fontSize = AppTypography.size16) }
    }) { padding -> Column(Modifier.padding(padding).fillMaxSize()) {
        // 搜索框
        SearchBarSmall(
            placeholder = "请输入证书名称",
            value = searchKeyword, leadingIconPlaceholder = "搜索", onValueChange = { searchKeyword = it },
            onSearch = { if (it.isNotBlank()) viewModel.loadCertificateCatalog(it) },
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
        )

        // 已选证书标签行
        if (selected.isNotEmpty()) {
            // Chips of the current selection; tapping one removes it through toggleSelect.
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(start = 14.dp, end = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                selected.forEach { c ->
                    SelectedCertTag(cert = c, onClick = { toggleSelect(c.catalogId, c.name) })
                }
            }
        }

        // Counter such as "(3/30)", built from the live selection size and the cap.
        Text(
            "选择资格证书(${selected.size}/$MAX_CERT_COUNT)",
            fontSize = AppTypography.size14, color = AppColor.textSub,
            modifier = Modifier.padding(start = 14.dp, end = 14.dp, top = 10.dp, bottom = 6.dp)
        )

        // 主体: 左分类 || 右列表 / 搜索结果
        Row(Modifier.weight(1f).fillMaxWidth()) {
            // 左侧分类
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(100.dp)
                    .background(AppColor.bgPage)
            ) {
                // Tapping a category records it and loads its children, even when it is already
                // the selected one.
                items(topList, key = { it.id ?: 0 }) { item ->
                    val isA = item.id == selectedTopId
                    TopCategoryItem(
                        text = item.certName ?: "", selected = isA,
                        onClick = {
                            selectedTopId = item.id ?: 0
                            item.id?.let { viewModel.loadCertificateChildren(it) }
                        }
                    )
                }
            }

            // 右侧内容
            Box(Modifier.weight(1f).fillMaxHeight().background(Color.White)) {
                val items = if (isSearching) catalogList else catalogList
                // The hint appears only when browsing returns nothing; an empty search result
                // shows an empty list instead.
                if (items.isEmpty() && !isSearching) {
                    Text("请选择左侧分类", Modifier.align(Alignment.TopStart).padding(14.dp), color = AppColor.textHint)
                } else {
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Keys pair id with name, the same pair toggleSelect uses to tell entries
                        // apart.
                        items(items, key = { (it.id ?: 0) to (it.certName ?: "") }) { item ->
                            val isAdded = selected.any {
                                // Uses the same null defaults (0 and empty name) as the
                                // toggleSelect call below, so the highlight and the toggle always
                                // agree.
                                it.catalogId == (item.id ?: 0) && it.name == (item.certName ?: "")
                            }
                            RightCertItem(
                                item = item, selected = isAdded,
                                onClick = {
                                    toggleSelect(item.id ?: 0, item.certName ?: "")
                                }
                            )
                        }
                    }
                }
            }
        }
    } }
}

/** 已选证书标签 (带 × 号) */
@Composable
internal fun SelectedCertTag(cert: SelectedCert, onClick: () -> Unit) {
    // The whole chip is the click target; the ✕ mark is only drawn and has no handler of its own.
    Row(
        Modifier
            .clip(androidx.compose.foundation.shape.RoundedCornerShape(14.dp))
            .background(AppColor.primary.copy(alpha = 0.08f))
            .clickable(onClick = onClick)
            .padding(start = 12.dp, end = 6.dp, top = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(cert.name, color = AppColor.primary, fontSize = AppTypography.size14)
        Spacer(Modifier.width(4.dp))
        Box(Modifier.size(18.dp), contentAlignment = Alignment.Center) {
            Text("✕", color = AppColor.primary, fontSize = AppTypography.size12)
        }
    }
}

@Composable
internal fun TopCategoryItem(text: String, selected: Boolean, onClick: () -> Unit) {
    // The selected row turns white and gains a 3dp primary bar; the Box stacks the bar at the
    // start edge beneath the padded text.
    Box(
        Modifier.fillMaxWidth().height(52.dp)
            .background(if (selected) Color.White else AppColor.bgPage)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.CenterStart
    ) {
        if (selected) {
            Box(Modifier.width(3.dp).height(18.dp).background(AppColor.primary))
        }
        Text(
            text, Modifier.padding(start = 14.dp),
            color = if (selected) AppColor.primary else AppColor.textMain,
            fontSize = AppTypography.size14,
            fontWeight = if (selected) AppTypography.weightMedium else AppTypography.weightRegular
        )
    }
}

/**
 * The row is tinted when selected and shows parentName as a second line only when it is not blank.
 * The divider is emitted after the Column, inside the caller's list item.
 */
@Composable
internal fun RightCertItem(
    item: com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem,
    selected: Boolean, onClick: () -> Unit
) {
    Column(
        Modifier.fillMaxWidth()
            .background(if (selected) AppColor.primary.copy(alpha = 0.08f) else Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 13.dp)
    ) {
        Text(
            item.certName ?: "",
            color = if (selected) AppColor.primary else AppColor.textMain,
            fontSize = AppTypography.size15,
            fontWeight = if (selected) AppTypography.weightMedium else AppTypography.weightRegular
        )
        item.parentName?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = AppColor.textSub, fontSize = AppTypography.size12, modifier = Modifier.padding(top = 3.dp))
        }
    }
    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
}

/**
 * Shared cap used by toggleSelect, its toast text and the selection counter.
 */
internal const val MAX_CERT_COUNT = 30
