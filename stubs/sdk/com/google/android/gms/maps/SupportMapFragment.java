// Stand-in for the Google Maps SDK's SupportMapFragment: a support Fragment whose view is an empty frame
// (it holds the info window shown) and whose getMap() gives the stand-in GoogleMap once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        if (map == null) {
            map = new GoogleMap();
        }
        map.frame = frame;
        return frame;
    }

    /** Null until the fragment's view is made. */
    public GoogleMap getMap() {
        return map;
    }
}
