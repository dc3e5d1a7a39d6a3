/*
 * Holds four composable lazy-list item lambdas as object fields; lambda_1 and lambda_3 draw the
 * loading row, and lambda_2 and lambda_4 draw the empty row.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** 地区列表中复用的加载行与空行。 */
object ComposableSingletonsAddressRegionSelectSectionsKt {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = { AddressRegionLoadingRow() }

    internal val lambda_2: @Composable LazyItemScope.() -> Unit = { AddressRegionEmptyRow() }

    /**
     * Its content matches lambda_1, but it is a separate instance.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = { AddressRegionLoadingRow() }

    internal val lambda_4: @Composable LazyItemScope.() -> Unit = { AddressRegionEmptyRow() }
}
