/*
 * Holds one reusable composable lambda that renders an OrderItem by delegating to OrderRow.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.mine.model.OrderItem

internal val orderRowLambda: @Composable (OrderItem) -> Unit = @Composable { it: OrderItem ->
    com.solnevan.talent.domain.common.mine.ui.screen.OrderRow(it)
}
