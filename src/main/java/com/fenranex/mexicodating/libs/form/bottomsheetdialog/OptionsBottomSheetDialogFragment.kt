/*
 * Shows a list of options as a bottom sheet built around a RecyclerView. newInstance stores the
 * options and the listener on the fragment. onCreateView passes both to an
 * OptionsBottomSheetDialogAdapter, whose click handler closes the sheet and then forwards the
 * tapped option.
 */
package com.fenranex.mexicodating.libs.form.bottomsheetdialog

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenranex.mexicodating.base.BaseActivity

/**
 * A bottom sheet listing options; a tap closes it and hands the option to the listener.
 */
class OptionsBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Both fields are held only here, not in the fragment's arguments, and newInstance sets them.
     * By default the list is empty and there is no listener.
     */
    private var options: List<OptionBottomSheetDialogItem> = emptyList()
    private var listener: OptionsBottomSheetDialogAdapter.OnItemClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = OptionsBottomSheetDialogAdapter(options, OptionsBottomSheetDialogAdapter.OnItemClickListener {
                // The sheet is dismissed before the listener runs, so anything the listener shows
                // appears over a closed sheet.
                dismiss()
                listener?.onItemClick(it)
            })
        }

    companion object {
        /**
         * Build the fragment through this method rather than the constructor, since the options
         * and listener reach the fragment only here.
         */
        fun newInstance(
            activity: BaseActivity,
            options: List<OptionBottomSheetDialogItem>,
            listener: OptionsBottomSheetDialogAdapter.OnItemClickListener
        ): OptionsBottomSheetDialogFragment {
            val fragment = OptionsBottomSheetDialogFragment()
            fragment.options = options
            fragment.listener = listener
            return fragment
        }
    }
}
