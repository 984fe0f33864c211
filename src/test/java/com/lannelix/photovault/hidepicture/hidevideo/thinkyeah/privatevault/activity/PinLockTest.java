/*
 * Drives the PIN screens by clicking their views. enter maps each digit to a keypad button, click
 * presses ids in order, classOf recovers the activity class an intent targets, and guides counts
 * GuideView hints in a view tree. The tests cover setting a PIN with confirmation, saving the
 * first recovery question, unlocking, and the forgot-PIN hint. Stored values are read back through
 * PreferenceUtils.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.ui.guide.view.GuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting a PIN, the first recovery question and unlocking with the PIN. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static void click(Activity activity, int... ids) {
        for (int id : ids) activity.findViewById(id).performClick();
    }

    static void enter(Activity activity, String digits) {
        // The array index equals the digit, so c - '0' picks the button: "1234" clicks button1 to
        // button4. Only the characters 0 to 9 map to a key.
        int[] keys = {R.id.buttonZero, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char c : digits.toCharArray()) click(activity, keys[c - '0']);
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an assertion error instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    static int guides(View view) {
        // Counts this view, then recurses into every child, so hints nested anywhere under the
        // decor view are found.
        int count = view instanceof GuideView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += guides(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void pinEnteredTwiceIsSavedAndTheFirstTimeAsksForARecoveryQuestion() {
        SetPassActivity activity = Robolectric.setupActivity(SetPassActivity.class);
        enter(activity, "1234");
        click(activity, R.id.done_point);
        // The first submit switches the title to ask for confirmation.
        assertEquals("Confirm Password", ((TextView) activity.findViewById(R.id.lockTitleText)).getText().toString());
        enter(activity, "1235");
        click(activity, R.id.done_point);
        // A mismatched confirmation shows a toast, stores nothing and clears the dots, and
        // confirming 1234 afterwards still works.
        assertEquals(app.getString(R.string.not_match_firstPass), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtils.getString(app, "vaultPassword", ""));
        assertFalse(((ToggleButton) activity.findViewById(R.id.toggle1)).isChecked());

        enter(activity, "1234");
        click(activity, R.id.done_point);
        assertEquals("1234", PreferenceUtils.getString(app, "vaultPassword", ""));
        // On first setup the app goes on to the recovery question and closes this screen.
        assertEquals(MainQuesActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recoveryQuestionNeedsAnAnswerThenSavesItAndOpensHome() {
        MainQuesActivity activity = Robolectric.setupActivity(MainQuesActivity.class);
        click(activity, R.id.save);
        // Saving with an empty answer is refused with a toast and leaves saveAnswer empty.
        assertEquals(app.getString(R.string.empty_answer_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtils.getString(app, "saveAnswer", ""));

        ((EditText) activity.findViewById(R.id.answer_txt)).setText("my dog");
        click(activity, R.id.save);
        assertEquals(app.getResources().getStringArray(R.array.questions_list)[0], PreferenceUtils.getString(app, "saveQues", ""));
        // The answer is stored with its space removed: "my dog" becomes "mydog", and the question
        // is stored as the first entry's text.
        assertEquals("mydog", PreferenceUtils.getString(app, "saveAnswer", ""));
        // Without storage access it asks first, and goes home once it is granted.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // 101 is the request code the activity uses, so the results below are delivered with it.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Denied for good, it is not asked again at once.
        activity.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the grant is recorded on the application, the granted result leads to HomeActivity.
        assertEquals(HomeActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void rightPinOpensHomeWrongPinClearsTheDotsAndDeleteAndClearKeysWork() {
        PreferenceUtils.putString(app, "vaultPassword", "1234");
        PassLockActivity activity = Robolectric.setupActivity(PassLockActivity.class);
        // With a PIN already stored, the lock screen stays on its keypad.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ToggleButton first = activity.findViewById(R.id.toggle1), second = activity.findViewById(R.id.toggle2);

        enter(activity, "12");
        // remove_point drops the last digit, so of "12" only the first dot stays filled;
        // clear_point then empties them all.
        click(activity, R.id.remove_point);
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());
        click(activity, R.id.clear_point);
        assertFalse(first.isChecked());

        enter(activity, "9999");
        // The fourth digit triggers the check without done_point, and a wrong PIN clears every
        // dot.
        assertEquals(app.getString(R.string.enter_wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isChecked() || ((ToggleButton) activity.findViewById(R.id.toggle4)).isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());

        enter(activity, "1234");
        assertEquals(HomeActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPinHintShowsOnlyOnce() {
        PreferenceUtils.putString(app, "vaultPassword", "1234");
        PassLockActivity activity = Robolectric.setupActivity(PassLockActivity.class);
        assertEquals(1, guides(activity.getWindow().getDecorView()));
        // The hint's message sits below the forgot PIN button, not at the top over the title.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content frame is the hint overlay, and its first child is the
        // message box.
        View target = activity.findViewById(R.id.forgot_pin), message = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        int[] targetAt = new int[2], messageAt = new int[2];
        target.getLocationInWindow(targetAt);
        message.getLocationInWindow(messageAt);
        // In window coordinates, the message top must be at or below the button's bottom edge.
        assertTrue(messageAt[1] >= targetAt[1] + target.getHeight());
        activity = Robolectric.setupActivity(PassLockActivity.class);
        // A second launch shows no hint, so the shown state outlives the first activity instance.
        assertEquals(0, guides(activity.getWindow().getDecorView()));
    }
}
