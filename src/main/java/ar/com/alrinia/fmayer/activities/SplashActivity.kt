/*
 * Shows a splash layout while the contact and program list load into SharedData, then opens
 * MainActivity. The pending countdown is decremented by each fetch callback and by a two-second
 * timer, and whichever of the three arrives last starts home.
 */
package ar.com.alrinia.fmayer.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import ar.com.alrinia.fmayer.CustomObservable
import ar.com.alrinia.fmayer.FmAyerConfig
import ar.com.alrinia.fmayer.helpers.endpoint.ContactService
import ar.com.alrinia.fmayer.helpers.endpoint.ProgramService
import ar.com.alrinia.fmayer.models.Contact
import ar.com.alrinia.fmayer.models.Program
import com.alrinia.fmayer.R
import java.util.Observer

class SplashActivity : AppCompatActivity() {

    // Home opens once both fetches have answered and the splash has shown for two seconds.
    private var pending = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        updateContact()
        updatePrograms()

        Handler().postDelayed({ ready() }, 2000)    // 2 sec

    }

    private fun ready() {
        // Prefix decrement: timer, then contact, then programs leaves 2, 1, 0, so only the third
        // call navigates.
        if (--pending == 0) goToHome()
    }

    private fun updateContact() {
        val service = ContactService()
        service.get(FmAyerConfig.appForApi, CustomObservable(Observer { _, any ->
            if (any != null) {
                SharedData.contact = any as Contact
            }
            // This call is counted even for a null result, so a failed fetch still lets the splash
            // finish.
            ready()
        }))
    }

    private fun updatePrograms() {
        val service = ProgramService()
        service.listPrograms(FmAyerConfig.appForApi, CustomObservable(Observer { _, any ->
            if (any != null) {
                SharedData.programs = any as ArrayList<Program>
            }
            ready()
        }))
    }

    private fun goToHome() {
        try {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)

            // finish removes the splash, so going back from home does not return to it.
            finish()
        } catch (e: Exception) {

        }
    }
}
