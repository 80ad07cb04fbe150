/*
 * Collects a mobile number and email, checks them, and on confirmation stores them in the "MyPref"
 * preferences before opening MainActivity. The verify button runs the checks in order and stops at
 * the first failure, which gets an error and focus. Only when all checks pass does
 * showConfirmation open a dialog that can't be dismissed by back or outside taps. Its confirm
 * button writes the values and starts MainActivity, but only when AppHelper reports a connection;
 * otherwise nothing is stored.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.R;

public class LoginAct extends AppCompatActivity {
    EditText mobileInput, emailInput;
    Button verifyButton;
    /**
     * Set on each verify tap; the confirm handler later stores these fields, so they must hold the
     * values that passed the checks.
     */
    String mobile, email;
    /**
     * Same object as this; kept so the anonymous confirm listener can pass an Activity to
     * AppHelper.showNoConnection.
     */
    private Activity hostActivity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing screen uses the slide-right animation
        // instead of the default one.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.hostActivity = this;
        // MainActivity reads "key_mobile" from this same "MyPref" file, so the file name and keys
        // must stay in step.
        prefs= getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        mobileInput = findViewById(R.id.e_num);
        emailInput = findViewById(R.id.e_email);

        verifyButton =  findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty and no stray spaces
                // are saved.
                mobile = mobileInput.getText().toString().trim();
                email = emailInput.getText().toString().trim();

                // The mobile number is only checked for being non-empty; its length and characters
                // are not checked.
                if (TextUtils.isEmpty(mobile)) {
                    mobileInput.setError("Please enter mobile");
                    mobileInput.requestFocus();
                } else if (TextUtils.isEmpty(email)) {
                    emailInput.setError("Please enter email");
                    emailInput.requestFocus();
                } else if ((!Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                    emailInput.setError("Enter a valid email");
                    emailInput.requestFocus();
                } else {
                    showConfirmation(mobile);
                }
            }
        });
    }

    /**
     * The number is used only for the message text; the confirm button stores the mobile and email
     * fields instead.
     */
    public void showConfirmation(final String number) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated against the content root only so its layout params resolve; attachToRoot is
            // false because the dialog owns the view.
            final View dialogView = inflater.inflate(R.layout.confirm_login, findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            // Not cancelable, so the cancel and confirm buttons are the only ways out.
            dialog.setCancelable(false);
            dialog.show();
            TextView message = dialogView.findViewById(R.id.tv_Des);
            Button cancel = dialogView.findViewById(R.id.bt_cancel);
            Button confirm = dialogView.findViewById(R.id.bt_confirm);
            message.setText("Your number "
                    + number + " will be used for all the PayTM transactions on "
                    + getResources().getString(R.string.app_name)
                    + ". Please verify your number for this purpose.");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The dialog is already closed, so with no connection the user stays here and
                    // must press verify again.
                    if (AppHelper.isConnected(getApplicationContext())) {
                        Intent intent = new Intent(LoginAct.this, MainActivity.class);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("key_mobile",mobile );
                        editor.putString("key_mail", email);
                        editor.putBoolean("active", true);
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so MainActivity can read these keys straight after startActivity.
                        editor.apply();
                        // LoginAct is not finished, so back from MainActivity returns to this
                        // screen.
                        startActivity(intent);
                    } else {
                        AppHelper.showNoConnection(hostActivity);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here; any other exception still propagates.
            e.printStackTrace();
        }
    }

}
