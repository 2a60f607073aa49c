/*
 * Spinner adapter of plain strings whose closed row and dropdown rows share one layout. Both
 * getView and getDropDownView go through getCustomView, which reuses a recycled row or inflates
 * item_filter_spinner and writes the item into text1.
 */
package app.food

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * The layout passed to ArrayAdapter is not used for rows, since both overrides inflate their own.
 */
class FilterSpinnerAdapter(context: Context) :
    ArrayAdapter<String>(context, R.layout.layout_filter_spinner, android.R.id.text1) {

    private fun getCustomView(convertView: View?, position: Int, parent: ViewGroup): View {
        val view: View = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.item_filter_spinner, parent, false)

        val textView = view.findViewById<TextView>(android.R.id.text1)
        textView.text = getItem(position)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(convertView, position, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(convertView, position, parent)
    }
}
