package com.solnevan.talent.domain.common.community.ui.screen

import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solnevan.talent.domain.common.community.ui.viewmodel.CreatePostViewModel

class ImageThumbItem(private val items: List<Uri>, private val viewModel: CreatePostViewModel) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C542@23993L22:LazyGridDsl.kt#7791vq")
        var dirty = changed
        // The 6 bits hold the scope's change state; unset means compare now: 4 changed, 2 same.
        if (changed and 6 == 0) {
            dirty = (if (composer.changed(lazyGridItemScope)) 4 else 2) or changed
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Runs unless both scope and index are reported the same (masked bits equal 146).
        if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(699646206, dirty, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:542)")
            }
            val uri = items[index]
            composer.startReplaceGroup(-696941899)
            sourceInformation(composer, "C*122@4931L30,122@4898L64:CreatePostScreen.kt#7gz21v")
            composer.startReplaceGroup(-1269406964)
            sourceInformation(composer, "CC(remember):CreatePostScreen.kt#9igjgp")
            // Build a new RemoveImageAction only when viewModel or this uri instance differs,
            // keeping ImageThumb's callback stable.
            val composerChanged = composer.changedInstance(viewModel) or composer.changedInstance(uri)
            var objRememberedValue = composer.rememberedValue()
            if (composerChanged || objRememberedValue === Composer.Empty) {
                objRememberedValue = RemoveImageAction(viewModel, uri)
                composer.updateRememberedValue(objRememberedValue)
            }
            composer.endReplaceGroup()
            // This remembered slot only ever holds a RemoveImageAction, so the cast holds.
            ImageThumb(uri, objRememberedValue as () -> Unit, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
