/*
 * Row-level entry points for the certificate picker, plus its selection and save logic. Each
 * extension function hands one catalog entry to a content class that takes a list and an index,
 * always as a one-element list with index 0. toggleSelect edits the shared selected list. save
 * compares that list with initialSelected, matching on catalogId together with name, and sends
 * additions and removals to the view model in one call.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.seeker.resume.model.ResumeCertCatalogItem
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

/*
 * The pieces of the two-column certificate picker as list and flow-row content: each one hands a
 * single row to the matching content class of this package.
 */

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.selectedCertChips(selected: MutableState<List<SelectedCert>>) =
    SelectedCertTagsContent(selected)(this)

@Composable
internal fun LazyItemScope.topCategoryItem(
    category: ResumeCertCatalogItem,
    viewModel: ResumeViewModel,
    selectedTopId: MutableIntState,
    searchKeyword: MutableState<String>,
) = TopCategoryItemContent(listOf(category), viewModel, selectedTopId, searchKeyword)(this, 0)

/** 搜索无结果时提供"自定义添加"当前关键词。 */
@Composable
internal fun LazyItemScope.emptyCertHint(searchKeyword: MutableState<String>, selected: MutableState<List<SelectedCert>>) =
    CustomCertAddItem(searchKeyword, selected)(this)

@Composable
internal fun LazyItemScope.rightCertItem(cert: ResumeCertCatalogItem, selected: MutableState<List<SelectedCert>>) =
    SelectedCertItemContent(listOf(cert), selected)(this, 0)

/**
 * 选中或取消一个证书：已选中（同目录 id 与同名）则移除，否则在未达上限时加入；
 * 新加入的没有 certId，保存时按新增处理。
 */
internal fun toggleSelect(selected: MutableState<List<SelectedCert>>, certId: Int?, certName: String) {
    val current = selected.value
    // A match needs both catalogId and name, so a custom entry with a null catalogId is matched by
    // name among other null-id entries. An entry that carries a certId from the initial load is
    // removed the same way.
    if (current.any { it.catalogId == certId && it.name == certName }) {
        selected.value = current.filter { !(it.catalogId == certId && it.name == certName) }
    } else if (current.size >= MAX_CERT_COUNT) {
        AppToast.show("资格证书只能选${MAX_CERT_COUNT}个!")
    } else {
        // Appending keeps the selection order.
        selected.value = current + SelectedCert(certId = null, catalogId = certId, name = certName)
    }
}

/** 与初始选择比较：新增的逐个保存、去掉的逐个删除；无变化时直接完成。 */
internal fun save(
    onSaved: () -> Unit,
    viewModel: ResumeViewModel,
    selected: MutableState<List<SelectedCert>>,
    initialSelected: MutableState<List<SelectedCert>>,
) {
    // Example: initial holds (catalogId 5, "A", certId 11), and the user removes it and adds a
    // custom "B" with a null catalogId. added becomes [(0, "B")], because a null catalogId is sent
    // as 0, and removed becomes [11].
    val added = selected.value
        .filter { sel -> sel.certId == null && initialSelected.value.none { it.catalogId == sel.catalogId && it.name == sel.name } }
        .map { (it.catalogId ?: 0) to it.name }
    // Only initial entries that have a certId can be deleted; mapNotNull drops the rest.
    val removed = initialSelected.value
        .filter { init -> selected.value.none { it.catalogId == init.catalogId && it.name == init.name } }
        .mapNotNull { it.certId }
    // When nothing changed, the view model is not called and onSaved runs at once; otherwise
    // onSaved goes to saveCertificateSelection together with both lists.
    if (added.isEmpty() && removed.isEmpty()) onSaved() else viewModel.saveCertificateSelection(added, removed, onSaved)
}
