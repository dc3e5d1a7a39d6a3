/*
 * Compose screens for managing quick reply phrases, split into a list of system phrases and a list
 * of custom phrases. QuickReplyScreen reads its state from QuickReplyViewModel and keeps four
 * local state values; each one opens its own dialog, and the dialog's confirm action calls a view
 * model method and then clears that value. QuickPhraseAddScreen is a standalone entry page that
 * sends its text to QuickPhraseAddViewModel and calls onSaved once the state reports a save. Both
 * screens show each toast message once and then call clearToast. The private row, tag and button
 * helpers share one row container, so both lists look the same.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.model.QuickPhrase
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickPhraseAddViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickReplyViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Every tap in the list only sets local state or calls a view model method. Everything the list
 * shows comes from uiState, so edits appear only after the view model emits new state.
 */
@Composable
fun QuickReplyScreen(
    onBack: () -> Unit,
    model: QuickReplyViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and picks
    // up the latest value again when it returns.
    val uiState by model.state.collectAsStateWithLifecycle()
    // These use remember, not rememberSaveable, so an open dialog or a pending delete is lost if
    // the activity is recreated.
    var showAddDialog by remember { mutableStateOf(false) }
    var editPhrase by remember { mutableStateOf<QuickPhrase?>(null) }
    var editSystemPhrase by remember { mutableStateOf<QuickPhrase?>(null) }
    var deletingPhrase by remember { mutableStateOf<QuickPhrase?>(null) }

    // The effect is keyed on the message text, so a new message starts a new effect. If clearToast
    // makes toastMessage null, this block leaves composition after the toast is already shown.
    uiState.toastMessage?.let { message ->
        LaunchedEffect(message) {
            AppToast.show(message)
            model.clearToast()
        }
    }

    // The modifier order matters here. The first background fills the whole bar, including the
    // area under the navigation bar. The padding then insets the 46dp button, and the primary
    // background and the clickable apply only to that inset area.
    AppScreenScaffold(
        title = "常用语设置",
        onBack = onBack,
        containerColor = AppColor.bgPage,
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgPage)
                    .navigationBarsPadding()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 30.dp)
                    .height(46.dp)
                    .background(AppColor.primary, RoundedCornerShape(5.dp))
                    .clickable { showAddDialog = true },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "新建常用语",
                    color = Color.White,
                    fontSize = AppTypography.size14,
                    fontWeight = AppTypography.weightBold,
                )
            }
        },
    ) { contentPadding ->
        if (uiState.isLoading && uiState.systemPhrases.isEmpty() && uiState.customPhrases.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(contentPadding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColor.primary)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(contentPadding),
                contentPadding = PaddingValues(bottom = 16.dp),
            ) {
                item { PhraseSectionTitle("默认常用语") }
                // Each section is one lazy item holding a plain Column. All phrases in a section
                // are composed at once, not lazily.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(AppColor.bgCard),
                    ) {
                        uiState.systemPhrases.forEach { phrase ->
                            SystemPhraseRow(
                                phrase = phrase,
                                onEdit = { editSystemPhrase = phrase },
                                onReset = { model.resetPhraseOverride(phrase.id) },
                            )
                        }
                    }
                }
                item { PhraseSectionTitle("自定义常用语") }
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(AppColor.bgCard),
                    ) {
                        // An empty custom list shows a tappable placeholder in the card, so the
                        // section is never blank.
                        if (uiState.customPhrases.isEmpty()) {
                            EmptyCustomPhraseRow(onAdd = { showAddDialog = true })
                        } else {
                            uiState.customPhrases.forEach { phrase ->
                                CustomPhraseRow(
                                    phrase = phrase,
                                    onPin = { model.togglePhrasePin(phrase.id) },
                                    onEdit = { editPhrase = phrase },
                                    onDelete = { deletingPhrase = phrase },
                                )
                            }
                        }
                    }
                }
                // This item is added after both sections and their titles, not in place of them.
                // It appears only when both lists are empty.
                if (uiState.systemPhrases.isEmpty() && uiState.customPhrases.isEmpty()) {
                    item { EmptyQuickReplyContent(Modifier.fillMaxSize().padding(top = 120.dp)) { showAddDialog = true } }
                }
            }
        }
    }

    // The add dialog always starts empty. Confirm closes it right away, without waiting for the
    // view model's result.
    if (showAddDialog) {
        QuickPhraseInputDialog(
            title = "添加常用语",
            initial = "",
            onConfirm = {
                model.addPhrase(it)
                showAddDialog = false
            },
            onDismiss = { showAddDialog = false },
        )
    }
    // The dialog leaves composition whenever editPhrase is null. This is what lets the next
    // opening seed its text field from the new phrase's content.
    editPhrase?.let { phrase ->
        QuickPhraseInputDialog(
            title = "编辑常用语",
            initial = phrase.content,
            onConfirm = {
                model.updatePhrase(phrase.id, it)
                editPhrase = null
            },
            onDismiss = { editPhrase = null },
        )
    }
    // The system phrase's id is passed as the second argument. Nothing here changes the system
    // phrase itself.
    editSystemPhrase?.let { phrase ->
        QuickPhraseInputDialog(
            title = "自定义系统语句",
            initial = phrase.content,
            onConfirm = {
                // A customized system phrase is stored as a new phrase linked to the system one
                model.addPhrase(it, phrase.id)
                editSystemPhrase = null
            },
            onDismiss = { editSystemPhrase = null },
        )
    }
    // Deleting takes two steps: the trash icon only records the phrase, and deletePhrase runs only
    // from this dialog's confirm button.
    deletingPhrase?.let { phrase ->
        AppCenterDialog(
            visible = true,
            title = "删除",
            onDismiss = { deletingPhrase = null },
            confirmText = "删除",
            onConfirm = {
                model.deletePhrase(phrase.id)
                deletingPhrase = null
            },
        ) {
            Text(
                text = "确定删除该常用语吗？",
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
            )
        }
    }
}

