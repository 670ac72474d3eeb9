/*
 * Base class for fragments that report themselves and their titles to the activity hosting them.
 * onCreate binds that host through updateActivity, onStart then tells it this fragment is
 * selected, and setTitle forwards to the same host, so both calls rely on the binding made in
 * onCreate. Subclasses must supply onBackPressed, and goToActivity opens another activity with a
 * custom transition.
 */
package ar.com.alrinia.fmayer

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.alrinia.fmayer.R
import kotlin.reflect.KClass

abstract class BackHandledFragment : Fragment() {

    interface BackHandlerInterface {
        fun setSelectedFragment(backHandledFragment: BackHandledFragment)
        fun setTitle(title: String)
    }

    /**
     * Only updateActivity sets this. If the host was null at onCreate, it stays unset and onStart
     * or setTitle throws UninitializedPropertyAccessException.
     */
    private lateinit var backHandlerInterface: BackHandlerInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.updateActivity(activity)
    }

    override fun onStart() {
        super.onStart()
        backHandlerInterface.setSelectedFragment(this)
    }

    open fun finish() {

    }

    open fun updateActivity(activity: FragmentActivity?) {
        if (activity != null) {
            if (activity is BackHandlerInterface) {
                backHandlerInterface = activity
            } else {
                // A host that does not implement the interface fails here, at creation, rather
                // than later when the fragment starts.
                throw ClassCastException("Hosting activity must implement BackHandlerInterface")
            }
        }
    }


    open fun getMyActivity(): FragmentActivity? {
        return activity
    }

    open fun goToActivity(activity: KClass<FragmentActivity>?) {
        if (activity != null && this.activity != null) {
            val intent = Intent(this.activity, activity.java)
            startActivity(intent)
            this.activity.overridePendingTransition(R.anim.slide_out_left, R.anim.scale_out)
        }
    }

    open fun setTitle(title: String) {
        backHandlerInterface.setTitle(title)
    }

    abstract fun onBackPressed(): Boolean
}
