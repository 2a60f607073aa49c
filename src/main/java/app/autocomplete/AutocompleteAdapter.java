/*
 * Shows plain strings in a dropdown list, one row per item, by putting each item's text into the
 * text1 view of an inflated row layout and reusing recycled rows.
 */
package app.autocomplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import keto.droid.zenrovel.com.ketodiettracker.R;

public class AutocompleteAdapter extends ArrayAdapter<String> {

    public AutocompleteAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        // With auto-notify off, add and remove calls don't refresh the list, so callers must call
        // notifyDataSetChanged after editing items.
        setNotifyOnChange(false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String placeName = getItem(position);

        if (convertView == null) {
            // Inflated only when no recycled row is given; item_autocomplete must contain a
            // TextView with id text1 or the setText call below fails.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_autocomplete, null);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(placeName);

        return convertView;
    }
}
