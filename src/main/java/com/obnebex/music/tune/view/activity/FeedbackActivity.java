/*
 * Shows five rating buttons. Picking one stores its rating, 1 to 5, taken from the view tag, and
 * enables the send button. Sending marks feedback as given through AdPolicy, logs the score,
 * offers a store-review dialog for ratings of 4 or 5, and plays one animation that replaces the
 * intro and smileys with a thank-you text and a back button. The activity is its own listener for
 * both view clicks and the review dialog's buttons, and the dialog's positive button opens the
 * app's store page.
 */
package com.obnebex.music.tune.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.l;
import android.support.v7.app.m;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.a.p;
import com.obnebex.music.tune.AdPolicy;
import com.obnebex.music.tune.R;
import com.obnebex.music.tune.util.ImageUtil;

/**
 * Allows the user to rate the app.
 * If the rating is 4 or higher, a dialog asking for a store review is shown.
 */
public class FeedbackActivity extends m implements View.OnClickListener, DialogInterface.OnClickListener {

    private View smileyBar;
    private View thanksLayout;
    private View introLayout;
    private Button sendButton;
    private Button backButton;

    /**
     * Remembers the last picked rating button so that it can be dimmed back to 0.4 alpha when a
     * different one is picked.
     */
    private View selectedSurvey;
    /**
     * Taken from the tag of the picked button. It stays 0 until a pick, but send stays disabled
     * until then.
     */
    private int rating;

    /**
     * Built in onCreate and reused, and the null check in onClick rebuilds it only if it is
     * missing.
     */
    private AnimatorSet transitionAnimator;
    private p eventLogger;

    /**
     * Initialises the animation used when moving from the "please give feedback" screen to the "thank you" screen.
     */
    private AnimatorSet buildTransitionAnimator() {
        // Send slides 500dp to the left while back slides in from 500dp on the right, with the
        // pixel values converted by ImageUtil.dpToPx using the current resources.
        ObjectAnimator sendSlideOut = ObjectAnimator.ofFloat(sendButton, "translationX", 0, -ImageUtil.dpToPx(500, getResources()));
        ObjectAnimator backSlideIn = ObjectAnimator.ofFloat(backButton, "translationX", ImageUtil.dpToPx(500, getResources()), 0);
        ObjectAnimator sendFadeGone = ObjectAnimator.ofFloat(sendButton, "alpha", 1f, 0f);
        ObjectAnimator backFadeVisible = ObjectAnimator.ofFloat(backButton, "alpha", 0f, 1f);
        ObjectAnimator hideSmileys = ObjectAnimator.ofFloat(smileyBar, "translationX", 0, -ImageUtil.dpToPx(200, getResources()));
        ObjectAnimator fadeSmileys = ObjectAnimator.ofFloat(smileyBar, "alpha", 1f, 0f);
        ObjectAnimator fadeIntroText = ObjectAnimator.ofFloat(introLayout, "alpha", 1f, 0f);
        ObjectAnimator textVisible = ObjectAnimator.ofFloat(thanksLayout, "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        // All eight animators start together and share the 250 ms duration set on the AnimatorSet.
        animatorSet.playTogether(sendSlideOut, backSlideIn, sendFadeGone, backFadeVisible, hideSmileys, fadeSmileys, fadeIntroText, textVisible);
        animatorSet.setDuration(250);

        return animatorSet;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts, so any other button does nothing here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            eventLogger.a("app_reviewed");
            final String appPackageName = getPackageName();
            try {
                // The market: scheme targets a store app. When no activity can handle it, the
                // https store page is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                // Marked as given before any review choice, so it is recorded even if the user
                // declines the review.
                new AdPolicy(this).setFeedbackGiven(true);

                eventLogger.a("rating_score", rating);
                // Example: a rating of 4 or 5 shows the review dialog, while 1 to 3 goes straight
                // to the thank-you screen. Both paths then run the animation below.
                if (rating >= 4) {
                    l.a builder = new l.a(this, R.style.Theme_ObneBex_AlertDialogStyle);
                    builder.b(R.string.review_dialog_title);
                    builder.a(R.string.android_review_dialog_text);
                    // Both dialog buttons call back into onClick(DialogInterface, int) of this
                    // activity.
                    builder.b(R.string.review_dialog_button_ok, this);
                    builder.a(R.string.review_dialog_button_no, this);
                    builder.a().show();
                }

                // The thank-you text and back button are made visible but transparent before the
                // animation runs, and the animator then applies its own start values.
                thanksLayout.setVisibility(View.VISIBLE);
                thanksLayout.setAlpha(0f);
                backButton.setVisibility(View.VISIBLE);
                backButton.setAlpha(0f);
                backButton.setTranslationX(ImageUtil.dpToPx(200, getResources()));

                if (transitionAnimator == null){
                    transitionAnimator = buildTransitionAnimator();
                }

                transitionAnimator.start();
                break;

            case R.id.btnBack:
            case R.id.btnCancel:
                finish();
                break;

            case R.id.btnSurvey1:
            case R.id.btnSurvey2:
            case R.id.btnSurvey3:
            case R.id.btnSurvey4:
            case R.id.btnSurvey5:

                if (selectedSurvey != null) {
                    selectedSurvey.setAlpha(0.4f);
                }

                view.setAlpha(1f);
                selectedSurvey = view;
                // The cast holds because onCreate tags each survey button with an Integer from 1
                // to 5.
                rating = (Integer) view.getTag();

                // Send gets the accent background and becomes enabled only after the first pick,
                // since onCreate starts it disabled.
                sendButton.setBackground(getResources().getDrawable(R.drawable.btn_oval_accent));
                sendButton.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Logger for the rating_score and app_reviewed events.
        eventLogger = p.b(getApplicationContext());

        // Load the blurred background
        ImageUtil.loadImage(getApplicationContext(), "blurred_bg.png", (ImageView) findViewById(R.id.background));

        introLayout = findViewById(R.id.llIntro);
        thanksLayout = findViewById(R.id.llthanks);

        sendButton = (Button) findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);

        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        smileyBar = findViewById(R.id.smileyBar);

        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnSurvey1).setOnClickListener(this);
        findViewById(R.id.btnSurvey2).setOnClickListener(this);
        findViewById(R.id.btnSurvey3).setOnClickListener(this);
        findViewById(R.id.btnSurvey4).setOnClickListener(this);
        findViewById(R.id.btnSurvey5).setOnClickListener(this);

        // These tags are the rating values read back in onClick.
        findViewById(R.id.btnSurvey1).setTag(1);
        findViewById(R.id.btnSurvey2).setTag(2);
        findViewById(R.id.btnSurvey3).setTag(3);
        findViewById(R.id.btnSurvey4).setTag(4);
        findViewById(R.id.btnSurvey5).setTag(5);

        // Built only after all views are found, because the animators hold references to them.
        transitionAnimator = buildTransitionAnimator();
    }
}
