package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Holds imagePicker and passes it unchanged to AddImageButton.
 */
internal class AddImageButtonItem(
    private val imagePicker: () -> Unit
) : (LazyGridItemScope, Composer, Int) -> Unit {

    override fun invoke(
        scope: LazyGridItemScope,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C126@5089L37:CreatePostScreen.kt#7gz21v")
        // 0x11 is 17: the body is skipped only when the masked flags equal 16 and the composer is
        // skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            // Returning here also skips trace start and end, keeping them paired.
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(671783638, changed, -1,
                "com.solnevan.talent.domain.common.community.ui.screen.CreatePostScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CreatePostScreen.kt:126)")
        }
        AddImageButton(imagePicker, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
