/*
 * Draws one order record from an `OrderItem`, with missing fields shown as empty text or zero.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.mine.model.OrderItem
import com.solnevan.talent.ui.theme.AppTypography

// 订单记录的一行：名称与金额（分），订单号与下单时间（秒）
@Composable
fun OrderRow(order: OrderItem) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Row {
            // A null name shows as empty while still taking the remaining width, so the amount
            // stays right-aligned.
            Text(order.orderName.orEmpty(), Modifier.weight(1f), color = MineText, fontSize = AppTypography.size15)
            // A null amount counts as 0 and gives "¥0.00". For example, 1990 becomes 19.9 and is
            // formatted as "¥19.90".
            Text("¥%.2f".format((order.actualAmount ?: 0) / 100.0), color = MinePrimary, fontSize = AppTypography.size15)
        }
        Text(
            "订单号 ${order.orderNo.orEmpty()}  " + (order.createdAt?.let { DateFormatter.formatSeconds("yyyy-MM-dd HH:mm", it) } ?: ""),
            color = MineHint,
            fontSize = AppTypography.size12,
        )
    }
}