/**
 * Standalone add page. Unlike the dialog flow, it stays on screen until the view model reports
 * saved, and only then hands control back through onSaved.
 */
@Composable
fun QuickPhraseAddScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    model: QuickPhraseAddViewModel = hiltViewModel(),
) {
    val uiState by model.state.collectAsStateWithLifecycle()
    var text by remember { mutableStateOf("") }
    // Text made only of spaces, such as "   ", gives false. The flag is also false while a save is
    // running, so a second tap during a save does nothing. Note that save receives the untrimmed
    // text.
    val canSave = text.trim().isNotBlank() && !uiState.isSaving
    uiState.toastMessage?.let { message ->
        LaunchedEffect(message) {
            AppToast.show(message)
            model.clearToast()
        }
    }
    // The effect restarts only when saved changes. A true value that stays true calls onSaved
    // once; a false value does nothing.
    LaunchedEffect(uiState.saved) {
        if (uiState.saved) onSaved()
    }
    AppScreenScaffold(
        title = "添加常用语",
        onBack = onBack,
        containerColor = AppColor.bgPage,
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.bgPage)
                    .navigationBarsPadding()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 30.dp)
                    .height(46.dp)
                    .background(if (canSave) AppColor.primary else AppColor.line, RoundedCornerShape(5.dp))
                    .clickable(enabled = canSave) { model.save(text) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (uiState.isSaving) "保存中..." else "保存",
                    color = Color.White,
                    fontSize = AppTypography.size14,
                    fontWeight = AppTypography.weightBold,
                )
            }
        },
    ) { contentPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(contentPadding).padding(16.dp)) {
            Text(
                text = "常用语内容",
                color = AppColor.textMain,
                fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightBold,
            )
            Spacer(Modifier.height(10.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp)
                    .background(AppColor.bgCard, RoundedCornerShape(6.dp))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // A change that would go past 200 characters is dropped, not cut down. Pasting 250
                // characters into an empty field leaves it empty. Typing one more character at 200
                // is ignored.
                BasicTextField(
                    value = text,
                    onValueChange = { if (it.length <= 200) text = it },
                    modifier = Modifier.fillMaxSize().padding(bottom = 22.dp),
                    textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size14, lineHeight = AppTypography.size21),
                    cursorBrush = SolidColor(AppColor.primary),
                    decorationBox = { innerTextField ->
                        if (text.isEmpty()) {
                            Text("请输入常用语，回复时可选择一键发送", color = AppColor.placeholder, fontSize = AppTypography.size14)
                        }
                        innerTextField()
                    },
                )
                // The counter counts UTF-16 chars, so a character outside the Basic Multilingual
                // Plane counts as 2 toward the 200 limit.
                Text(
                    text = "${text.length}/200",
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size11,
                    modifier = Modifier.align(Alignment.BottomEnd),
                )
            }
        }
    }
}

