// Stand-in for the app's API server.
package api

import com.google.gson.Gson
import com.selritra.moveapp.model.*
import com.sun.net.httpserver.*
import java.io.File
import java.net.*
import java.util.*

class ApiServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port get() = server.address.port
    var splash = "splash.json"
    val events = Vector<String>()

    init {
        handle("/splash") { read(splash).replace("HOST", it.requestHeaders.getFirst("Host")).toByteArray() }
        handle("/search") {
            val (keyword, page) = Regex("keyword=(.*)&page=(\\d+)").find(URLDecoder.decode(it.requestURI.rawQuery, "UTF-8"))!!.destructured
            val found = read("movies.txt").lines().mapIndexed { i, name -> Move(i + 1, name) }.filter { m -> keyword in m.vodName }
            val end = page.toInt() * 3
            Gson().toJson(MoveList(found.take(end).drop(end - 3), found.size > end)).toByteArray()
        }
        handle("/track/") {
            events += it.requestURI.toString().drop(7)
            println("track: " + it.requestURI)
            byteArrayOf()
        }
        handle("/files/") { Base64.getMimeDecoder().decode(read(it.requestURI.path.drop(7) + ".b64")) }
        server.start()
    }

    private fun read(name: String) = File("stubs/api", name).readText().trim()

    private fun handle(path: String, answer: (HttpExchange) -> ByteArray) = server.createContext(path) {
        val body = answer(it)
        it.sendResponseHeaders(200, body.size.toLong())
        it.responseBody.use { out -> out.write(body) }
    }

    fun stop() = server.stop(0)
}

fun main() = println("API stand-in on port " + ApiServer(8080).port)
