/*
 * Test helpers for the app's network and screens. Api serves the radio's contact and programme
 * list from a MockWebServer, and start() points the JVM's HTTP proxy at it; stop() undoes both and
 * must run after each test. idleUntil drives Robolectric's main looper while background threads
 * work, and cardsOn uses it to read the cards of one day's page once that page is laid out.
 */
package ar.com.alrinia.fmayer

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alrinia.fmayer.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The radio's API for a test: FmAyerConfig.url stays as it is, and the JVM's proxy settings send
 * its requests here. Paths that it doesn't hold answer 404.
 */
class Api(private val contact: String, var programs: String) {
    /**
     * Exposed so a test can shut it down mid-run and make the API unreachable.
     */
    val server = MockWebServer()
    /** How long the programme list takes to come, for a slow network. */
    var delay = 0L

    fun start(): Api {
        // programs and delay are read on every request, so a test can change them after start().
        server.dispatcher = object : Dispatcher() {
            // Through a proxy the request line holds the whole URL.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestLine.split(" ")[1]) {
                "http://api.example/api/v1/radio-data/fmayer/" -> MockResponse().setBody(contact)
                "http://api.example/api/v1/programs/fmayer/" -> MockResponse().setBody(programs).setHeadersDelay(delay, TimeUnit.MILLISECONDS)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // The proxy properties are global to the JVM, so every HTTP request in the process goes to
        // this server until stop().
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", server.port.toString())
        return this
    }

    fun stop() {
        // Clearing them first keeps later requests from being sent to a server that is gone.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        server.shutdown()
    }
}

/** Runs the main looper until the condition holds, for work that other threads post to it and for layout. */
fun idleUntil(condition: () -> Boolean) {
    // A ten-second limit. A condition that never holds ends the loop silently, and the caller's
    // next assertion reports the failure.
    val end = System.nanoTime() + 10_000_000_000L
    while (!condition() && System.nanoTime() < end) {
        // Advances the looper clock by 20 ms, running what is due, then sleeps in real time so
        // that HTTP threads can post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
    // One more pass runs tasks posted together with the change, such as layout, before the caller
    // reads the views.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
}

/** The title and schedule of each card on the day's page of the programmes tab. */
fun cardsOn(pager: ViewPager, day: Int): List<String> {
    pager.setCurrentItem(day, false)
    // The pager keeps neighbouring pages as children too, so the page shown is the laid-out child
    // whose left edge equals the pager's scroll.
    fun page() = (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.isLaidOut && it.left == pager.scrollX }
    idleUntil { page() != null }
    val cards = page()!!.findViewById<RecyclerView>(R.id.card_list_programs)
    // Only attached rows are read, so cards scrolled out of view are not listed; each entry is
    // name and schedule, e.g. "Finde 10:00 a 12:00 hs".
    return (0 until cards.childCount).map { cards.getChildAt(it) }.map {
        "${it.findViewById<TextView>(R.id.program_name).text} ${it.findViewById<TextView>(R.id.program).text}"
    }
}
