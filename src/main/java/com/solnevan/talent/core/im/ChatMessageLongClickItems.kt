/*
 * Maps a long-press menu title to a key and a sort order, or to null when the title is not
 * recognised.
 */
package com.solnevan.talent.core.im

/** 聊天消息长按菜单：按菜单标题识别菜单项类型及排序。 */
object ChatMessageLongClickItems {

    /**
     * Trims first, so " 撤回 " gives Kind("recall", 2). The first three titles must match exactly,
     * the last two only need to contain the phrase, and "常用语" is checked first.
     */
    fun classify(title: String): Kind? {
        val s = title.trim()
        if (s.isEmpty()) {
            return null
        }
        if (s == "复制") {
            return Kind("copy", 0)
        }
        if (s == "引用") {
            return Kind("reference", 1)
        }
        if (s == "撤回") {
            return Kind("recall", 2)
        }
        if (s.contains("常用语")) {
            return Kind("phrase", 3)
        }
        if (s.contains("招呼语")) {
            return Kind("greeting", 4)
        }
        return null
    }

    data class Kind(
        val key: String,
        val order: Int,
    )
}