/**
 * The title uses the page background, not the card color, so it reads as a band between the white
 * cards.
 */
@Composable
private fun PhraseSectionTitle(text: String) {
    Text(
        text = text,
        color = AppColor.textSub,
        fontSize = AppTypography.size13,
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgPage)
            .padding(horizontal = 16.dp, vertical = 10.dp),
    )
}

/**
 * Empty state shown below both sections when neither list has phrases. Only the last text is
 * clickable, and its 8dp padding is part of the tap area.
 */
@Composable
private fun EmptyQuickReplyContent(modifier: Modifier, onAdd: () -> Unit) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            AppAssetIcon(R.drawable.legacy_qy_message, Modifier.size(44.dp))
            Spacer(Modifier.height(10.dp))
            Text("还没有常用语", color = AppColor.textSub, fontSize = AppTypography.size14)
            Spacer(Modifier.height(8.dp))
            Text("添加后聊天时可以快速发送", color = AppColor.placeholder, fontSize = AppTypography.size12)
            Spacer(Modifier.height(14.dp))
            Text("立即添加", color = AppColor.primary, fontSize = AppTypography.size14, modifier = Modifier.clickable(onClick = onAdd).padding(8.dp))
        }
    }
}

/**
 * hasOverride is nullable and is compared with true, so null counts as not customized.
 */
@Composable
private fun SystemPhraseRow(
    phrase: QuickPhrase,
    onEdit: () -> Unit,
    onReset: () -> Unit,
) {
    PhraseRowContainer {
        // weight(1f) gives the text all the width left over after the buttons, which keeps the
        // buttons pinned to the end of the row.
        Column(modifier = Modifier.weight(1f).padding(vertical = 14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (phrase.hasOverride == true) {
                    PhraseTag("已自定义")
                    Spacer(Modifier.width(6.dp))
                }
                Text(
                    text = phrase.content,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size15,
                    lineHeight = AppTypography.size20,
                )
            }
        }
        PhraseTextButton("编辑", onEdit)
        // The reset action appears only alongside the tag, so it is never offered for a phrase
        // without an override.
        if (phrase.hasOverride == true) {
            PhraseTextButton("还原", onReset, AppColor.textSub)
        }
    }
}

/**
 * isPinned is a nullable number. Null is treated as 0, and only exactly 1 counts as pinned, so a
 * value such as 2 shows as unpinned.
 */
