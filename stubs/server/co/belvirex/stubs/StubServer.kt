// Stand-in for the store's services: the Storefront GraphQL API, FastSimon, Algolia, Searchanise,
// Spot, the subscriptions API and the wishlists API, on one local HTTP server. Every answer is
// computed from stubs/catalog.json (a collection without productIds holds them all); wishlists and
// addresses change as they are edited.
package co.belvirex.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer : AutoCloseable {
    private class Refused(val status: Int, message: String) : Exception(message)

    private val catalog = File("stubs/catalog.json").reader().use { JsonParser.parseReader(it).asJsonObject }
    private val products = catalog.getAsJsonArray("products").map { it.asJsonObject }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val (status, answer) = try {
                200 to route(exchange)
            } catch (e: Refused) {
                e.status to JsonObject().apply { addProperty("message", e.message) }
            }
            val bytes = Gson().toJson(answer).toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun route(exchange: HttpExchange): Any? {
        val path = exchange.requestURI.rawPath.trim('/').split('/')
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.reader().readText().takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        val term = (params["q"] ?: params["query"] ?: body?.get("query")?.asString).orEmpty()
        return when (path[0]) {
            "graphql" -> JsonObject().apply { add("data", storefront(body!!)) }
            "fastsimon" -> when (path[1]) {
                "sort_options" -> FAST_SIMON_SORTS.map { (key, sort) -> mapOf("title" to key.replace('_', ' '), "sortKey" to key) }
                else -> {
                    val (sortKey, reverse) = FAST_SIMON_SORTS[params["sort_by"]] ?: ("RELEVANCE" to false)
                    val found = sorted(search(term, prefix = path[1] == "autocomplete"), sortKey, reverse)
                    val size = params.getValue("products_per_page").toInt()
                    mapOf("total_results" to found.size, "items" to found.drop((params.getValue("page_num").toInt() - 1) * size).take(size)
                        .map { mapOf("id" to it.id, "title" to it.get("title").asString) })
                }
            }
            "algolia" -> {
                val (page, size) = body!!.get("page").asInt to body.get("hitsPerPage").asInt
                val found = search(term)
                mapOf("hits" to found.drop(page * size).take(size).map { mapOf("objectID" to it.id) },
                    "nbPages" to (found.size + size - 1) / size)
            }
            "searchanise" -> search(term).let { found ->
                mapOf("totalItems" to found.size, "items" to found.drop(params.getValue("startIndex").toInt())
                    .take(params.getValue("maxResults").toInt()).map { mapOf("product_id" to it.id) })
            }
            "spot" -> search(term).let { found ->
                val page = params.getValue("page").toInt()
                mapOf("products" to found.drop(page * 10).take(10).map { mapOf("id" to it.id) }, "hasMore" to (found.size > (page + 1) * 10))
            }
            "subscriptions" -> {
                val addresses = catalog.getAsJsonObject("subscriptions")
                if (!addresses.has(path[1])) throw Refused(404, "Unknown subscription")
                if (exchange.requestMethod == "PUT") {
                    if (body?.get("zip")?.asString.isNullOrBlank()) throw Refused(422, "Zip code is required")
                    addresses.add(path[1], body)
                }
                addresses.get(path[1])
            }
            "wishlists" -> {
                val wishlists = catalog.getAsJsonArray("wishlists").map { it.asJsonObject }
                if (exchange.requestMethod == "DELETE") {
                    val wishlist = wishlists.find { it.get("id").asString == path[1] } ?: throw Refused(404, "Wishlist not found")
                    wishlist.getAsJsonArray("productIds").remove(JsonParser.parseString("\"${URLDecoder.decode(path[3], "UTF-8")}\""))
                    wishlist
                } else {
                    wishlists.filter { it.getAsJsonArray("productIds").any { id -> id.asString == params["product_id"] } }
                }
            }
            else -> throw Refused(404, "Not found")
        }
    }

    // <editor-fold desc="Storefront">

    private fun storefront(request: JsonObject): JsonObject {
        val variables = request.getAsJsonObject("variables")
        fun variable(name: String) = variables.get(name)?.takeIf { !it.isJsonNull }
        val data = JsonObject()
        // Requests are dispatched on operationName alone and the query document is never read, so
        // responses hold the stub's whole objects instead of only the selected fields, as a real
        // GraphQL server would return; an unknown operationName gives an empty data object.
        when (request.get("operationName").asString) {
            "Collection" -> data.add("collection", collection(variable("id"), variable("handle")))
            "ProductsByIds" -> data.add("nodes", Gson().toJsonTree(variables.getAsJsonArray("ids").mapNotNull { id -> products.find { it.id == id.asString } }))
            "SearchProducts" -> {
                val query = variable("query")?.asString.orEmpty()
                val found = search(query.replace(AVAILABLE_ONLY, "").trim()).filter { AVAILABLE_ONLY !in query || it.isAvailable }
                data.add("products", page(found, variables))
            }
            "CollectionProducts" -> {
                val collection = collection(variable("id"), null)
                val found = products.filter { product -> collection!!.getAsJsonArray("productIds")?.any { it.asString == product.id } ?: true }
                    .filter { matches(it, variable("filters")?.asJsonArray ?: JsonArray()) }
                val sortKey = variable("sortKey")?.asString ?: "COLLECTION_DEFAULT"
                data.add("collection", JsonObject().apply { add("products", page(sorted(found, sortKey, variable("reverse")?.asBoolean ?: false), variables)) })
            }
        }
        return data
    }

    private fun collection(id: JsonElement?, handle: JsonElement?) = catalog.getAsJsonArray("collections").map { it.asJsonObject }
        .find { it.get("id") == id || it.get("handle") == handle }

    private fun page(found: List<JsonObject>, variables: JsonObject): JsonObject {
        // Cursors here are plain offsets: after is read as an integer and endCursor is the end
        // index as text. For example, first 10 after 10 over 11 products gives endCursor "11" and
        // hasNextPage false. The Storefront API's cursors are opaque strings instead.
        val start = variables.get("after")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        val end = minOf(found.size, start + variables.get("first").asInt)
        return Gson().toJsonTree(mapOf("nodes" to found.subList(start, end),
            "pageInfo" to mapOf("hasNextPage" to (end < found.size), "endCursor" to "$end"))).asJsonObject
    }

    /**
     * Filters of one kind match any of their values; filters of different kinds must all match.
     */
    private fun matches(product: JsonObject, filters: JsonArray) = filters.map { it.asJsonObject.entrySet().first() }
        .groupBy { it.key }.values.all { sameKind ->
            sameKind.any { (kind, value) ->
                when (kind) {
                    "productType" -> product.get("productType") == value
                    "tag" -> product.getAsJsonArray("tags").contains(value)
                    "variantOption" -> product.variants.any { it.get("title") == value.asJsonObject.get("value") }
                    "price" -> product.price.let { it >= value.asJsonObject.get("min").asDouble && it <= value.asJsonObject.get("max").asDouble }
                    "available" -> product.isAvailable == value.asBoolean
                    else -> false
                }
            }
        }

    // </editor-fold>

    private fun search(term: String, prefix: Boolean = false) = products.filter { product ->
        val words = (product.get("title").asString + " " + product.get("productType").asString + " " + product.get("tags").asJsonArray.joinToString(" ") { it.asString })
            .lowercase().split(' ')
        term.isNotBlank() && term.lowercase().split(' ').all { w -> words.any { if (prefix) it.startsWith(w) else it == w || it == w.removeSuffix("s") } }
    }

    private fun sorted(found: List<JsonObject>, sortKey: String, reverse: Boolean): List<JsonObject> {
        val ordered = when (sortKey) {
            "PRICE" -> found.sortedBy { it.price }
            "TITLE" -> found.sortedBy { it.get("title").asString }
            "CREATED" -> found.sortedBy { it.id.substringAfterLast('/').toInt() }
            else -> found
        }
        return if (reverse) ordered.reversed() else ordered
    }

    private val JsonObject.id get() = get("id").asString
    private val JsonObject.variants get() = getAsJsonArray("variants").map { it.asJsonObject }
    private val JsonObject.price get() = variants.minOf { it.get("price").asDouble }
    private val JsonObject.isAvailable get() = variants.any { it.get("availableForSale").asBoolean }

    companion object {
        private const val AVAILABLE_ONLY = "available_for_sale:true"
        private val FAST_SIMON_SORTS = mapOf("price_min_to_max" to ("PRICE" to false), "price_max_to_min" to ("PRICE" to true), "a_to_z" to ("TITLE" to false))
    }
}
