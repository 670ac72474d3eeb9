/*
 * Binds one day's programs to RecyclerView cards, each with a title, a time range and an image.
 * Every position uses the same card layout and holder, and each read goes to day.list at that
 * position.
 */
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

class RecycleViewAdapterPrograms(private val day: DayOfWeek) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // A null entry gives type 0 and any other gives 1, but onCreateViewHolder builds the same
        // holder for both.
        return if (day.list?.get(position) != null) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cardview_program, parent, false)
        return ProgramViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProgramViewHolder) {
            val program: Program? = day.list?.get(position)

            // Any exception is swallowed, such as a time shorter than five characters, and the
            // fields after the failing line are left as they were.
            try {
                holder.programName.text = program?.title
                // Keeps only the first five characters of each time, so "08:00:00" and "10:00:00"
                // become "08:00 a 10:00 hs".
                holder.program.text = String.format("%s a %s hs", program?.start_time?.substring(0, 5), program?.end_time?.substring(0, 5))
                ImageLoader.getInstance().displayImage(getProgramImage(program), holder.image)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * day.list must be non-null here, or the !! throws.
     */
    override fun getItemCount() = day.list?.size!!

    private fun getProgramImage(data: Program?): String? {
        return try {
            data?.image_url_400x400
        } catch (e: Exception) {
            ""
        }
    }


    private class ProgramViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        val programName: TextView = v.findViewById(R.id.program_name)
        val program: TextView = v.findViewById(R.id.program)
    }
}
