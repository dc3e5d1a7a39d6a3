/*
 * Tracks which conversation target IDs came from server loads and which have already been handed
 * out for fetching, so each unknown ID is handed out only once until it is released. Nothing is
 * selected until recordServerLoad has run. Separately, it watches connection status changes to
 * signal a full reload after a reconnect. All of this state lives in mutable fields, so one
 * instance should follow one conversation list.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.im.IMConnectionStatus

/**
 * IDs in hiddenTargetIds are never returned by takeUnknownTargetIds.
 */
class ConversationListRefreshPolicy(
    private val hiddenTargetIds: Set<String> = emptySet()
) {
    /**
     * Stays false until recordServerLoad runs, and while it is false takeUnknownTargetIds returns
     * nothing.
     */
    internal var hasLoadedFromServer = false
    private var knownTargetIds: Set<String> = emptySet()
    /**
     * An ID stays reserved here until releaseAttempts removes it, so a fetch that fails must
     * release its IDs before they can be selected again.
     */
    private var attemptedTargetIds: Set<String> = emptySet()
    private var hasEverConnected = false
    private var hasObservedDisconnect = false

    /**
     * Example: known {a}, attempted {b}, candidates [a, b, c, c, ""] gives [c]. The second c is
     * skipped because the first one was already added to nextAttemptedTargetIds during the loop.
     */
    fun takeUnknownTargetIds(candidates: Collection<String>): List<String> {
        if (!hasLoadedFromServer) return emptyList()

        val selected = mutableListOf<String>()
        val nextAttemptedTargetIds = attemptedTargetIds.toMutableSet()
        candidates.forEach { targetId ->
            if (
                targetId.isNotBlank() &&
                targetId !in knownTargetIds &&
                targetId !in nextAttemptedTargetIds &&
                targetId !in hiddenTargetIds
            ) {
                nextAttemptedTargetIds += targetId
                selected += targetId
            }
        }
        attemptedTargetIds = nextAttemptedTargetIds
        return selected
    }

    fun releaseAttempts(targetIds: Collection<String>) {
        attemptedTargetIds = attemptedTargetIds - targetIds.toSet()
    }

    fun recordServerLoad(targetIds: Collection<String>) {
        // Replaces the known set rather than merging into it, and drops blank IDs.
        knownTargetIds = targetIds.filterTo(LinkedHashSet()) { it.isNotBlank() }
        hasLoadedFromServer = true
    }

    fun recordIncrementalLoad(targetIds: Collection<String>) {
        // Merges into the known set but leaves hasLoadedFromServer unchanged.
        knownTargetIds = knownTargetIds + targetIds.filter { it.isNotBlank() }
    }

    /** 曾连上后断开、再次连上时返回 true，表示需要全量刷新。 */
    fun shouldFullReload(status: IMConnectionStatus): Boolean {
        return when (status) {
            IMConnectionStatus.CONNECTED -> {
                hasEverConnected = true
                // Returns the pending flag and clears it. For example, the sequence CONNECTED,
                // DISCONNECTED, CONNECTED, CONNECTED yields false, then true, then false.
                hasObservedDisconnect.also { hasObservedDisconnect = false }
            }

            IMConnectionStatus.DISCONNECTED,
            IMConnectionStatus.FAILED -> {
                // A failure before the first connection is not counted, so early failures do not
                // trigger a reload.
                if (hasEverConnected) {
                    hasObservedDisconnect = true
                }
                false
            }

            IMConnectionStatus.CONNECTING -> false
        }
    }

    fun getKnownTargetIds(): Set<String> = knownTargetIds

    fun getAttemptedTargetIds(): Set<String> = attemptedTargetIds

    fun getHasLoadedFromServer(): Boolean = hasLoadedFromServer

    companion object {
        fun resolveSdkTargetIds(
            observedTargetIds: Collection<String>?,
            localTargetIds: Collection<String>
        ): List<String> {
            // Observed IDs win, and local IDs are used only when the observed list is null or all
            // blank. distinct keeps the first occurrence, so observed [" "] with local [x, x, y]
            // gives [x, y].
            val observed = observedTargetIds.orEmpty()
                .filter { it.isNotBlank() }
            val local = localTargetIds.filter { it.isNotBlank() }
            return (observed.ifEmpty { local }).distinct()
        }

        fun shouldRequestBusinessMetadata(
            isImConnected: Boolean,
            sdkTargetIds: Collection<String>
        ): Boolean {
            // Blank IDs do not count, so an empty or all-blank list needs a live connection.
            return isImConnected || sdkTargetIds.any { it.isNotBlank() }
        }
    }
}
