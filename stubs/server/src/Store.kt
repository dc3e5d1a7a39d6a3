// Stand-in for the backend's database: the in-memory state shared by every path of the server stand-in.
package stubs.server

import com.squareup.moshi.Moshi
import java.io.File
import java.util.UUID

/** A stored record: a JSON object with an "id", answered as it is. */
typealias Record = MutableMap<String, Any?>

/**
 * One user: [mobile] is the number it logged in with (one account per number, see AccountPaths), answered where
 * the app shows one; an account made without a login gets a number of its own.
 */
class Account(val id: Int) {
    var mobile = "138%08d".format(id)
    /** The password set by auth/reset-password or user/change-password, which a password login must give. */
    var password: String? = null
    var wechatBound = false
    /** The identity in use: "", "job_seeker" or "recruiter". */
    var roleType = ""
    /** Role id and entity id (resume or company id) per role type, once the identity was set. */
    val roleIds = mutableMapOf<String, Int>()
    val entityIds = mutableMapOf<String, Int>()
    /** Registration steps: the seeker's resume/register-step and the recruiter's company/register-step. */
    var seekerStep = "basic"
    var recruiterStep = "PROFILE"

    val roleId: Int get() = roleIds[roleType] ?: 0
    val entityId: Int get() = entityIds[roleType] ?: 0
}

class Store {
    val accounts = mutableListOf<Account>()
    private val tokens = mutableMapOf<String, Account>()
    private val replacedTokens = mutableSetOf<String>()
    private val records = mutableMapOf<String, MutableList<Record>>()
    private var lastId = 0

    /** The backend's own dictionaries and settings (regions, job categories, dict categories, ads ...). */
    val data: Map<String, Any?> = File(System.getProperty("talent.server.data") ?: "stubs/server/data.json").readText()
        .let { normalizeJson(Moshi.Builder().build().adapter(Any::class.java).fromJson(it)) as Map<String, Any?> }

    fun nextId(): Int = ++lastId

    fun newAccount(): Account = Account(nextId()).also { accounts += it }

    /** The account of [mobile], once that number logged in. */
    fun phoneAccount(mobile: String): Account? = accounts.firstOrNull { it.mobile == mobile }

    /** A new token for [account]; its earlier tokens then answer 40102 (one session per account). */
    fun login(account: Account): String {
        tokens.entries.removeAll { (token, owner) -> (owner == account).also { if (it) replacedTokens += token } }
        return UUID.randomUUID().toString().replace("-", "").also { tokens[it] = account }
    }

    fun logout(token: String) {
        tokens.remove(token)
    }

    fun accountOf(token: String): Account? = tokens[token]

    fun isReplaced(token: String): Boolean = token in replacedTokens

    /** The records of one kind ("resume", "job", "application" ...), in the order they were added. */
    fun records(kind: String): MutableList<Record> = records.getOrPut(kind) { mutableListOf() }

    /** Stores [fields] as a new record of [kind] with a new id, and returns it. */
    fun add(kind: String, fields: Map<String, Any?>): Record =
        (fields + ("id" to nextId())).toMutableMap().also { records(kind) += it }

    fun find(kind: String, id: Int): Record? = records(kind).firstOrNull { it["id"] == id }

    fun remove(kind: String, id: Int): Boolean = records(kind).removeAll { it["id"] == id }
}
