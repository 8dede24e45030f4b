// A stand-in for the operator's backend server, which can't be had. The tests and the start
// command run it on 127.0.0.1 and point the app's BackendApiClient at it (the "base_url"
// setting). It keeps everything in memory: each started instance gets its own fresh store,
// seeded from backend-seed.json (platform data and a few accounts), and every answer is computed
// from the request and that store.
package com.example.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

/**
 * The HTTP side of the stand-in: routes, bearer tokens, JSON in and out. The work is done by
 * [StandInStore]. Each request runs while holding the store's lock, so the server's handler
 * threads never see a half-made change.
 *
 * Start one with `BackendStandIn.start()`, read [baseUrl], and [stop] it when done.
 */
class BackendStandIn private constructor(
    private val server: HttpServer,
    private val executor: ExecutorService,
    private val store: StandInStore,
) {
    /** For example http://127.0.0.1:54321, without a trailing slash. */
    val baseUrl: String = "http://127.0.0.1:${server.address.port}"

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    /** What a handler gets: the caller (null on open routes), the path's {} parts and the body. */
    private class Call(private val account: Account?, val params: List<String>, val body: JSONObject) {
        val user: Account get() = account ?: throw StandInError(401, "Unauthorized")
        val id: String get() = params.first()
    }

    private class Route(val method: String, path: String, val open: Boolean, val handle: (Call) -> JSONObject) {
        val segments = path.split('/').filter { it.isNotEmpty() }

        /** The values of the {} segments when the path fits this route, else null. */
        fun match(path: List<String>): List<String>? {
            if (path.size != segments.size) return null
            val params = mutableListOf<String>()
            for ((pattern, part) in segments.zip(path)) {
                if (pattern == "{}") params += part else if (pattern != part) return null
            }
            return params
        }
    }

    private val routes: List<Route> = listOf(
        Route("GET", "/health", open = true) { JSONObject().put("status", "ok") },
        Route("POST", "/auth/register", open = true) { store.register(it.body) },
        Route("POST", "/auth/login", open = true) { store.login(it.body) },
        Route("GET", "/me", open = false) { store.profile(it.user) },
        Route("PUT", "/me/pin", open = false) { store.changePin(it.user, it.body) },
        Route("PUT", "/me/biometric", open = false) { store.updateBiometric(it.user, it.body) },
        Route("PUT", "/me/receive-details", open = false) { store.updateReceiveDetails(it.user, it.body) },
        Route("GET", "/config", open = false) { store.config() },
        Route("GET", "/offers", open = false) { store.seedItems("offers") },
        Route("GET", "/help-videos", open = false) { store.seedItems("help_videos") },
        Route("GET", "/exchange-rates", open = false) { store.seedItems("exchange_rates") },
        Route("GET", "/banks", open = false) { store.seedItems("banks") },
        Route("GET", "/funding-accounts", open = false) { store.seedItems("funding_accounts") },
        Route("GET", "/payment-methods", open = false) { store.seedItems("payment_methods") },
        Route("GET", "/documents", open = false) { store.seedItems("documents") },
        Route("GET", "/support-links", open = false) { store.seedObject("support_links") },
        Route("GET", "/about", open = false) { store.seedObject("about") },
        Route("GET", "/loan-config", open = false) { store.seedObject("loan_config") },
        Route("GET", "/usdt/config", open = false) { store.seedObject("usdt_config") },
        Route("GET", "/balances", open = false) { store.balances(it.user) },
        Route("POST", "/deposits", open = false) { store.createDeposit(it.user, it.body) },
        Route("POST", "/deposits/{}/reference", open = false) { store.submitPaymentReference(it.user, it.id, it.body) },
        Route("POST", "/quotes", open = false) { store.quote(it.body) },
        Route("POST", "/transfers", open = false) { store.createTransfer(it.user, it.body) },
        Route("POST", "/transfers/{}/refund", open = false) { store.refund(it.user, it.id, it.body) },
        Route("GET", "/transactions", open = false) { store.transactions(it.user) },
        Route("GET", "/recipients", open = false) { store.recipients(it.user) },
        Route("POST", "/recipients", open = false) { store.createRecipient(it.user, it.body) },
        Route("PUT", "/recipients/{}", open = false) { store.updateRecipient(it.user, it.id, it.body) },
        Route("DELETE", "/recipients/{}", open = false) { store.deleteRecipient(it.user, it.id) },
        Route("GET", "/recharges", open = false) { store.recharges(it.user) },
        Route("POST", "/recharges", open = false) { store.createRecharge(it.user, it.body) },
        Route("GET", "/loans", open = false) { store.loans(it.user) },
        Route("POST", "/loans", open = false) { store.createLoan(it.user, it.body) },
        Route("GET", "/support/conversations", open = false) { store.conversations(it.user) },
        Route("POST", "/support/conversations", open = false) { store.createConversation(it.user, it.body) },
        Route("GET", "/support/conversations/{}/messages", open = false) { store.messages(it.user, it.id) },
        Route("POST", "/support/conversations/{}/messages", open = false) { store.sendMessage(it.user, it.id, it.body) },
        Route("POST", "/usdt/sell", open = false) { store.sellUsdt(it.user, it.body) },
    )

    private fun handle(exchange: HttpExchange) {
        val (status, text) = try {
            200 to answer(exchange)
        } catch (e: StandInError) {
            e.status to JSONObject().put("error", e.message).toString()
        } catch (e: Exception) {
            500 to JSONObject().put("error", "Internal error: ${e.message ?: e.javaClass.simpleName}").toString()
        }
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Routes one request and returns the JSON text of a 2xx answer; a refusal throws StandInError. */
    private fun answer(exchange: HttpExchange): String {
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.path
        val parts = path.split('/').filter { it.isNotEmpty() }
        val matching = routes.mapNotNull { route -> route.match(parts)?.let { route to it } }
        if (matching.isEmpty()) throw StandInError(404, "Not found: $path")
        val (route, params) = matching.firstOrNull { it.first.method == method }
            ?: throw StandInError(405, "Method $method not allowed on $path")
        val text = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
        val body = if (text.isBlank()) JSONObject() else try {
            JSONObject(text)
        } catch (e: JSONException) {
            throw StandInError(400, "Malformed JSON body: ${e.message}")
        }
        val bearer = exchange.requestHeaders.getFirst("Authorization")
            ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        // The answer is turned into text under the lock too, since stored rows are answered as they are.
        synchronized(store) {
            val account = store.accountForToken(bearer)
            if (!route.open && account == null) throw StandInError(401, "Unauthorized")
            return route.handle(Call(account, params, body)).toString()
        }
    }

    companion object {
        /** Starts a stand-in with a fresh store on 127.0.0.1; port 0 picks a free port. */
        fun start(port: Int = 0): BackendStandIn {
            val seedText = BackendStandIn::class.java.getResourceAsStream("/backend-seed.json")
                ?.use { it.readBytes().toString(Charsets.UTF_8) }
                ?: error("backend-seed.json is not on the class path")
            val store = StandInStore(JSONObject(seedText))
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "backend-stand-in").apply { isDaemon = true } }
            server.executor = executor
            val standIn = BackendStandIn(server, executor, store)
            server.createContext("/") { standIn.handle(it) }
            server.start()
            return standIn
        }
    }
}