@Composable
private fun CustomPhraseRow(
    phrase: QuickPhrase,
    onPin: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    PhraseRowContainer {
        Column(modifier = Modifier.weight(1f).padding(vertical = 14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if ((phrase.isPinned ?: 0) == 1) {
                    PhraseTag("置顶")
                    Spacer(Modifier.width(6.dp))
                }
                Text(
                    text = phrase.content,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size15,
                    lineHeight = AppTypography.size20,
                )
            }
        }
        // The label follows the current pin value, while onPin leaves the toggling to the view
        // model. The label changes only when new state arrives.
        PhraseTextButton(if ((phrase.isPinned ?: 0) == 1) "取消置顶" else "置顶", onPin)
        // The 44dp box gives a larger touch area than the 17dp icon inside it.
        Box(
            modifier = Modifier.size(44.dp).clickable(onClick = onEdit),
            contentAlignment = Alignment.Center,
        ) {
            AppAssetIcon(R.drawable.legacy_ic_say_edit, Modifier.size(17.dp))
        }
        Box(
            modifier = Modifier.size(44.dp).clickable(onClick = onDelete),
            contentAlignment = Alignment.Center,
        ) {
            AppAssetIcon(R.drawable.legacy_ic_delete, Modifier.size(16.dp))
        }
    }
}

/**
 * Every row, including the last, is followed by an 8dp strip in the page color. The strips act as
 * gaps between rows and after the section.
 */
@Composable
private fun PhraseRowContainer(content: @Composable RowScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard),
    ) {
        // Start padding only: trailing buttons bring their own padding, so the row has no end
        // inset.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
        Box(Modifier.fillMaxWidth().height(8.dp).background(AppColor.bgPage))
    }
}

/**
 * The clickable comes before the padding, so the padded area is part of the tap target as well as
 * the text.
 */
@Composable
private fun PhraseTextButton(text: String, onClick: () -> Unit, color: Color = AppColor.primary) {
    Text(
        text = text,
        color = color,
        fontSize = AppTypography.size13,
        modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 14.dp),
        maxLines = 1,
    )
}

/**
 * The background comes before the padding, so the soft color fills the padded area around the text
 * with rounded corners.
 */
@Composable
private fun PhraseTag(text: String) {
    Text(
        text = text,
        color = AppColor.primary,
        fontSize = AppTypography.size11,
        modifier = Modifier
            .background(AppColor.primarySoft, RoundedCornerShape(3.dp))
            .padding(horizontal = 5.dp, vertical = 2.dp),
        maxLines = 1,
    )
}

/**
 * The whole padded row is clickable, not just the prompt text.
 */
@Composable
private fun EmptyCustomPhraseRow(onAdd: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).clickable(onClick = onAdd).padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("还没有自定义常用语", color = AppColor.textSub, fontSize = AppTypography.size14)
        Spacer(Modifier.height(6.dp))
        Text("点击添加常用语", color = AppColor.primary, fontSize = AppTypography.size13)
    }
}

/**
 * Input dialog shared by the add, edit and system-override flows. The text is seeded from initial
 * only when the dialog enters composition. Confirm trims the input first: "  hi " is passed as
 * "hi", and input made only of spaces closes the dialog without calling onConfirm.
 */
@Composable
fun QuickPhraseInputDialog(
    title: String,
    initial: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    var text by remember { mutableStateOf(initial) }
    AppCenterDialog(
        visible = true,
        title = title,
        onDismiss = onDismiss,
        confirmText = "确定",
        onConfirm = {
            // Blank input just closes the dialog
            val clean = text.trim()
            if (clean.isNotBlank()) onConfirm(clean) else onDismiss()
        },
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(AppColor.bgPage, RoundedCornerShape(6.dp))
                .padding(12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            BasicTextField(
                value = text,
                onValueChange = { if (it.length <= 200) text = it },
                modifier = Modifier.fillMaxSize().padding(bottom = 20.dp),
                textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size14, lineHeight = AppTypography.size21),
                cursorBrush = SolidColor(AppColor.primary),
                decorationBox = { innerTextField ->
                    if (text.isEmpty()) {
                        Text("请输入常用语", color = AppColor.placeholder, fontSize = AppTypography.size14)
                    }
                    innerTextField()
                },
            )
            // The counter shows the untrimmed length, so trailing spaces count even though confirm
            // removes them.
            Text(
                text = "${text.length}/200",
                color = AppColor.placeholder,
                fontSize = AppTypography.size11,
                modifier = Modifier.align(Alignment.BottomEnd),
            )
        }
    }
}
