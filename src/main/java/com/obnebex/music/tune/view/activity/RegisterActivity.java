/*
 * Collects an email address in exchange for the discount offer. onCreate requires the
 * "extra_percent" extra, and setupViews shows that percentage in the title. The Send button
 * validates the address, hides the keyboard, shows the loading overlay and starts
 * RegisterEmailTask off the main thread. showConfirmation later replaces the whole layout with a
 * confirmation screen whose Back button returns to MainActivity.
 */
package com.obnebex.music.tune.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.util.ImageUtil;
import com.obnebex.music.tune.view.spans.SpannableBuilder;

import java.text.DecimalFormat;

public class RegisterActivity extends android.support.v7.app.m implements View.OnClickListener {

    /**
     * Percentage shown in the title; onCreate reads it from the intent before setupViews uses it.
     */
    protected double discountPercent;
    protected EditText emailInput;
    protected View loadingOverlay;

    /**
     * Validates a CharSequence as being a well formed email.
     * @param target The CharSequence to check.
     * @return Whether or not the target is a well formed email.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void setupViews() {
        setContentView(R.layout.activity_register);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        TextView titleText = (TextView) findViewById(R.id.tvEmailTitle);
        DecimalFormat df = new DecimalFormat("##");
        // DecimalFormat "##" drops the fraction, so a discountPercent of 41.0 becomes "41%". The
        // same string is then found again in the formatted title and made bold.
        final String percentText = df.format(discountPercent) + "%";
        String text = String.format(getString(R.string.upgrade_dialog_discount_button).toUpperCase(), percentText);
        SpannableBuilder builder = new SpannableBuilder(text);
        builder.bold(percentText);
        builder.applyTo(titleText);
        ImageUtil.loadImage(getApplicationContext(), "blurred_bg.png", (ImageView) findViewById(R.id.background));
        emailInput = (EditText) findViewById(R.id.etEmail);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                // Validate inputted email
                if (isValidEmail(emailInput.getText())) {
                    // Hide soft keyboard
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                    loadingOverlay.setVisibility(View.VISIBLE);
                    // Process Email
                    RegisterEmailTask asyncTask = new RegisterEmailTask(this, getApplicationContext());
                    // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead
                    // of queuing it behind them on the default serial executor. The task receives
                    // this activity and the email as a plain String.
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, emailInput.getText().toString());
                } else {
                    // Empty or malformed input only shows a toast and refocuses the field; nothing
                    // is sent.
                    Toast.makeText(getApplicationContext(), R.string.upgrade_dialog_invalid_email_title, Toast.LENGTH_SHORT).show();
                    emailInput.requestFocus();
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
            // btnBack exists only in the confirmation layout, where showConfirmation wires it to
            // this listener.
            case R.id.btnBack:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity and closes the
                // activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getDouble returns 0.0 when the key is missing, so only a completely absent
            // extras bundle reaches the exception below.
            this.discountPercent = extras.getDouble("extra_percent");
        } else {
            throw new IllegalStateException("Extra extra_percent not passed to Activity");
        }
        setupViews();
    }

    /**
     * Displays registration confirmation view
     */
    public void showConfirmation() {
        // Replaces the form layout, so after this call emailInput and loadingOverlay no longer
        // refer to views on screen.
        setContentView(R.layout.activity_register_confirmation);
        findViewById(R.id.btnBack).setOnClickListener(this);
        ImageUtil.loadImage(getApplicationContext(), "blurred_bg.png",
                (ImageView) findViewById(R.id.background));
    }
}
