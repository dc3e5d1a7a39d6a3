/*
 * Collects one custom skill tag name in a single-line field and hands it back through onConfirm.
 * The name is held in saveable state. The full-width button below is enabled only while the name
 * has a non-blank character, and it passes on the trimmed text.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppDialogTextField
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.components.AppScreenScaffold

/** 自定义技能标签：输入一个名称交回上一页（技能标签选择或职位偏好），空白名称不可提交。 */
@Composable
fun CustomSkillTagScreen(
    onBack: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Saveable, so a half-typed name survives rotation. It starts empty, so the button starts
    // disabled.
    var name by rememberSaveable { mutableStateOf("") }
    AppScreenScaffold(title = "自定义标签", onBack = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            AppDialogTextField(
                value = name,
                onValueChange = { name = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = "请输入标签名称",
                singleLine = true,
            )
            Spacer(Modifier.height(24.dp))
            // The enabled flag and the sent value come from the same state. A name like " Kotlin "
            // arrives as "Kotlin", and a whitespace-only name can never be sent.
            AppPrimaryButton(
                text = "确定",
                onClick = { onConfirm(name.trim()) },
                modifier = Modifier.fillMaxWidth(),
                enabled = name.isNotBlank(),
            )
        }
    }
}
