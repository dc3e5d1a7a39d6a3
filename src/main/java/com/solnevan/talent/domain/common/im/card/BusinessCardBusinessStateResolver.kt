/*
 * Turns a card's expansion map, or failing that its snapshot status string, into a typed state
 * with a version and a source. It also builds an expansion map in the same key layout. Expansion
 * data wins whenever its state key is non-blank.
 */
package com.solnevan.talent.domain.common.im.card

/**
 * Resolves card state, preferring expansion data and falling back to the snapshot status.
 */
object BusinessCardBusinessStateResolver {
    const val STATE_KEY = "business_state"
    const val VERSION_KEY = "business_state_version"
    const val UPDATED_AT_KEY = "business_updated_at"

    fun resolve(
        expansion: Map<String, String>?,
        snapshotStatus: String,
    ): ResolvedBusinessCardState? {
        val expansionState = expansion?.get(STATE_KEY).orEmpty()
        // A non-blank expansion state wins even when it is unrecognized, giving UNKNOWN instead of
        // falling back to the snapshot.
        if (expansionState.isNotBlank()) {
            // The version comes from VERSION_KEY, then UPDATED_AT_KEY, then 0, and a non-numeric
            // value is skipped like a missing one. Example: version "x" with updated_at "17" gives
            // 17.
            val version = expansion?.get(VERSION_KEY)?.toLongOrNull()
                ?: expansion?.get(UPDATED_AT_KEY)?.toLongOrNull()
                ?: 0L
            return ResolvedBusinessCardState(
                state = BusinessCardBusinessState.fromWire(expansionState)
                    ?: BusinessCardBusinessState.UNKNOWN,
                version = version,
                source = ResolvedBusinessCardState.Source.EXPANSION,
            )
        }

        // Snapshot states always carry version 0, and an unrecognized snapshot status yields null.
        return BusinessCardBusinessState.fromWire(snapshotStatus)?.let { state ->
            ResolvedBusinessCardState(
                state = state,
                version = 0L,
                source = ResolvedBusinessCardState.Source.SNAPSHOT,
            )
        }
    }

    /**
     * Writes the same seconds value under both version keys, so resolve reads it back as the
     * version.
     */
    fun expansion(
        state: BusinessCardBusinessState,
        updatedAt: Long = System.currentTimeMillis() / 1000L,
    ): Map<String, String> = mapOf(
        STATE_KEY to state.wireValue,
        VERSION_KEY to updatedAt.toString(),
        UPDATED_AT_KEY to updatedAt.toString(),
    )
}
