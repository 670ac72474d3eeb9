/*
 * Shows the station's contact details, taken from SharedData.contact when the view is created. The
 * text views are looked up once and kept in fields; each is filled from the contact, and then any
 * empty value is shown as a dash. If no contact has been stored yet, the views keep their layout
 * text, and later updates to SharedData appear only when the view is created again.
 */
package ar.com.alrinia.fmayer.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ar.com.alrinia.fmayer.BackHandledFragment
import ar.com.alrinia.fmayer.activities.SharedData
import com.alrinia.fmayer.R

class FragmentHomeContact : BackHandledFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for the options menu so onPrepareOptionsMenu runs and can clear it.
        setHasOptionsMenu(true)
    }

    private var txtProgram: TextView? = null
    private var txtProgramName: TextView? = null
    private var txtTwitter: TextView? = null
    private var txtPhone: TextView? = null
    private var txtFacebook: TextView? = null
    private var txtEmail: TextView? = null
    private var txtContact: TextView? = null
    private var imgLogo: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater!!.inflate(R.layout.fragment_home_contact, container, false)

        // With the safe calls below, an id missing from the layout only skips that field rather
        // than crashing.
        txtContact = view.findViewById(R.id.txtContact)
        txtPhone = view.findViewById(R.id.txtPhone)
        txtFacebook = view.findViewById(R.id.txtFacebook)
        txtTwitter = view.findViewById(R.id.txtTwitter)
        txtEmail = view.findViewById(R.id.txtEmail)
        txtProgramName = view.findViewById(R.id.program_name)
        txtProgram = view.findViewById(R.id.program)

        val contact = SharedData.contact
        if (contact != null) {
            txtContact?.text = contact.address
            txtPhone?.text = contact.phone
            txtFacebook?.text = contact.facebook
            txtTwitter?.text = contact.twitter
            txtEmail?.text = contact.email

            // These checks override the values just set, so an empty phone ends up shown as a
            // dash.
            if (contact.address == "") {
                txtContact?.text = "-"
            }
            if (contact.phone == "") {
                txtPhone?.text = "-"
            }
            if (contact.facebook == "") {
                txtFacebook?.text = "-"
            }
            if (contact.twitter == "") {
                txtTwitter?.text = "-"
            }
            if (contact.email == "") {
                txtEmail?.text = "-"
            }

            // These are set only when a contact exists, alongside the other fields.
            txtProgramName?.text = getString(R.string.radio)
            txtProgram?.text = "1.5"
        }


        return view

    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        super.setTitle(getString(R.string.radio))
        // The menu is cleared each time it is prepared, so this screen shows no menu items.
        menu!!.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return false
    }


    override fun onBackPressed(): Boolean {
        return false
    }
}
