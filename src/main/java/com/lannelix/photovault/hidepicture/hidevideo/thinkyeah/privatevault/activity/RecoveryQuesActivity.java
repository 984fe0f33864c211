/*
 * Lets the user pick a recovery question from a string-array resource, type an answer, and store
 * both in preferences under "saveQues" and "saveAnswer". onCreate fills the spinner, preselects a
 * previously stored question by matching its text, and prefills the stored answer. The spinner
 * listener keeps selectedQuestion in step with the selection, and the OK handler reads that field
 * when deciding whether to save. The "isFirstTime" intent extra decides whether going back, or a
 * successful save, leads on to HomeActivity. The shake detector is initialised in onCreate,
 * registered in onResume and unregistered in onPause.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

public class RecoveryQuesActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Spinner questionSpinner;
    public EditText answerText;
    public ImageView okButton;
    /**
     * Text of the question currently shown in the spinner. The item-selected listener sets it, and
     * the OK handler compares it with the stored question. It stays empty until the spinner
     * reports its first selection.
     */
    public String selectedQuestion = "";
    /**
     * Spinner position of the stored question. It stays 0, the first entry, when nothing is stored
     * or no entry's text matches.
     */
    public int savedQuestionIndex;
    /**
     * Read from the "isFirstTime" extra and false when the extra is absent. When true, the up
     * button is hidden, and back or a successful save opens HomeActivity.
     */
    public boolean isFirstTime;
    public String[] questions;


    @Override
    public void onBackPressed() {

        // During first setup, back does not simply return to the caller: it starts HomeActivity
        // and closes this screen.
        if (isFirstTime) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Night mode is applied before super.onCreate so the layout below is inflated with the
        // matching theme.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_ques);

        AppUtils.registerActivity("RecoveryQuesActivity", this);
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
        toolbar = findViewById(R.id.toolbar);
        questionSpinner = findViewById(R.id.spinner);
        answerText = findViewById(R.id.answer_txt);
        okButton = findViewById(R.id.btn_ok);
        Intent intent = getIntent();
        isFirstTime = intent.getBooleanExtra("isFirstTime", false);
        setSupportActionBar(toolbar);
        // On first setup there is no up arrow, so the only way out besides saving is the back key
        // handled above.
        if (isFirstTime) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.pass_recovery_question));
        questions = getResources().getStringArray(R.array.questions_list);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_item_selected1, this.questions);
        arrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        questionSpinner.setAdapter(arrayAdapter);
        String savedQuestion = PreferenceUtils.getString(getApplicationContext(), "saveQues", "");
        // The stored question is found by exact text match against every spinner entry. If several
        // entries match, the last one wins. If a question is no longer in the array, the index
        // stays 0.
        if (!savedQuestion.equalsIgnoreCase("")) {
            for (int i = 0; i < questionSpinner.getCount(); i++) {
                if (questionSpinner.getItemAtPosition(i).equals(savedQuestion)) {
                    savedQuestionIndex = i;
                }
            }
        }
        questionSpinner.setSelection(savedQuestionIndex);
        String savedAnswer = PreferenceUtils.getString(getApplicationContext(), "saveAnswer", "");
        // An empty stored answer leaves the field blank. Otherwise the field is prefilled, so
        // pressing OK unchanged hits the already-saved branch.
        if (!savedAnswer.equalsIgnoreCase("")) {
            answerText.setText(PreferenceUtils.getString(getApplicationContext(), "saveAnswer", ""));
        }
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter items are the array strings, so toString gives the question text
                // exactly as it is compared with "saveQues".
                RecoveryQuesActivity.this.selectedQuestion = parent.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

             public void onClick(View view) {
                 // Only a completely empty field is rejected. Spaces are stripped later, when the
                 // answer is stored, so "my dog" is kept as "mydog".
                 if (!answerText.getText().toString().equals("")) {
                    // The keyboard is hidden before the toast and finish, and only when an input
                    // method is active and a view holds focus, which avoids a null window token.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive() && getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }

                     // When the question is unchanged, the answer is saved only if it differs from
                     // the stored one after space removal. An identical pair shows the
                     // already-saved message and leaves the screen open.
                     if (RecoveryQuesActivity.this.selectedQuestion.equals(PreferenceUtils.getString(RecoveryQuesActivity.this.getApplicationContext(), "saveQues", ""))) {
                        // Spaces are removed before comparing, for example "my dog" against a
                        // stored "mydog" counts as equal and nothing is rewritten.
                        if (!RecoveryQuesActivity.this.answerText.getEditableText().toString().replace(" ", "").equals(PreferenceUtils.getString(RecoveryQuesActivity.this.getApplicationContext(), "saveAnswer", ""))) {
                            PreferenceUtils.putString(RecoveryQuesActivity.this.getApplicationContext(), "saveQues", RecoveryQuesActivity.this.selectedQuestion);
                            PreferenceUtils.putString(RecoveryQuesActivity.this.getApplicationContext(), "saveAnswer", answerText.getText().toString().replace(" ", ""));
                            if (RecoveryQuesActivity.this.isFirstTime) {
                                startActivity(new Intent(RecoveryQuesActivity.this.getApplicationContext(), HomeActivity.class));
                            }
                            Toast.makeText(RecoveryQuesActivity.this, RecoveryQuesActivity.this.getResources().getString(R.string.save_recovery_password_msg), Toast.LENGTH_SHORT).show();
                            finish();


                        } else {
                            Toast.makeText(RecoveryQuesActivity.this, RecoveryQuesActivity.this.getResources().getString(R.string.already_save_answer), Toast.LENGTH_SHORT).show();

                        }
                     } else {

                        // A different question replaces both stored values, and its answer has its
                        // spaces stripped. Then the same first-time navigation and success message
                        // follow as in the branch above.
                        PreferenceUtils.putString(RecoveryQuesActivity.this.getApplicationContext(), "saveQues", RecoveryQuesActivity.this.selectedQuestion);
                         PreferenceUtils.putString(RecoveryQuesActivity.this.getApplicationContext(), "saveAnswer", answerText.getText().toString().replace(" ", ""));
                         if (RecoveryQuesActivity.this.isFirstTime) {
                             startActivity(new Intent(RecoveryQuesActivity.this.getApplicationContext(), HomeActivity.class));
                         }
                         Toast.makeText(RecoveryQuesActivity.this, RecoveryQuesActivity.this.getResources().getString(R.string.save_recovery_password_msg), Toast.LENGTH_SHORT).show();

                         finish();
                    }
                } else {
                    Toast.makeText(RecoveryQuesActivity.this, RecoveryQuesActivity.this.getResources().getString(R.string.empty_answer_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Initialised once here. Listening itself is switched on and off with the resume/pause
        // pair below.
        ShakeDetector.init(this);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume, so the detector listens only while this screen is in
        // the foreground.
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {

        ShakeDetector.register();

        super.onResume();
        // The locale is reapplied on every resume so a language change made elsewhere shows up
        // when the user returns.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow goes through onBackPressed so the first-setup redirect also
        // applies to it. True is returned for every item, so no menu item is passed on.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
