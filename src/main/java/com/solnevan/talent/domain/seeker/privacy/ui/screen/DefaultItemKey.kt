/*
 * Lambda that ignores its argument and always returns null as a key.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.screen

internal val DefaultItemKey: (Any?) -> Any? = k@{
    null
}
