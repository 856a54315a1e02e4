/*
 * Supplies one reused view for map marker info windows. The constructor inflates the layout and
 * finds its title and snippet views once, and getInfoWindow rewrites them from each marker before
 * returning that same view.
 */
package com.nhncorp.lineq.post.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.nhncorp.lineq.R;

/**
 * Provides view customization for a InfoWindow.
 *
 */
public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View view;
    private TextView title;
    private TextView address;

    public MyInfoWindowAdapter(Context context) {
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.map, null);

        title = ((TextView) view.findViewById(R.id.mapview_balloon_item_title));
        address = ((TextView) view.findViewById(R.id.mapview_balloon_item_snippet));
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map only asks for contents when getInfoWindow returns null, and the shared view
        // returned there means it does not.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        title.setText(marker.getTitle());
        address.setText(marker.getSnippet());

        return view;
    }

}
