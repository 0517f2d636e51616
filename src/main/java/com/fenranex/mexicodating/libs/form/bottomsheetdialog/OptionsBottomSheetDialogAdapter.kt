/*
 * Shows each option as a row with an icon on a round tinted background and a label. A tap on a row
 * hands that row's item to the listener. Rows are inflated once per holder and refilled from the
 * list on every bind.
 */
package com.fenranex.mexicodating.libs.form.bottomsheetdialog

import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenranex.mexicodating.R
import com.fenranex.mexicodating.libs.ViewHelper

/**
 * Lists the options of an options bottom sheet.
 */
class OptionsBottomSheetDialogAdapter(
    private val items: List<OptionBottomSheetDialogItem>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<OptionsBottomSheetDialogAdapter.ViewHolder>() {

    /**
     * Declared as a fun interface, so a Kotlin lambda can be passed where a listener is expected.
     */
    fun interface OnItemClickListener {
        fun onItemClick(item: OptionBottomSheetDialogItem)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.drawableLeftImageView)
        val textView: TextView = view.findViewById(R.id.labelTextView)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself. The parent is still
     * passed so the row's layout params are honoured.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_option_bottom_sheet_dialog, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.imageView.setImageResource(item.drawableLeft)
        // A new oval is built on every bind, filled with the color resolved from the item's tint
        // resource, so a recycled row never keeps the previous item's color.
        holder.imageView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ViewHelper.getColor(item.drawableLeftBackgroundTintRes))
        }
        holder.textView.text = item.label
        // The listener is set again on each bind, so a recycled row reports the item it shows now.
        holder.itemView.setOnClickListener { listener.onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
