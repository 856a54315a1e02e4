/*
 * Exercises the attachment pickers one at a time: the gallery reads folders and photos from
 * DeviceMedia, the sticker picker uses its bundled drawables, and the place picker uses a shadowed
 * LocationManager and the map fragment, driven through Places. Each test launches a picker, taps
 * through it, and reads the result code and result intent from the picker's Robolectric shadow.
 * Gallery flows span several activities. The one-slot array passed to Screens.open is later handed
 * to Screens.deliver together with the child and parent screens. The delivery steps run innermost
 * first, so the outermost screen receives the final pick.
 */
package com.nhncorp.lineq.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.StickerActivity;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryActivity;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryConstants;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryPhotoDetailActivity;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryPhotoListCountActivity;
import com.nhncorp.lineq.post.attachmedia.gallery.ParcelableMediaItemDto;
import com.nhncorp.lineq.post.map.AttachLocationActivity;
import com.nhncorp.lineq.post.map.MapDto;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

/** The photo gallery, the sticker picker and the place picker, each returning its pick. */
public class PickersTest extends AppTestBase {

    @Test
    public void galleryListsFoldersWithCountsAndReturnsThePhotoChosenInItsDetail() throws Exception {
        DeviceMedia.install();
        // Three photos in two folders: cat.jpg and dog.jpg in DCIM/Camera, map.jpg in Download,
        // which gives the counts 2 and 1 checked below. The dog id is the row id that insert
        // appended to its content URI.
        DeviceMedia.addImage("DCIM/Camera", "cat.jpg", Color.GRAY);
        long dog = Long.parseLong(DeviceMedia.addImage("DCIM/Camera", "dog.jpg", Color.BLACK).getLastPathSegment());
        DeviceMedia.addImage("Download", "map.jpg", Color.GREEN);
        Screens.allowStorage();

        Activity gallery = launch(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("type", AttachType.IMG));
        String folders = screenText(gallery);
        // The expected fragments put each folder name right before its photo count, Camera with 2
        // and Download with 1; the full screen text is the failure message.
        assertTrue(folders, folders.contains("Camera\n2\n") && folders.contains("Download\n1\n"));
        ListView folderList = gallery.findViewById(R.id.listView);
        // Position 0 opens the first folder, which the detail check below expects to be Camera
        // with its two photos.
        folderList.performItemClick(null, 0, 0);
        Intent[] listRequest = new Intent[1];
        Activity photos = Screens.open(listRequest);
        ListView rows = photos.findViewById(R.id.listView);
        // The row is built from the adapter rather than taken from the laid-out list; its child 1
        // holds the photo cells, and that child's first view is the first photo.
        View first = ((ViewGroup) ((ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(1)).getChildAt(0);
        first.findViewById(R.id.image).performClick();
        Intent[] detailRequest = new Intent[1];
        Activity detail = Screens.open(detailRequest);
        assertTrue(detail instanceof GalleryPhotoDetailActivity);
        // The detail header shows position over count, 1/2 for the first of Camera's two photos.
        assertTrue(screenText(detail).startsWith("1/2\n"));
        // The select toggle marks the shown photo, then the bottom info bar is tapped to finish
        // the detail screen.
        click(detail, R.id.image_select_layout);
        click(detail, R.id.info_bar_bottom_layout);
        // Delivery runs innermost first: the detail result goes to the photo list, then the list's
        // result goes to the gallery, which then holds the final result.
        Screens.deliver(photos, detailRequest[0], detail);
        Screens.deliver(gallery, listRequest[0], photos);

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // EXTRA_STREAM carries a JSON map from media id to item; the TypeToken keeps the generic
        // key and value types so Gson decodes Long keys.
        LinkedHashMap<Long, ParcelableMediaItemDto> chosen = new Gson().fromJson(shadowOf(gallery).getResultIntent().getStringExtra(Intent.EXTRA_STREAM),
                new TypeToken<LinkedHashMap<Long, ParcelableMediaItemDto>>() { }.getType());
        assertEquals(1, chosen.size());
        // add gives each row a datetaken at least one greater than the previous row's, so dog.jpg
        // is newer than cat.jpg. The test expects that newer photo as the first cell, and its full
        // URL to be the media content URI ending in its row id.
        assertEquals("content://media/external/images/media/" + dog, chosen.get(dog).getFullUrl());
    }

    @Test
    public void emptyDeviceShowsNoPhotos() throws Exception {
        // With a media store installed but empty, the gallery must show its empty view and the
        // no-photos text.
        DeviceMedia.install();
        Screens.allowStorage();
        Activity gallery = launch(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("type", AttachType.IMG));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty_view).getVisibility());
        assertTrue(screenText(gallery).contains(gallery.getString(R.string.gallery_no_photos)));
    }

