/*
 * Holds an openUrge flag, default true, and the title UrgePlugin displays.
 */
package com.solnevan.talent.core.im

data class UrgePluginConfig(
    val openUrge: Boolean = true,
    val title: String = "催一下",
)
