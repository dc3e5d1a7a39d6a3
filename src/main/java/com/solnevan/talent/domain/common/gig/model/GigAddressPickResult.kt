package com.solnevan.talent.domain.common.gig.model

import androidx.lifecycle.SavedStateHandle

/**
 * 选址页把用户选中的地址回传给发布页的载荷。
 *
 * 通过 [SavedStateHandle] 传递，键名约定为 `gig_publish_address_id` / `_address` / `_name` 三个字段，
 * 由 [from] 读回。
 */
data class GigAddressPickResult(
  val addressId: Int,
  val address: String,
  val name: String,
) {
  companion object {
    /**
     * 三个字段拼装的公共前缀：
     * - `${prefix}_id`
     * - `${prefix}_address`
     * - `${prefix}_name`
     */
    const val RESULT_KEY_PREFIX: String = "gig_publish_address"

    /** 作为"有新选址进来了"的信号字段。 */
    const val SIGNAL_KEY: String = "${RESULT_KEY_PREFIX}_id"

    /**
     * 从 [SavedStateHandle] 读回一份完整结果。
     * - `name` 为空白时退化到 `address`
     * - 缺失的字段取空串，`id` 缺失或无法解析时取 0
     */
    fun from(handle: SavedStateHandle): GigAddressPickResult {
      val address = handle.get<String>("${RESULT_KEY_PREFIX}_address").orEmpty()
      // Address is read first because a blank or missing name falls back to it. For example, name
      // "  " with address "A" gives name "A".
      val name = handle.get<String>("${RESULT_KEY_PREFIX}_name").orEmpty().ifBlank { address }
      // The id is kept as a String, so "42" yields 42.
      val addressId = handle.get<String>("${RESULT_KEY_PREFIX}_id")?.toIntOrNull() ?: 0
      return GigAddressPickResult(addressId = addressId, address = address, name = name)
    }
  }
}
