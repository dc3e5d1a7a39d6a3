/*
 * Keeps avatar data for chat cards up to date for one conversation or group target. start opens a
 * projection session, then a child coroutine collects the projection's change signals, waits
 * briefly, and under a mutex fetches avatars for pending message ids and applies them. job and
 * session are shared between start and stop, and start calls stop first so only one session is
 * open per controller. onChanged runs once right after the collector is launched, when the
 * signed-in identity changes, and after each result that apply accepts.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.core.network.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CardAvatarRefreshController(
    private val scope: CoroutineScope,
    private val identity: () -> String,
    private val fetch: suspend (CardAvatarRequest) -> ApiResult<CardAvatarResult>,
    private val onChanged: () -> Unit,
    private val projection: CardAvatarProjection = CardAvatarProjection.current,
) {
    private var job: Job? = null
    private var session: CardAvatarProjection.Session? = null
    private val mutex = Mutex()

    fun start(
        targetId: String,
        conversationId: Int? = null,
        useGroupTarget: Boolean = false,
    ) {
        stop()
        // A blank target, or a non-group target whose conversationId is null or not positive (null
        // counts as 0), leaves the controller stopped with no session.
        if (targetId.isBlank() || (!useGroupTarget && (conversationId ?: 0) <= 0)) return
        val current = projection.begin(targetId)
        session = current
        // This is a var so that a blank identity at start is replaced by the first non-blank
        // identity seen later.
        var expectedIdentity = identity()
        job = scope.launch {
            launch {
                projection.changes.collect {
                    // Short debounce so bursts of changes are fetched together
                    delay(150L)
                    // Holding the lock across the fetch runs the fetch-and-apply rounds one at a
                    // time, so their results are applied in order.
                    mutex.withLock {
                        if (!projection.isActive(current)) return@withLock
                        val currentIdentity = identity()
                        if (currentIdentity.isBlank()) return@withLock
                        if (expectedIdentity.isBlank()) expectedIdentity = currentIdentity
                        // The signed-in identity changed since start: drop this session
                        if (expectedIdentity != currentIdentity) {
                            projection.close(current)
                            onChanged()
                            return@withLock
                        }
                        val pending = projection.pending(current)
                        if (pending.isEmpty()) return@withLock
                        // The revision is read before the fetch and handed to apply, so apply can
                        // compare it with the state the result arrives into.
                        val startedRevision = projection.revision()
                        val request = CardAvatarRequest(
                            messageUniqueIds = pending.keys.toList(),
                            conversationId = conversationId.takeUnless { useGroupTarget },
                            sdkTargetId = targetId.takeIf { useGroupTarget },
                            missingAvatarExpansionMessageUniqueIds = projection.missingExpansions(current, pending).ifEmpty { null },
                        )
                        val result = fetch(request)
                        // The result is dropped if the session closed, the identity changed during
                        // the fetch, the fetch failed, or apply returned false.
                        if (projection.isActive(current) && identity() == currentIdentity &&
                            result is ApiResult.Success && projection.apply(current, pending, result.data, startedRevision)
                        ) onChanged()
                    }
                }
            }
            onChanged()
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        session?.let(projection::close)
        session = null
    }
}
