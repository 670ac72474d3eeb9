/*
 * Plain JUnit tests of the contact and programme services against Api, with no Android runtime.
 * Each service reports through a CustomObservable, and notified() blocks until the observer is
 * called and returns the value it got. Each service must give the parsed data for a known radio,
 * null for a radio the server answers with 404, and null once the server is shut down.
 */
package ar.com.alrinia.fmayer

import ar.com.alrinia.fmayer.helpers.endpoint.ContactService
import ar.com.alrinia.fmayer.helpers.endpoint.ProgramService
import ar.com.alrinia.fmayer.models.Contact
import ar.com.alrinia.fmayer.models.Program
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Observer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ServicesTest {
    /**
     * Started during construction; JUnit makes a new instance for each test, so each test has its
     * own server, stopped in tearDown.
     */
    private val api = Api("""{"phone":"351 555 0101","twitter":"@fmayer","streaming":"http://stream.example/fmayer",
        "facebook":"","address":"San Martin 100","email":"radio@fmayer.example"}""",
            """[{"title":"Finde","start_time":"10:00:00","end_time":"12:00:00","days":["5","6"]}]""").start()

    @After
    fun tearDown() = api.stop()

    /** What the service notifies its observer. */
    private fun notified(call: (CustomObservable) -> Unit): Any? {
        val done = CountDownLatch(1)
        // "nothing" tells a missing notification apart from a null one: if nothing comes within 10
        // s, the cast or the assertNull fails.
        var result: Any? = "nothing"
        // The observer may run on the service's thread; the latch hands the result to the test
        // thread safely.
        call(CustomObservable(Observer { _, any -> result = any; done.countDown() }))
        done.await(10, TimeUnit.SECONDS)
        return result
    }

    @Test
    fun contactServiceNotifiesTheContactOrNull() {
        val contact = notified { ContactService().get("fmayer", it) } as Contact
        assertEquals(listOf("351 555 0101", "@fmayer", "http://stream.example/fmayer", "", "San Martin 100", "radio@fmayer.example"),
                listOf(contact.phone, contact.twitter, contact.streaming, contact.facebook, contact.address, contact.email))
        // The server has no path for "otra" and answers 404, which the service reports as null.
        assertNull(notified { ContactService().get("otra", it) })
        // With the server gone the request fails outright, which must also give null.
        api.server.shutdown()
        assertNull(notified { ContactService().get("fmayer", it) })
    }

    @Test
    fun programServiceNotifiesTheProgrammesOrNull() {
        @Suppress("UNCHECKED_CAST")
        val program = (notified { ProgramService().listPrograms("fmayer", it) } as ArrayList<Program>).single()
        // days is an array, so it is turned into a list to compare by content.
        assertEquals(listOf("Finde", "10:00:00", "12:00:00", listOf("5", "6")),
                listOf(program.title, program.start_time, program.end_time, program.days?.toList()))
        assertNull(notified { ProgramService().listPrograms("otra", it) })
        api.server.shutdown()
        assertNull(notified { ProgramService().listPrograms("fmayer", it) })
    }
}
