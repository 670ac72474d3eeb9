/*
 * Shows an empty home layout and requests the program list each time its view is created. When the
 * menu is prepared, it clears the options menu and sets the title to the radio string.
 */
package ar.com.alrinia.fmayer.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import ar.com.alrinia.fmayer.BackHandledFragment
import ar.com.alrinia.fmayer.CustomObservable
import ar.com.alrinia.fmayer.FmAyerConfig
import ar.com.alrinia.fmayer.helpers.endpoint.ProgramService
import com.alrinia.fmayer.R
import java.util.Observer

class FragmentHomeBlank : BackHandledFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for the options menu so onPrepareOptionsMenu runs.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater!!.inflate(R.layout.fragment_home_blank, container, false)

        updatePrograms()

        return view
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        super.setTitle(getString(R.string.radio))
        menu!!.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returning false leaves every item selection to other handlers.
        return false
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    private fun updatePrograms() {
        val service = ProgramService()
        service.listPrograms(FmAyerConfig.appForApi, CustomObservable(Observer { _, any ->
            if (any != null) {
                // A non-null result that is not a List throws ClassCastException here; a null
                // result is skipped.
                any as List<*>
            }
        }))
    }

}
