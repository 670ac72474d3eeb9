/*
 * Shows the home layout and writes a fixed text into the activity toolbar's title view when both
 * views exist. It also clears the options menu and finishes the activity when the up button is
 * pressed.
 */
package ar.com.alrinia.fmayer.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ar.com.alrinia.fmayer.BackHandledFragment
import com.alrinia.fmayer.R

class FragmentHome : BackHandledFragment() {

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the menu callbacks below to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater!!.inflate(R.layout.fragment_home, container, false)

        val toolbar: View? = activity.findViewById(R.id.toolbar)
        if (toolbar != null) {

            val toolbarTitle: TextView? = toolbar.findViewById(R.id.toolbar_title)
            if (toolbarTitle != null) {
                toolbarTitle.text = "hola"
            }

        }

        return view


    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        // Clearing on every prepare hides any items the activity added.
        menu!!.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // handle item selection
        when (item!!.itemId) {
            android.R.id.home -> {
                activity.finish()
                // Returning true marks the selection as handled; other ids return false, so normal
                // processing continues.
                return true
            }
            else -> {
            }
        }
        return false
    }
}
