package com.cyrivia.doorlock

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket
import java.util.concurrent.TimeUnit

/**
 * The content server of stubs/server, started once for the test run; requests() lists the paths it
 * has served.
 */
object ContentServer {
    private const val PORT = 8765
    // One log per JVM, shared by the sandboxes (class loaders) that each hold their own ContentServer
    private val mLog = File(System.getProperty("java.io.tmpdir"), "content-server-${ProcessHandle.current().pid()}.log")
        .apply { createNewFile(); deleteOnExit() }
    private var mProcess: Process? = null

    fun start() {
        if (mProcess?.isAlive == true) return
        mProcess = ProcessBuilder("python3", "stubs/server/serve.py", PORT.toString())
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .apply { environment()["CONTENT_SERVER_LOG"] = mLog.path }
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { mProcess?.destroy() })
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            if (runCatching { Socket("localhost", PORT).close() }.isSuccess) return
            Thread.sleep(100)
        }
        error("content server did not start")
    }

    fun requests(): List<String> = mLog.readLines()
}

/**
 * Runs the main looper, letting background work (downloads) post back, until done() holds.
 */
fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}
