/*
 * Adapts a span function of grid scope and uri into one of scope and index, passing the scope
 * through unchanged.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import android.net.Uri
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class UriItemSpan(private val span: Function2<LazyGridItemSpanScope, Uri, GridItemSpan>, private val items: List<Uri>) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // An index outside items throws.
        return span.invoke(lazyGridItemSpanScope, items[index])
    }
}
