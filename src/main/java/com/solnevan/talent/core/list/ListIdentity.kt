package com.solnevan.talent.core.list

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** 按 key 去重 / 合并后的列表，以及被丢弃的重复 key（按出现顺序）。 */
data class KeyedListResult<T, K>(
    val items: List<T>,
    val duplicateKeys: List<K>,
)

/** 保留每个 key 第一次出现的元素，其后重复的元素丢弃并记下 key。 */
fun <T, K> uniqueByKeyResult(items: List<T>, key: (T) -> K): KeyedListResult<T, K> {
    val seen = HashSet<K>()
    val kept = ArrayList<T>(items.size)
    val duplicates = ArrayList<K>()
    for (item in items) {
        val k = key(item)
        if (seen.add(k)) kept.add(item) else duplicates.add(k)
    }
    return KeyedListResult(kept, duplicates)
}

/**
 * 把一页新数据并入当前列表。[reset] 为 true（首页 / 刷新）时以新页替换当前列表，否则追加在后；
 * 两种情况都按 key 去重，已有的 key 保留先出现的那条，新页里重复的 key 记入 duplicateKeys。
 */
fun <T, K> mergeByKey(current: List<T>, incoming: List<T>, key: (T) -> K, reset: Boolean): KeyedListResult<T, K> =
    uniqueByKeyResult(if (reset) incoming else current + incoming, key)

/** 同 [mergeByKey]，以当前列表为接收者；[replace] 为 true 时以新页替换。 */
@JvmName("mergeByKeyInto")
fun <T, K> List<T>.mergeByKey(incoming: List<T>, key: (T) -> K, replace: Boolean): KeyedListResult<T, K> =
    mergeByKey(this, incoming, key, replace)

/**
 * 懒加载列表的 key 不能重复，展示前按 [keySelector] 去重；[keySelector] 为 null 时原样返回。
 * 丢弃的 key 以 [tag] 报告给 [ListIdentityDiagnostics]。结果随列表与 key 函数记忆。
 */
@Composable
@JvmName("rememberUniqueKeyedItemsOf")
fun <T> List<T>.rememberUniqueKeyedItems(keySelector: ((T) -> Any?)?, tag: String): List<T> =
    remember(this, keySelector) {
        if (keySelector == null) this
        else uniqueByKeyResult(this, keySelector).also { ListIdentityDiagnostics.reportDroppedKeys(tag, "item", it.duplicateKeys) }.items
    }

/** 同上，列表以参数传入。 */
@Composable
fun <T> rememberUniqueKeyedItems(items: List<T>, keyOf: (T) -> Any?, listName: String): List<T> =
    items.rememberUniqueKeyedItems(keyOf, listName)

/** 列表重复 key 的诊断输出。 */
object ListIdentityDiagnostics {
    private const val TAG = "ListIdentity"

    /** 有被丢弃的 key 时记一条警告（最多列出前 20 个）。 */
    fun reportDroppedKeys(source: String, itemType: String, keys: List<*>) {
        if (keys.isEmpty()) return
        Log.w(TAG, "$source: dropped ${keys.size} duplicate $itemType key(s): ${keys.take(20).joinToString(",")}")
    }
}
