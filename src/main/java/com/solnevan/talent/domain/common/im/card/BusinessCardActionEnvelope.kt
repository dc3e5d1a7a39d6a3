/*
 * Pairs a card action's type string with its JSON parameters.
 */
package com.solnevan.talent.domain.common.im.card

import org.json.JSONObject

data class BusinessCardActionEnvelope(
    val type: String,
    val params: JSONObject,
)
