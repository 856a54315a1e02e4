package com.nhncorp.lineq.post;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;

import java.time.Duration;

/** Test helper: the user's taps on the place picker's map (the map stand-in takes them). */
public final class Places extends AppTestBase {

    private Places() {
    }

    public static GoogleMap map(Activity screen) {
        return ((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Types a place search and sends it from the keyboard. */
    public static void search(Activity picker, String query) throws Exception {
        EditText search = picker.findViewById(R.id.search_edit_text);
        search.setText(query);
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        settle(Duration.ofMillis(500));
    }

    /** Taps the marker of a result, then its info window: the picker returns that place. */
    public static void choose(Activity picker, int marker) throws Exception {
        GoogleMap map = map(picker);
        map.clickMarker(map.getMarkers().get(marker));
        map.clickInfoWindow();
        settle(Duration.ofMillis(200));
    }
}
