/*
 * Shows a list of farmers in a RecyclerView, one item_farmer row per entry, and opens
 * RecordActivity for the farmer whose row is tapped. setDataSource replaces the whole backing list
 * and redraws; onBindViewHolder then passes each farmer and the adapter's context to
 * ViewHolder.bind, which fills the row's text and attaches the click handler.
 */
package org.fendatra.hakiki.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.fendatra.hakiki.R
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.ui.record.RecordActivity
import org.fendatra.hakiki.util.extensions.hide
import org.fendatra.hakiki.util.extensions.show

class FarmerAdapter(var mContext: Context) : RecyclerView.Adapter<FarmerAdapter.ViewHolder>() {
    /**
     * Elements are copied in, and the caller's list is not kept, so later changes to that list
     * appear only after another setDataSource call.
     */
    private val mDataSource: ArrayList<Farmer> = arrayListOf()

    fun setDataSource(dataSource: List<Farmer>) {
        // Clearing first makes each call a replacement rather than an append, so passing an empty
        // list empties the display.
        mDataSource.clear()
        mDataSource.addAll(dataSource)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_farmer, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val farmer = mDataSource[position]
        holder.bind(farmer, mContext)
    }

    override fun getItemCount(): Int {
        return mDataSource.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var farmer: Farmer? = null

        /**
         * Each view is looked up once per holder on first use and reused whenever the holder is
         * recycled for another farmer.
         */
        private val container by lazy {
            itemView.findViewById<RelativeLayout>(R.id.container)
        }

        private val farmerId by lazy {
            itemView.findViewById<TextView>(R.id.farmer_id)
        }

        private val nationalId by lazy {
            itemView.findViewById<TextView>(R.id.national_id)
        }

        private val nationalIdContainer by lazy {
            itemView.findViewById<LinearLayout>(R.id.national_id_container)
        }

        private val name by lazy {
            itemView.findViewById<TextView>(R.id.name)
        }

        private val dob by lazy {
            itemView.findViewById<TextView>(R.id.dob)
        }

        fun bind(farmer: Farmer, mContext: Context) {
            this.farmer = farmer
            farmerId?.text = "${farmer.farmerId}"
            name?.text = "${farmer.firstName} ${farmer.surname}"
            dob?.text = "${farmer.dob}"
            val nationalId = farmer.nationalId
            // Rows are recycled, so both branches must set visibility; otherwise a row hidden for
            // one farmer would stay hidden for the next.
            if (nationalId.isNullOrEmpty()) {
                nationalIdContainer?.hide()
            } else {
                this.nationalId?.text = farmer.nationalId
                nationalIdContainer?.show()
            }

            // The listener is replaced on every bind and captures this farmer, so a recycled row
            // opens the record of the farmer it now shows, passed as the "id" and "farmerId"
            // extras.
            container?.setOnClickListener {
                val intent = Intent(mContext, RecordActivity::class.java)
                intent.putExtra("id", farmer.id)
                intent.putExtra("farmerId", farmer.farmerId)
                mContext.startActivity(intent)
                (mContext as Activity).overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            }
        }
    }
}
