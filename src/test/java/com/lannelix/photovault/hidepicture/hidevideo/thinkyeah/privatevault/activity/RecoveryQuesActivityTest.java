/*
 * Changes the recovery question and answer on RecoveryQuesActivity. It then reopens the screen to
 * check that the saved question is preselected. It also checks that saving the same answer again
 * and saving an empty answer are both refused.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class RecoveryQuesActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void changesQuestionAndAnswerThenRefusesTheSameAnswerAndAnEmptyOne() {
        RecoveryQuesActivity activity = Robolectric.buildActivity(RecoveryQuesActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // Idling delivers the spinner's selection to the activity before save reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.answer_txt)).setText("deep blue");
        activity.findViewById(R.id.btn_ok).performClick();
        String[] questions = app.getResources().getStringArray(R.array.questions_list);
        // The question is stored as its text from questions_list, not its position, and the answer
        // loses its space: "deep blue" becomes "deepblue".
        assertEquals(questions[2], PreferenceUtils.getString(app, "saveQues", ""));
        assertEquals("deepblue", PreferenceUtils.getString(app, "saveAnswer", ""));
        assertEquals(app.getString(R.string.save_recovery_password_msg), ShadowToast.getTextOfLatestToast());
        // A successful save shows a confirmation toast and closes the screen.
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(RecoveryQuesActivity.class).setup().get();
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition());
        // Pressing OK without typing gives the already-saved message, and an emptied field gives
        // the empty-answer message. Neither closes the screen.
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.already_save_answer), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.answer_txt)).setText("");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.empty_answer_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
