package ar.com.alrinia.fmayer.fragments.home

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ar.com.alrinia.fmayer.models.DayOfWeek
import ar.com.alrinia.fmayer.models.Program

import com.alrinia.fmayer.R
import com.nostra13.universalimageloader.core.ImageLoader

class RecycleViewAdapterPrograms(private val result: DayOfWeek) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // Null entries get type 0 and others type 1. Both types still use the same layout and
        // holder.
        return if (result.list?.get(position) != null) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cardview_program, parent, false)
        return ContactViewProgram(itemView)
    }

    override fun onBindViewHolder(contactView: RecyclerView.ViewHolder, position: Int) {
        if (contactView is ContactViewProgram) {
            val program: Program? = result.list?.get(position)

            try {
                contactView.programName.text = program?.title
                // Keeps the first five characters, e.g. "20:00:00" and "22:00:00" give "20:00 a
                // 22:00 hs". A shorter time throws, and the catch leaves the rest of the card
                // unset.
                contactView.program.text = String.format("%s a %s hs", program?.start_time?.substring(0, 5), program?.end_time?.substring(0, 5))
                ImageLoader.getInstance().displayImage(getAvatarCompany(program), contactView.image)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Throws if the day's list is null.
     */
    override fun getItemCount() = result.list?.size!!

    private fun getAvatarCompany(data: Program?): String? {
        return try {
            data?.image_url_400x400
        } catch (e: Exception) {
            ""
        }
    }


    private class ContactViewProgram(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image) as ImageView
        val programName: TextView = v.findViewById(R.id.program_name) as TextView
        val program: TextView = v.findViewById(R.id.program) as TextView
    }
}
