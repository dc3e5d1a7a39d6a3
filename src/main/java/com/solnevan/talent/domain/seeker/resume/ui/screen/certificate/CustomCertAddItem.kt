/*
 * Renders a full-width list row that offers to add the current search keyword as a custom
 * certificate. Clicking the row toggles a selection entry with that name and no catalog id.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.certificate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

internal class CustomCertAddItem(
    private val searchKeyword: MutableState<String>,
    private val selected: MutableState<List<SelectedCert>>,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        // The label and the click both use the trimmed keyword, so a keyword with surrounding
        // spaces is shown and added without them. The click reads the keyword when it fires rather
        // than reusing this text.
        val text: String = "自定义添加\"${searchKeyword.value.trim()}\""
        // Adds the typed keyword as a custom certificate without a catalog id
        val onClick: () -> Unit = {
            val name: String = searchKeyword.value.trim()
            toggleSelect(
                selected = selected,
                certId = null,
                certName = name,
            )
        }
        // Because clickable comes before padding, the whole padded row responds to taps, not only
        // the text glyphs.
        Text(
            text = text,
            color = AppColor.primary,
            fontSize = AppTypography.size15,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 16.dp),
        )
    }
}