    @Test
    public void countingFolderScreenWithoutItsFolderCloses() throws Exception {
        // The store is empty, so bucket 42 has no rows, and the counting list screen is expected
        // to finish at once.
        DeviceMedia.install();
        Screens.allowStorage();
        Activity photos = launch(new Intent(RuntimeEnvironment.getApplication(), GalleryPhotoListCountActivity.class)
                .putExtra(GalleryConstants.KEY_BUCKET_ID, 42L));
        assertTrue(photos.isFinishing());
    }

    @Test
    public void stickerPickerReturnsTheStickerTapped() throws Exception {
        Activity stickers = launch(new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class)
                .putExtra("stickerPostType", StickerActivity.StickerPostType.QUESTION_POST));
        // Child 2 of the tab strip is the third sticker tab; it must measure at least 24 by 24
        // before it is tapped.
        View tab = ((ViewGroup) stickers.findViewById(R.id.sticker_tap_list_view)).getChildAt(2);
        assertSizeAtLeast(tab, 24, 24);
        tab.performClick();
        // In the first row's sticker_layout, child 1 is the second sticker; it is tapped in the
        // view the adapter builds.
        ListView rows = stickers.findViewById(R.id.sticker_list_view);
        ((ViewGroup) rows.getAdapter().getView(0, null, rows).findViewById(R.id.sticker_layout)).getChildAt(1).performClick();

        // The tap finishes the picker with RESULT_OK, and the result carries two drawable ids:
        // usata_nekota_02 as stickerId and its _key variant as stickerThumbId.
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertEquals(R.drawable.usata_nekota_02, shadowOf(stickers).getResultIntent().getIntExtra("stickerId", 0));
        assertEquals(R.drawable.usata_nekota_02_key, shadowOf(stickers).getResultIntent().getIntExtra("stickerThumbId", 0));
    }

    @Test
    public void placePickerReturnsWhereTheUserIsOrAPlaceFound() throws Exception {
        // A GPS fix in Shibuya is set up; the provider is enabled on the shadow LocationManager
        // before the fix is simulated.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6581);
        here.setLongitude(139.7017);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        Activity picker = launch(new Intent(RuntimeEnvironment.getApplication(), AttachLocationActivity.class));
        // On launch the picker is expected to show the address for the fix.
        assertTrue(screenText(picker).contains("2-24 Shibuya, Shibuya, Tokyo"));
        // Clicking the info window with no marker tapped returns the current place; its latitude
        // must match the fix within 1e-9.
        Places.map(picker).clickInfoWindow();
        MapDto place = shadowOf(picker).getResultIntent().getParcelableExtra("location");
        assertEquals("2-24 Shibuya, Shibuya, Tokyo", place.getAddress());
        assertEquals(35.6581, place.getLatitude(), 1e-9);

        // A fresh picker tests search: "kyoto" must leave exactly one marker. After "tower",
        // marker 0 is chosen and must come back as Tokyo Tower with its address.
        picker = launch(new Intent(RuntimeEnvironment.getApplication(), AttachLocationActivity.class));
        Places.search(picker, "kyoto");
        assertEquals(1, Places.map(picker).getMarkers().size());
        Places.search(picker, "tower");
        Places.choose(picker, 0);
        place = shadowOf(picker).getResultIntent().getParcelableExtra("location");
        assertEquals("Tokyo Tower", place.getTitle());
        assertEquals("4-2-8 Shibakoen, Minato, Tokyo", place.getAddress());
    }
}
