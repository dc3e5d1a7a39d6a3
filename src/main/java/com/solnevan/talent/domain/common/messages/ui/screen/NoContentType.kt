/*
 * A content-type function that returns null for every item.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

object NoContentType : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
