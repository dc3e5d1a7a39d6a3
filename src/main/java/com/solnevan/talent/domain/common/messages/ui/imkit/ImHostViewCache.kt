/*
 * Caches one FragmentContainerView per key ("list" or "chat:<targetId>") so the IM list and chat
 * screens can be detached and remounted without being rebuilt. obtain returns a cached or newly
 * created container, keyed to the activity instance and the current warm scope.
 * replaceHostFragment then mounts a fragment into it. onHostVisible and onHostHidden either resume
 * that fragment or remove it. Entries are dropped by discard, by trimming old chat entries, by
 * system memory callbacks and by onActivityDestroyed. Every fragment change commits immediately,
 * retries once after a post when the manager is already executing transactions, and reports any
 * other failure.
 */
package com.solnevan.talent.domain.common.messages.ui.imkit

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.solnevan.talent.R
import com.solnevan.talent.core.im.ImKitExtensionPreloader
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.clientErrorReporter
import com.solnevan.talent.domain.common.messages.session.ConversationListBridge
import com.solnevan.talent.domain.common.messages.session.MessagePerfTrace
import java.lang.ref.WeakReference

/**
 * 复用稳定 container id、隐藏时摘除节点、按 key 缓存多个 FragmentContainerView。
 */
object ImHostViewCache {
    const val LIST_KEY: String = "list"

    /**
     * Upper bound on cached chat entries; when a new chat container is created and there are more,
     * the least recently used chat entries are removed.
     */
    private const val CHAT_CAPACITY: Int = 8

    /**
     * Ids are kept here, not in Entry, so they survive discard: a key obtained again gets the same
     * id, and findFragmentById can still locate a fragment left under it.
     */
    private val containerIds: MutableMap<String, Int> = HashMap()
    @Volatile
    private var chatLayoutPrewarmed: Boolean = false
    /**
     * The map is in access order, so get and getOrPut move a key to the end and iteration yields
     * least recently used keys first, which trimChatEntries relies on.
     */
    private val entries: LinkedHashMap<String, Entry> = LinkedHashMap(8, 0.75f, true)
    /**
     * Held weakly so the cache does not keep a finished activity alive; memory callbacks use it to
     * reach a FragmentManager.
     */
    private var lastActivityRef: WeakReference<FragmentActivity>? = null
    private var trimHooked: Boolean = false

    fun chatKey(targetId: String): String = "chat:$targetId"

    /**
     * Identifies the current warm scope, e.g. user u1, type T, id 5 and no SDK user give
     * "u1:T:5:"; with no scope it is the empty string. A change makes cached views stale in
     * obtain.
     */
    private val scopeSignature: String
        get() =
            ConversationListBridge.currentWarmScope()?.let { scope ->
                buildString {
                    append(scope.userId)
                    append(':')
                    append(scope.entityType)
                    append(':')
                    append(scope.entityId)
                    append(':')
                    append(scope.sdkUserId ?: "")
                }
            }.orEmpty()

    private fun entryFor(key: String): Entry = entries.getOrPut(key) { Entry(key) }

    /**
     * Generated once per key and then reused for the life of the process.
     */
    fun containerIdFor(key: String): Int = containerIds.getOrPut(key) { View.generateViewId() }

    /** 预热会话页、扩展面板及消息卡片布局，只执行一次。 */
    fun prewarmChatLayout(activity: FragmentActivity) {
        // The flag is set before any work, so this runs once per process even if the activity is
        // destroyed before the posted block executes.
        if (chatLayoutPrewarmed) return
        chatLayoutPrewarmed = true
        activity.window.decorView.post {
            if (activity.isDestroyed) return@post
            val t0 = MessagePerfTrace.now()
            val themed = ContextThemeWrapper(activity, R.style.Theme_App_RongImKitBridge)
            runCatching {
                LayoutInflater.from(themed).inflate(R.layout.rc_extension_input_panel, null, false)
            }.onFailure { MessagePerfTrace.mark("chat_extension_input_prewarm_partial", it.javaClass.simpleName) }
            MessagePerfTrace.since("chat_extension_input_prewarm_done", t0)
        }
        // The background thread uses the application context so it holds no reference to the
        // activity.
        val appContext = activity.applicationContext
        Thread(
            {
                val t0 = MessagePerfTrace.now()
                val themed = ContextThemeWrapper(appContext, R.style.Theme_App_RongImKitBridge)
                val inflater = LayoutInflater.from(themed)
                runCatching {
                    inflater.inflate(R.layout.rc_conversation_fragment, null, false)
                }.onFailure { MessagePerfTrace.mark("chat_layout_prewarm_partial", it.javaClass.simpleName) }
                val extensionPrewarmed = prewarmExtensionLayouts(inflater)
                val extensionPackagesPrewarmed = ImKitExtensionPreloader.prewarm(themed)
                // Both item layouts share one runCatching, so a failure on the first skips the
                // second and is not traced.
                runCatching {
                    inflater.inflate(R.layout.item_msg_job, null, false)
                    inflater.inflate(R.layout.item_msg_resume, null, false)
                }
                MessagePerfTrace.since(
                    "chat_layout_prewarm_done",
                    t0,
                    "extensionLayouts=$extensionPrewarmed,$extensionPackagesPrewarmed",
                )
            },
            "chat-layout-prewarm",
        ).start()
    }

