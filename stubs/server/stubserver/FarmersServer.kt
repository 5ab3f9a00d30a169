// Stand-in for the auth server and the farmers API, which can't be had here: a small working
// replacement written from the app's callers (AuthApi, FarmerApi, Farmer's keys, JwtToken). It
// listens on 127.0.0.1 only, issues signed JWTs (base64url, RFC 7519) and serves, pages, filters and
// stores farmers made at start from the short lists in farmers.json, for the users in users.json.
// By hand: mvn -q test-compile exec:java (see the README).
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Serves two paths on the loopback address. The auth path checks staff_id and password against
 * users.json and returns an HS256 access token lasting one hour and a refresh token lasting one
 * day. The farmers path accepts only an unexpired access token, then either lists farmers of the
 * query's country or merges pushed farmers by id. Handlers run one at a time under the instance
 * lock, and any exception becomes a 400. The signing key is random per instance, so tokens stop
 * working after a restart.
 */
class FarmersServer(dataDir: File = File("stubs/server"), port: Int = 0) {
    private val gson = GsonBuilder().serializeNulls().create()
    private val secret = UUID.randomUUID().toString().toByteArray()
    private val users = JsonParser.parseString(File(dataDir, "users.json").readText()).asJsonArray.map { it.asJsonObject }
    private val farmers = linkedMapOf<Int, JsonObject>()
    private val updatedOn = mutableMapOf<Int, LocalDate>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Where the server answers, e.g. http://127.0.0.1:8000/ */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        makeFarmers(JsonParser.parseString(File(dataDir, "farmers.json").readText()).asJsonObject)
        server.createContext("/auth/jwt/create/") { exchange -> answer(exchange) { authenticate(exchange) } }
        server.createContext("/api/v1/farmers/") { exchange -> answer(exchange) { farmersApi(exchange) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    @Synchronized
    fun farmer(id: Int): JsonObject? = farmers[id]?.deepCopy()

    /** Changes one field of a farmer today, as an edit made elsewhere would. */
    @Synchronized
    fun edit(id: Int, key: String, value: String) {
        farmers.getValue(id).addProperty(key, value)
        updatedOn[id] = LocalDate.now()
    }

    private fun makeFarmers(data: JsonObject) {
        val firstNames = data.getAsJsonArray("first_names").map { it.asString }
        val surnames = data.getAsJsonArray("surnames").map { it.asString }
        val longAgo = LocalDate.now().minusDays(30)
        for (country in data.getAsJsonArray("countries").map { it.asJsonObject }) {
            val projects = country.getAsJsonArray("projects").map { it.asString }
            val firstId = country["first_id"].asInt
            for (n in 0 until country["count"].asInt) {
                val id = firstId + n
                farmers[id] = JsonObject().apply {
                    addProperty("id", id)
                    addProperty("farmerID", "%s-%04d".format(country["prefix"].asString, n + 1))
                    addProperty("NationalID", if (n % 4 == 3) null else "%08d".format(20_000_000 + id * 37))
                    addProperty("first_name", firstNames[n % firstNames.size])
                    addProperty("Surname", surnames[(n / firstNames.size + n) % surnames.size])
                    addProperty("Birth_date", "%d-%02d-%02d".format(1960 + n % 40, 1 + n % 12, 1 + n % 28))
                    addProperty("Gender", if (n % 2 == 0) "female" else "male")
                    addProperty("Contact_number", "07%08d".format(id))
                    addProperty("Date_of_registration", longAgo.minusDays(n.toLong()).toString())
                    addProperty("Please_pinpoint_the_tion_is_taking_place", if (n % 3 == 0) null else "-1.%04d 36.%04d 1500.0 1".format(n, n))
                    addProperty("project", projects[n % projects.size])
                    addProperty("instanceID", "uuid:" + UUID.nameUUIDFromBytes("$id".toByteArray()))
                    addProperty("verified_farmerID", "False")
                    addProperty("verified_date", null as String?)
                    addProperty("replacement_reason", null as String?)
                    addProperty("staffID", null as String?)
                    addProperty("computed_country", country["country"].asString)
                }
                updatedOn[id] = longAgo
            }
        }
    }

    private class Reply(val code: Int, val body: Any)

    private fun answer(exchange: HttpExchange, handle: () -> Reply) {
        val reply = try {
            synchronized(this) { handle() }
        } catch (e: Exception) {
            Reply(400, mapOf("detail" to (e.message ?: "Bad request")))
        }
        val bytes = gson.toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun body(exchange: HttpExchange) = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString())

    private fun authenticate(exchange: HttpExchange): Reply {
        if (exchange.requestMethod != "POST") return Reply(405, mapOf("detail" to "Method not allowed."))
        val request = body(exchange).asJsonObject
        val user = users.firstOrNull {
            it["staff_id"].asString == request["staff_id"]?.asString && it["password"].asString == request["password"]?.asString
        } ?: return Reply(401, mapOf("detail" to "No active account found with the given credentials"))
        return Reply(200, mapOf("access" to token(user, "access", 3600), "refresh" to token(user, "refresh", 86400)))
    }

    private fun token(user: JsonObject, type: String, lifetimeSeconds: Long): String {
        val payload = JsonObject().apply {
            addProperty("token_type", type)
            addProperty("exp", System.currentTimeMillis() / 1000 + lifetimeSeconds)
            addProperty("jti", UUID.randomUUID().toString().replace("-", ""))
            for (key in listOf("user_id", "country", "region_code", "project_list")) add(key, user[key])
        }
        val unsigned = listOf("""{"alg":"HS256","typ":"JWT"}""", payload.toString()).joinToString(".") { base64Url(it.toByteArray()) }
        return "$unsigned.${base64Url(sign(unsigned))}"
    }

    private fun base64Url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun sign(text: String) = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(secret, "HmacSHA256"))
        doFinal(text.toByteArray())
    }

