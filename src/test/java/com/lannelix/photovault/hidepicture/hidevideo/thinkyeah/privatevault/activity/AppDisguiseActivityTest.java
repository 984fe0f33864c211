/*
 * Robolectric test of switching the launcher disguise. Clicking calc must store appVault_flag as
 * false, disable CalculatorActivity and enable the alias with the calculator label and icon. A
 * launch through the alias must then stay on the calculator. Clicking gallery reverses both
 * components and the flag, and a launch then finishes at once and starts PassLockActivity.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class AppDisguiseActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    private final ComponentName calculator = new ComponentName(app, CalculatorActivity.class);
    /**
     * The alias is named by package plus ".CalcActivityAlias"; launch builds CalculatorActivity
     * with whichever entry resolves as the intent's component.
     */
    private final ComponentName alias = new ComponentName(app, app.getPackageName() + ".CalcActivityAlias");

    /** Starts the app as the launcher does: the enabled MAIN/LAUNCHER entry of the package. */
    private CalculatorActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = pm.queryIntentActivities(main, 0);
        // Exactly one enabled launcher entry must resolve, so a state with both or neither
        // component enabled fails here.
        assertEquals(1, entries.size());
        ActivityInfo entry = entries.get(0).activityInfo;
        return Robolectric.buildActivity(CalculatorActivity.class,
                new Intent(main).setComponent(new ComponentName(entry.packageName, entry.name))).setup().get();
    }

    @Test
    public void chosenDisguiseSwitchesTheLauncherEntryAndTheNextStart() throws Exception {
        AppDisguiseActivity activity = Robolectric.buildActivity(AppDisguiseActivity.class).setup().get();
        activity.findViewById(R.id.calc).performClick();
        // A default of true makes this check prove that false was actually stored.
        assertFalse(PreferenceUtils.getBoolean(app, "appVault_flag", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(calculator));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias));
        CalculatorActivity calc = launch();
        assertFalse(calc.isFinishing());
        // Nothing started means the calculator face stays in front.
        assertNull(shadowOf(calc).getNextStartedActivity());
        ActivityInfo disguise = pm.getActivityInfo(alias, 0);
        assertEquals(app.getString(R.string.calculator_name), disguise.loadLabel(pm).toString());
        assertEquals(R.drawable.ic_calc_launcher, disguise.getIconResource());

        activity.findViewById(R.id.gallery).performClick();
        // A default of false here means true must come from the stored value.
        assertTrue(PreferenceUtils.getBoolean(app, "appVault_flag", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(calculator));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
        CalculatorActivity vault = launch();
        // With the vault flag on, the same launch hands off at once.
        assertTrue(vault.isFinishing());
        assertEquals(PassLockActivity.class.getName(), shadowOf(vault).getNextStartedActivity().getComponent().getClassName());
    }
}
