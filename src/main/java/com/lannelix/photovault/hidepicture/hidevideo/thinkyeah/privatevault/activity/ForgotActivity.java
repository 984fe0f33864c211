/*
 * Lets the user recover a lost lock by answering the stored security question. The question and
 * answer come from the PreferenceUtils keys "saveQues" and "saveAnswer". A matching answer opens
 * SetPassActivity or SetPatternActivity, chosen by the setPass extra, with forgotPass set, and
 * closes this screen. Going back instead relaunches a lock screen as a new task.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.ads.AppUtils;

public class ForgotActivity extends AppCompatActivity {

    public ImageView resetButton;
    public TextView questionText;
    public EditText answerInput;

    /**
     * Read from the setPass extra and true when it is absent; it decides which setup screen a
     * correct answer opens.
     */
    public boolean isSettingPass;

    /**
     * After going back, this opens the PIN lock when no gesture key is stored, and the pattern
     * lock otherwise, as the root of a fresh task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (PreferenceUtils.getString(ForgotActivity.this.getApplicationContext(), "gesture_pwd_key", "").equals(""))
            startActivity(new Intent(getApplicationContext(), PassLockActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        else
            startActivity(new Intent(getApplicationContext(), PatternLockActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        AppUtils.registerActivity("ForgotActivity", this);

        resetButton = findViewById(R.id.reset_pass);
        questionText = findViewById(R.id.question_txt);
        answerInput = findViewById(R.id.answer_txt);

        isSettingPass = getIntent().getBooleanExtra("setPass", true);

        questionText.setText(PreferenceUtils.getString(this.getApplicationContext(), "saveQues", ""));

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces are removed from the typed answer only, not from the stored one, so "blue
                // sky" is compared as "bluesky".
                String inputAnswer = answerInput.getText().toString().replace(" ", "");
                String savedAnswer = PreferenceUtils.getString(ForgotActivity.this.getApplicationContext(), "saveAnswer", "");
                // An empty stored answer never matches, so with no saved answer the reset cannot
                // be reached from this screen.
                if (!savedAnswer.isEmpty() && inputAnswer.equals(savedAnswer)) {
                    if (isSettingPass)
                        startActivity(new Intent(getApplicationContext(), SetPassActivity.class).putExtra("forgotPass", true));
                    else
                        startActivity(new Intent(getApplicationContext(), SetPatternActivity.class).putExtra("forgotPass", true));
                    ForgotActivity.this.finish();
                } else {
                    // Tests the raw text, so input made only of spaces counts as non-empty and
                    // gets the mismatch message.
                    if (answerInput.getText().toString().equals(""))
                        Toast.makeText(ForgotActivity.this, getResources().getString(R.string.forgot_instert_answer), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(ForgotActivity.this, getResources().getString(R.string.not_match_answer), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