    private fun prewarmExtensionLayouts(inflater: LayoutInflater): Int {
        val layouts = listOf(
            R.layout.rc_ext_plugin_item,
        )
        // Returns how many layouts inflated without throwing; each failure is marked but does not
        // stop the rest.
        return layouts.count { layout ->
            runCatching { inflater.inflate(layout, null, false) }
                .onFailure { MessagePerfTrace.mark("chat_extension_prewarm_partial", it.javaClass.simpleName) }
                .isSuccess
        }
    }

    internal fun clearChatEntries() {
        // The keys are copied by filter before discard mutates the map; nothing happens if the
        // last activity is already gone.
        lastActivityRef?.get()?.let { activity ->
            entries.keys.filter { it.startsWith("chat:") }.forEach { discard(it, activity) }
        }
    }

    private fun hookTrimMemory(activity: FragmentActivity) {
        // Callbacks are registered on the application context only on the first obtain.
        if (trimHooked) return
        trimHooked = true
        activity.applicationContext.registerComponentCallbacks(
            object : ComponentCallbacks2 {
                override fun onTrimMemory(level: Int) {
                    // Moderate or more severe background trim levels, or critical pressure while
                    // running, drop all chat entries; the list entry is kept.
                    if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE ||
                        level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                    ) {
                        clearChatEntries()
                    }
                }

                override fun onLowMemory() {
                    clearChatEntries()
                }

                override fun onConfigurationChanged(newConfig: Configuration) = Unit
            },
        )
    }

    fun obtain(
        key: String,
        activity: FragmentActivity,
        create: (containerId: Int) -> FragmentContainerView,
    ): FragmentContainerView {
        lastActivityRef = WeakReference(activity)
        hookTrimMemory(activity)

        var entry = entryFor(key)
        // A new Entry has activityHash 0, so it usually counts as stale on first use too; discard
        // then clears any fragment still sitting under the reused container id.
        val stale =
            entry.activityHash != System.identityHashCode(activity) ||
                (entry.view != null && entry.scopeSignature != scopeSignature)
        if (stale) {
            // A destroyed activity cannot run fragment transactions, so only the entry is dropped.
            if (activity.isDestroyed) {
                entries.remove(key)
            } else {
                discard(key, activity)
            }
            entry = entryFor(key)
        }
        // The cached view is detached from its old parent so the caller can add it again, since a
        // view can have only one parent.
        entry.view?.let { cached ->
            (cached.parent as? ViewGroup)?.removeView(cached)
            MessagePerfTrace.mark("im_host_cache_hit", "key=$key")
            return cached
        }

        val created = create(containerIdFor(key))
        entry.view = created
        entry.activityHash = System.identityHashCode(activity)
        entry.scopeSignature = scopeSignature
        // Trimming runs after the new entry is filled in; being most recently accessed, it is
        // never the one evicted.
        trimChatEntries(activity)
        return created
    }

    fun onHostVisible(key: String, activity: FragmentActivity) {
        val entry = entries[key] ?: return
        // Calls from an activity other than the one that created the container are ignored.
        if (entry.activityHash != System.identityHashCode(activity)) return
        entry.visible = true
        setFragmentMaxLifecycle(key, activity, Lifecycle.State.RESUMED)
        if (key.startsWith("chat:") && !activity.isDestroyed) {
            val fragment =
                activity.supportFragmentManager.findFragmentById(containerIdFor(key))
                    as? ThemedConversationFragment
            fragment?.scrollToLatestMessage()
        }
    }

    fun onHostHidden(key: String, activity: FragmentActivity) {
        val entry = entries[key] ?: return
        if (entry.activityHash != System.identityHashCode(activity)) return
        entry.visible = false
        // Bumping the version cancels any pending replaceHostFragment retry that captured the
        // earlier value.
        entry.mountVersion += 1
        if (!activity.isDestroyed) {
            val fragment =
                activity.supportFragmentManager.findFragmentById(containerIdFor(key))
                    ?: return
            MessagePerfTrace.mark("im_host_cache_hide", "key=$key")
            // 仅当宿主仍处于隐藏状态时才移除 Fragment
            fragmentOp(activity, fragment, "hide:$key", isStillNeeded = {
                entries[key]?.visible == false
            }) { transaction, target ->
                transaction.remove(target)
            }
        }
    }

    fun discard(key: String, activity: FragmentActivity) {
        // Only the entry is removed; the container id stays, so a later obtain builds a fresh
        // container with the same id.
        entries.remove(key)
        if (!activity.isDestroyed) {
            val fragment = activity.supportFragmentManager.findFragmentById(containerIdFor(key))
            if (fragment != null) {
                MessagePerfTrace.mark("im_host_cache_discard", "key=$key")
                fragmentOp(activity, fragment, "discard:$key") { transaction, target ->
                    transaction.remove(target)
                }
            }
        }
    }

    /** host Activity 销毁时摘除其缓存的 FragmentContainerView。 */
    fun onActivityDestroyed(activity: FragmentActivity) {
        val activityHash = System.identityHashCode(activity)
        // Views are detached and the hash reset, but the entries stay; the next obtain then sees a
        // hash mismatch and treats them as stale.
        entries.values.filter { it.view != null && it.activityHash == activityHash }.forEach { entry ->
            MessagePerfTrace.mark("im_host_cache_activity_destroyed", "key=${entry.key}")
            (entry.view?.parent as? ViewGroup)?.removeView(entry.view)
            entry.view = null
            entry.activityHash = 0
        }
        if (lastActivityRef?.get() === activity) {
            lastActivityRef = null
        }
    }

    /**
     * Unlike discard, this also detaches the cached view and skips fragments that are not added.
     */
    private fun discardLruAsync(key: String, activity: FragmentActivity) {
        val entry = entries.remove(key) ?: return
        if (activity.isDestroyed) return
        (entry.view?.parent as? ViewGroup)?.removeView(entry.view)
        val fragment = activity.supportFragmentManager.findFragmentById(containerIdFor(key)) ?: return
        if (!fragment.isAdded) return
        MessagePerfTrace.mark("im_host_cache_lru_discard_async", "key=$key")
        fragmentOp(activity, fragment, "lru:$key") { transaction, target ->
            transaction.remove(target)
        }
    }

    private fun setFragmentMaxLifecycle(
        key: String,
        activity: FragmentActivity,
        state: Lifecycle.State,
    ) {
        // Nothing happens when the entry was discarded or the fragment is not currently added.
        if (activity.isDestroyed || entries[key] == null) return
        val fragment = activity.supportFragmentManager.findFragmentById(containerIdFor(key)) ?: return
        if (!fragment.isAdded) return
        fragmentOp(activity, fragment, "lifecycle:$key") { transaction, target ->
            transaction.setMaxLifecycle(target, state)
        }
    }

    private fun fragmentOp(
        activity: FragmentActivity,
        fragment: Fragment,
        operation: String,
        attempt: Int = 0,
        isStillNeeded: () -> Boolean = { true },
        op: (FragmentTransaction, Fragment) -> FragmentTransaction,
    ) {
        // Re-checked on the retry too, since the activity, fragment or need may have changed while
        // the post was pending.
        if (activity.isDestroyed || !fragment.isAdded || !isStillNeeded()) return
        try {
            activity.supportFragmentManager
                .beginTransaction()
                .let { op(it, fragment) }
                .commitNowAllowingStateLoss()
        } catch (error: Exception) {
            // Only the first attempt, and only when the manager is mid-transaction, is retried
            // after a post with attempt 1; a second failure is reported.
            if (attempt == 0 && error.isExecutingTransactions()) {
                activity.window.decorView.post {
                    fragmentOp(activity, fragment, operation, 1, isStillNeeded, op)
                }
                return
            }
            reportHostFailure(activity, operation, error)
        }
    }

    private fun Exception.isExecutingTransactions(): Boolean =
        this is IllegalStateException && message?.contains("already executing transactions", ignoreCase = true) == true

    private fun reportHostFailure(activity: FragmentActivity, operation: String, error: Exception) {
        // The operation prefix is used, e.g. "hide:chat:42" becomes "hide"; reporting is wrapped
        // so its own failure is swallowed.
        val action = operation.substringBefore(':')
        MessagePerfTrace.mark("im_host_transaction_failed", "op=$action err=${error.javaClass.simpleName}")
        runCatching {
            activity.applicationContext.clientErrorReporter().report(
                ApiErrorReport(
                    endpoint = "client/im-sdk",
                    modelName = "fragment-host",
                    fieldPath = action,
                    expected = "fragment transaction succeeds",
                    actual = error.javaClass.simpleName,
                    message = "imkit host transaction failed",
                    errorKind = "sdk",
                    reportOnly = true
                )
            )
        }
    }

    /**
     * Mounts a fragment only while the entry still owns this container for this activity and no
     * hide has happened since the first call; the captured version is passed to every retry.
     */
    internal fun replaceHostFragment(
        activity: FragmentActivity,
        entryKey: String,
        container: FragmentContainerView,
        tag: String,
        onFailure: () -> Unit,
        attempt: Int = 0,
        requestedVersion: Long? = null,
        createFragment: () -> Fragment
    ) {
        if (activity.isDestroyed) return
        val entry = entries[entryKey] ?: return
        if (entry.view !== container || entry.activityHash != System.identityHashCode(activity)) return
        val version = requestedVersion ?: entry.mountVersion
        if (entry.mountVersion != version) return
        // A detached container is retried once it is attached; the listener removes itself and
        // keeps the same attempt count.
        if (!container.isAttachedToWindow) {
            container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    container.removeOnAttachStateChangeListener(this)
                    replaceHostFragment(activity, entryKey, container, tag, onFailure, attempt, version, createFragment)
                }

                override fun onViewDetachedFromWindow(view: View) = Unit
            })
            return
        }
        val containerId = container.id
        // replace resolves the container by id, so it must be the view the activity finds under
        // that id; one posted retry is allowed before onFailure.
        if (activity.findViewById<View>(containerId) !== container) {
            if (attempt == 0) {
                container.post {
                    replaceHostFragment(activity, entryKey, container, tag, onFailure, 1, version, createFragment)
                }
                return
            }
            reportHostFailure(activity, "attach:$entryKey", IllegalStateException("container missing from host"))
            onFailure()
            return
        }
        val existingFragment = activity.supportFragmentManager.findFragmentById(containerId)
        // Returning here makes repeated calls harmless while a fragment with the same tag is
        // already shown in this container and not being removed.
        if (existingFragment != null && existingFragment.tag == tag && existingFragment.view?.parent === container && !existingFragment.isRemoving) return
        try {
            activity.supportFragmentManager
                .beginTransaction()
                .replace(containerId, createFragment(), tag)
                .commitNowAllowingStateLoss()
        } catch (error: Exception) {
            if (attempt == 0 && error.isExecutingTransactions()) {
                container.post {
                    replaceHostFragment(activity, entryKey, container, tag, onFailure, 1, version, createFragment)
                }
            } else {
                reportHostFailure(activity, "replace:$entryKey", error)
                onFailure()
            }
        }
    }

    private fun trimChatEntries(activity: FragmentActivity) {
        val chatKeys = entries.keys.filter { it.startsWith("chat:") }
        if (chatKeys.size <= CHAT_CAPACITY) return
        // For example, with 10 chat keys the first 2 in access order are discarded.
        chatKeys.take(chatKeys.size - CHAT_CAPACITY).forEach { key ->
            discardLruAsync(key, activity)
        }
    }

    /**
     * visible starts true; mountVersion counts hides and is compared by replaceHostFragment.
     */
    private class Entry(val key: String) {
        var view: FragmentContainerView? = null
        var activityHash: Int = 0
        var scopeSignature: String = ""
        var visible: Boolean = true
        var mountVersion: Long = 0L
    }
}
