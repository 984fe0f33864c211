/*
 * Checks two screens that only display data. The privacy screen must show policy.txt from the app
 * assets exactly. The more-apps list must have one row per entry in AppUtils.appNames, and a row
 * tap must open the matching AppUtils.appLinks entry as a view intent.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import app.ads.AppUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndMoreAppsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void privacyScreenShowsThePolicyFromAssets() throws Exception {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        try (InputStream in = app.getAssets().open("policy.txt")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // UTF-8 file as one token; an empty file would make next() throw.
            String policy = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertEquals(policy, ((TextView) activity.findViewById(R.id.privacy_text)).getText().toString());
        }
    }

    @Test
    public void moreAppsListsTheAppsAndATapOpensItsLink() {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Idling lets the RecyclerView lay out its rows, so the child count matches the number of
        // apps only if all rows are laid out at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.appNames.length, list.getChildCount());
        assertEquals(AppUtils.appNames[0], ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());

        list.getChildAt(0).performClick();
        // The first row's tap is expected to start a VIEW intent whose data is the first link.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(AppUtils.appLinks[0], open.getDataString());
    }
}
