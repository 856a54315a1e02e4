/*
 * Drives a first install from the launcher through each setup screen, checking at every hop which
 * Activity opened and what its Intent carried, and then launches again to check that a second
 * start skips setup. followNext and nextStarted take the Intent that the previous screen started,
 * so each step relies on the screen before it having started something.
 */
package com.nhncorp.lineq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import org.junit.Test;

import java.time.Duration;

/** A fresh install goes splash, country select, tutorial, main screen as a guest; a guest relaunch goes straight to main. */
public class LaunchTest extends AppTestBase {

    @Test
    public void guestPicksCountryThenTutorialThenMain() throws Exception {
        Activity splash = launch(launcherIntent());
        assertTrue(splash instanceof SplashActivity);

        Activity country = followNext();
        assertTrue(country instanceof CountrySelectActivity);
        // The tutorial button stays disabled until a country row is picked, so the Japan row has
        // to be clicked before it.
        assertFalse(country.findViewById(R.id.go_tutorial_button).isEnabled());
        click(country, R.id.japan_layout);
        click(country, R.id.go_tutorial_button);

        // The Intent is inspected before it is launched so that the language extra set by the
        // Japan row can be checked.
        Intent tutorialIntent = nextStarted(Duration.ofSeconds(2));
        assertEquals("ja", tutorialIntent.getStringExtra("langType"));
        Activity tutorial = launch(tutorialIntent);
        assertTrue(tutorial instanceof LineqTutorialActivity);
        // The key is checked before any tap on the tutorial, so it must already be stored by the
        // time the country step finishes.
        assertEquals("301", LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
        click(tutorial, R.id.lineq_start_button_layout);

        Activity main = followNext();
        assertTrue(main instanceof MainContainerActivity);

        // Stored preferences survive into this second launch, so the splash screen sends the user
        // straight to the main screen.
        launch(launcherIntent());
        Intent relaunch = nextStarted(Duration.ofSeconds(2));
        assertEquals(MainContainerActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
