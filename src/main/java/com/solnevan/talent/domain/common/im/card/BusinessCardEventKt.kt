/*
 * Reads the card's event from the snapshot's event_type, or null if unrecognized.
 */
package com.solnevan.talent.domain.common.im.card

val BusinessCardEnvelope.event: BusinessCardEvent?
    get() = BusinessCardEvent.fromWire(snapshot.optString("event_type"))
