// Stand-in for the object storage behind presigned upload URLs: a small server on this machine taking PUT /media/<id> and GET /media/<id>.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * One storage server per process, started with the first upload ticket. A PUT must carry the ticket's
 * token and content type; its bytes are kept on the media record, which turns "uploaded". A GET answers
 * the stored bytes.
 */
object MediaStorage {
    private var http: HttpServer? = null
    private val stores = mutableMapOf<Int, Store>()

    @Synchronized
    fun uploadUrl(store: Store, media: Record): String {
        stores[media["id"] as Int] = store
        return fileUrl(media)
    }

    @Synchronized
    fun fileUrl(media: Record): String {
        val server = http ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/media/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
            start()
            http = this
        }
        return "http://127.0.0.1:${server.address.port}/media/${media["id"]}"
    }

    private fun answer(exchange: HttpExchange) {
        val id = exchange.requestURI.path.substringAfterLast('/').toIntOrNull()
        val store = synchronized(this) { stores[id] }
        if (id == null || store == null) return exchange.sendResponseHeaders(404, -1)
        val bytes = if (exchange.requestMethod == "PUT") exchange.requestBody.readBytes() else null
        val status = synchronized(store) {
            val media = store.find("media", id) ?: return@synchronized 404
            when {
                bytes == null -> return@synchronized if (media["bytes"] == null) 404 else 200
                exchange.requestHeaders.getFirst("X-Upload-Token") != media["token"] -> 403
                exchange.requestHeaders.getFirst("Content-Type") != media["mime_type"] -> 403
                bytes.size.toLong() != media["file_size"] -> 400
                else -> {
                    media["bytes"] = bytes
                    if (media["status"] == "pending") media["status"] = "uploaded"
                    200
                }
            }
        }
        val body = if (bytes == null && status == 200) synchronized(store) { store.find("media", id)!!["bytes"] as ByteArray } else null
        BackendServer.log("${exchange.requestMethod} /media/$id -> $status")
        exchange.sendResponseHeaders(status, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
    }
}