    /** The payload of an access token this server signed and that has not expired, else null. */
    private fun bearer(exchange: HttpExchange): JsonObject? {
        val parts = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.split(".") ?: return null
        if (parts.size != 3 || base64Url(sign("${parts[0]}.${parts[1]}")) != parts[2]) return null
        val payload = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        val fresh = payload["exp"].asLong > System.currentTimeMillis() / 1000
        return if (fresh && payload["token_type"].asString == "access") payload else null
    }

    private fun farmersApi(exchange: HttpExchange): Reply {
        val user = bearer(exchange) ?: return Reply(401, mapOf("detail" to "Given token not valid for any token type"))
        return when (exchange.requestMethod) {
            "GET" -> list(exchange)
            "PUT" -> store(body(exchange).asJsonArray, user["country"].asString)
            else -> Reply(405, mapOf("detail" to "Method not allowed."))
        }
    }

    private fun list(exchange: HttpExchange): Reply {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val page = query["page"]?.toIntOrNull() ?: 1
        val since = query["start_date"]?.let { LocalDate.parse(it) }
        val matching = farmers.values.filter { farmer ->
            farmer["computed_country"].asString.equals(query["country"], ignoreCase = true) &&
                (since == null || !updatedOn.getValue(farmer["id"].asInt).isBefore(since))
        }
        val pages = (matching.size + PAGE_SIZE - 1) / PAGE_SIZE
        // With no matches, pages is 0, yet page 1 still answers 200 with empty results; 250
        // matches give 3 pages, and page 4 gives 404.
        if (page < 1 || (page > pages && page != 1)) return Reply(404, mapOf("detail" to "Invalid page."))
        fun link(n: Int) = if (n in 1..pages) "${url.removeSuffix("/")}${exchange.requestURI.path}?${
            query.plus("page" to "$n").entries.joinToString("&") { "${it.key}=${it.value}" }}" else null
        return Reply(200, mapOf(
            "count" to matching.size,
            "next" to link(page + 1),
            "previous" to link(page - 1),
            "results" to matching.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
        ))
    }

    private fun store(pushed: JsonArray, country: String): Reply {
        val stored = pushed.map { element ->
            val farmer = element.asJsonObject.deepCopy()
            LOCAL_ONLY.forEach { farmer.remove(it) }
            if (farmer["computed_country"]?.isJsonNull != false) farmer.addProperty("computed_country", country)
            val id = farmer["id"].asInt
            // A known farmer is updated key by key, so fields missing from the push keep their
            // stored values; an unknown id stores the pushed copy as it is.
            farmers[id] = farmers[id]?.apply { farmer.entrySet().forEach { (key, value) -> add(key, value) } } ?: farmer
            updatedOn[id] = LocalDate.now()
            farmers.getValue(id)
        }
        return Reply(200, stored)
    }

    companion object {
        private const val PAGE_SIZE = 100
        private val LOCAL_ONLY = listOf("isSynced", "isNew")

        @JvmStatic
        fun main(args: Array<String>) {
            val server = FarmersServer(port = args.firstOrNull()?.toInt() ?: 8000).start()
            println("Farmers API stand-in listening on ${server.url}")
        }
    }
}
