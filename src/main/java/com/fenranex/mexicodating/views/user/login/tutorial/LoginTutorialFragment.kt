/*
 * Shows one tutorial page. newInstance puts the text and image resource into the fragment's
 * arguments, and onCreateView reads them back to fill the inflated layout.
 */
package com.fenranex.mexicodating.views.user.login.tutorial

import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenranex.mexicodating.R

/**
 * One page of the login tutorial: an image over its text.
 */
class LoginTutorialFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login_tutorial, container, false)
        // arguments!! throws when the fragment was built without newInstance. A missing drawable
        // key reads as 0.
        view.findViewById<ImageView>(R.id.imageView).setImageResource(arguments!!.getInt(DRAWABLE_RES))
        view.findViewById<TextView>(R.id.textView).text = arguments!!.getString(TEXT)
        return view
    }

    companion object {
        /**
         * These keys link newInstance to onCreateView, so both sides must use the same constants.
         */
        private const val TEXT = "text"
        private const val DRAWABLE_RES = "drawableRes"

        fun newInstance(text: String, @DrawableRes drawableRes: Int): LoginTutorialFragment {
            val fragment = LoginTutorialFragment()
            // The values go into arguments rather than fields because Android keeps a fragment's
            // arguments when it recreates the fragment.
            fragment.arguments = Bundle().apply {
                putString(TEXT, text)
                putInt(DRAWABLE_RES, drawableRes)
            }
            return fragment
        }
    }
}
