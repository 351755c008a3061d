/*
 * Runs the tuner screen: microphone pitch detection feeds a TunerController, a sine generator
 * plays the selected reference note, and free users get ads, a share prompt and an upgrade panel.
 * TuningEngine posts tunerUpdater and pitchRefresher to uiHandler, and those tasks drive the note
 * display and four DelayedHandler timers for analytics events and ad prompts. Pro status comes
 * from ProStatusUtils in onResume and can be changed later by LicenseManager callbacks through
 * setProMode. onCreate must finish, including initTimers, before recording starts, because the
 * posted tasks use the timers.
 */
package com.obnebex.music.tune.view.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.m;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.a.p;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.obnebex.commons.billing.LicenseManager;
import com.obnebex.commons.billing.util.Inventory;
import com.obnebex.music.tune.AdPolicy;
import com.obnebex.music.tune.ProStatusUtils;
import com.obnebex.music.tune.R;
import com.obnebex.music.tune.TuneApplication;
import com.obnebex.music.tune.api.SignupManager;
import com.obnebex.music.tune.ads.AdController;
import com.obnebex.music.tune.animation.AnimatorAdapter;
import com.obnebex.music.tune.audio.SineGenerator;
import com.obnebex.music.tune.audio.ToneHandle;
import com.obnebex.music.tune.audio.TuningEngine;
import com.obnebex.music.tune.tuner.TunerController;
import com.obnebex.music.tune.util.DelayedHandler;
import com.obnebex.music.tune.util.IdleTimer;
import com.obnebex.music.tune.util.PermissionUtil;
import com.obnebex.music.tune.view.spans.SpannableBuilder;

import java.lang.ref.WeakReference;

public class MainActivity extends m implements View.OnClickListener,
		TunerController.PositionListener, TunerController.ModeListener,
		LicenseManager.IAPListener {
	/**
	 * Named "TuningActivity" in log output even though the class is MainActivity.
	 */
	private static final b.c.a.b.e LOG = b.c.a.b.e.a("TuningActivity");
	/**
	 * All engine callbacks are posted here, so tuner and timer work runs on the main thread.
	 */
	private final Handler uiHandler = new Handler();
	private final Runnable pitchRefresher = new PitchRefreshTask();
	private final Runnable tunerUpdater = new TunerUpdateTask();
	View upgradeContainer;
	ImageButton settingsButton;
	ImageButton playButton;
	PublisherAdView adView;
	/**
	 * Index of the note selected in the tuner, converted to a frequency by ToneHandle.frequencyOf
	 * and read by the timers through their weak references.
	 */
	public int noteIndex;
	private SineGenerator toneGenerator;
	private TuningEngine toneRecorder;
	private TextView pitchOffsetText;
	private TunerController tuneController;
	private View backgroundView;
	/**
	 * Tracks whether the upgrade panel is shown, so callers can avoid repeating the fade
	 * animation.
	 */
	private boolean upgradeVisible;
	/**
	 * Built in initTimers; adTimer and toneSettledTimer are null-checked in onPause, but the other
	 * two are used without checks.
	 */
	private DelayedHandler adTimer, toneRecognizedTimer, playTimer, toneSettledTimer;
	private AdPolicy adPolicy;

	private boolean isPro;
	private p analytics;
	private AdController adManager;
	private IdleTimer idleTimer;
	/**
	 * Previous detection result, compared with each new one to notice note changes; it is null
	 * until the first detection.
	 */
	private ToneHandle lastNote;

	/**
	 * Applies pro or free mode to the ad views and AdController. In free mode the banner is shown
	 * only when sharing is not required or the user has already shared, mirroring the check in
	 * onCreate.
	 */
	private void setProMode(boolean pro) {
		isPro = pro;

		if (isPro) {
			setUpgradeVisible(false);
			adView = (PublisherAdView) findViewById(R.id.publisherAdView);

			if (adView != null) {
				adView.setVisibility(View.GONE);
			}

			if (adManager != null) {
				adManager.setEnabled(false);
			}
		} else {
			if (!adPolicy.isShareEnabled() || adPolicy.hasShared()) {
				adView.setVisibility(View.VISIBLE);
			}

			if (adManager != null) {
				adManager.setEnabled(true);
				adManager.requestAd();
			}
		}
	}

	/**
	 * Adds the user's pitch offset to the note frequency; for example, an offset of -8 with the A4
	 * note gives the 432 Hz reference. While the tone plays, recording is paused and the
	 * controller is frozen; stopTone undoes both.
	 */
	private void playTone() {

		double frequency = ToneHandle.frequencyOf(noteIndex);
		toneGenerator.setFrequency(frequency + TuneApplication.getTuningSettings().getPitchOffset());
		toneGenerator.start();

		toneRecorder.setPaused(true);
		tuneController.setFrozen(true);

		// Grows the play-button background from 75% to full size while fading it in, over 150 ms.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(backgroundView, "scaleX", .75f, 1.f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(backgroundView, "scaleY", .75f, 1.f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(backgroundView, "alpha", 0f, 1f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(150);

		set.start();

		Bundle bundle = new Bundle();
		bundle.putString("note_type", ToneHandle.getNoteName(noteIndex));
		// Reports the reference A as 440 plus the offset, so an offset of 2.5 is sent as "442.5".
		bundle.putString("standard_pitch", String.valueOf(440. + TuneApplication.getTuningSettings().getPitchOffset()));
		analytics.a("tone_played", bundle);
	}

	/**
	 * Checks toneRecorder for null because setRecording may already have released it. It also
	 * cancels any pending tone_played report from onPositionChanged.
	 */
	private void stopTone() {
		toneGenerator.stop();

		if (this.toneRecorder != null) {
			toneRecorder.setPaused(false);
		}

		tuneController.setFrozen(false);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(backgroundView, "scaleX", 1.f, .75f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(backgroundView, "scaleY", 1.f, .75f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(150);

		set.start();

		playTimer.cancel();
	}

	/**
	 * Sends the pro/free user type as an analytics event, then sets a Crashlytics key:
	 * "discounted" when the user is pro and registered, "pro" when pro only, and "free" otherwise.
	 */
	private void reportUserType() {
		Bundle bundle = new Bundle();
		bundle.putString("user_type", isPro ? "pro" : "free");
		analytics.a("user_type", bundle);

		boolean isRegistered = SignupManager.isRegistered(getApplicationContext());
		String firebaseUserType = "free";

		if (isPro && isRegistered) {
			firebaseUserType = "discounted";

		} else if (isPro) {
			firebaseUserType = "pro";
		}

		Crashlytics.setString("user_type", firebaseUserType);

		if (SignupManager.isRegistered(getApplicationContext())) {
			Crashlytics.setUserEmail(SignupManager.getEmail(getApplicationContext()));
			Crashlytics.setString("Email", SignupManager.getEmail(getApplicationContext()));
		}
	}

	@Override
	public void onError(int errorCode, String message) {

	}

	@Override
	public void onInventoryReceived(Inventory inventory) {

		if (isFinishing()) {
			return;
		}
		ProStatusUtils.ProStatus status = ProStatusUtils.resolveStatus(getApplicationContext());

		boolean hasPro = false;
		switch (status) {
			case PRO:
				hasPro = true;
				break;

			case UNKNOWN:
				// Status not known locally, fall back to the purchases in the inventory
				if (inventory.hasPurchase("com.obnebex.music.tune.pro") || inventory.hasPurchase("com.obnebex.music.tune.pro.discount")) {
					hasPro = true;
				}
		}

		setProMode(hasPro);
		LOG.b("onInventoryReceived() - has pro? " + isPro + " " + status);
	}

	@Override
	public void onModeChanged(TunerController.Mode mode) {

		if (mode.equals(TunerController.Mode.STATIC)) {
			if (!isPro && !upgradeVisible) {
				setUpgradeVisible(true);

			} else {

				Bundle bundle = new Bundle();
				bundle.putString("note_type", ToneHandle.getNoteName(noteIndex));
				bundle.putString("standard_pitch", String.valueOf(440. + TuneApplication.getTuningSettings().getPitchOffset()));
				analytics.a("static final_tuning", bundle);
			}
		} else if (mode.equals(TunerController.Mode.DYNAMIC)) {

			if (toneGenerator.isStarted()) {
				stopTone();
			}

			if (upgradeVisible) {
				setUpgradeVisible(false);
			}
		}
	}

    /**
     * Cross-fades the settings and play buttons against the upgrade container over 150 ms, then
     * attaches a listener chosen by direction. Showing the panel pauses the tuner controller and
     * hiding it resumes it.
     */
    public void setUpgradeVisible(boolean show) {
        AnimatorSet set;
        AnimatorAdapter listener;

        if (show) {
            upgradeVisible = true;

            upgradeContainer.setVisibility(View.VISIBLE);

            ObjectAnimator settingsFade = ObjectAnimator.ofFloat(settingsButton, "alpha", 1f, 0f);
            ObjectAnimator playFade = ObjectAnimator.ofFloat(playButton, "alpha", 1f, 0f);
            ObjectAnimator upgradeFade = ObjectAnimator.ofFloat(upgradeContainer, "alpha", 0f, 1f);

            set = new AnimatorSet();
            set.setDuration(150);
            set.playTogether(settingsFade, playFade, upgradeFade);
            set.start();

            listener = new HideTwoViewsAnimatorListener(this);
        } else {
            upgradeVisible = false;

            settingsButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);

            ObjectAnimator settingsFade = ObjectAnimator.ofFloat(settingsButton, "alpha", 0f, 1f);
            ObjectAnimator playFade = ObjectAnimator.ofFloat(playButton, "alpha", 0f, 1f);
            ObjectAnimator upgradeFade = ObjectAnimator.ofFloat(upgradeContainer, "alpha", 1f, 0f);

            set = new AnimatorSet();
            set.setDuration(150);
            set.playTogether(settingsFade, playFade, upgradeFade);
            set.start();

            listener = new HideViewAnimatorListener(this);
        }

        set.addListener(listener);
        tuneController.setPaused(show);
    }

	@Override
	public void onPositionChanged(int position) {
		noteIndex = position;
		double frequency = ToneHandle.frequencyOf(noteIndex);
		toneGenerator.setFrequency(frequency + TuneApplication.getTuningSettings().getPitchOffset());

		if (toneGenerator.isStarted()) {
			playTimer.schedule();
		}
	}

	@Override
	public void onPurchased(String sku) {

		if (isFinishing()) {
			return;
		}
		// Only the two pro SKUs enable pro mode; any other purchased SKU passes false and switches
		// the screen to free mode.
		boolean isPro = sku.equals("com.obnebex.music.tune.pro") || sku.equals("com.obnebex.music.tune.pro.discount");

		setProMode(isPro);
	}

	/**
	 * Synchronized so that starting and stopping do not interleave. With start true and no engine,
	 * it creates and starts one, and a failure leaves toneRecorder null. Every other call,
	 * including start true while an engine already exists, stops the current engine and clears it,
	 * which is why onResume checks for null first.
	 */
	public synchronized void setRecording(boolean start) {

		if (start && this.toneRecorder == null) {

			try {
				this.toneRecorder = new TuningEngine(this.getApplicationContext(),
						TuneApplication.getTuningModel(),
						uiHandler,
						tunerUpdater,
						pitchRefresher);
				this.toneRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				this.toneRecorder = null;
			}

		} else if (this.toneRecorder != null) {
			this.toneRecorder.stopRecording();
			this.toneRecorder = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the share chooser started in onClick
		if (requestCode == 101) {
			analytics.a("app_shared");
			adPolicy.setShared(true);

			findViewById(R.id.shareView).setVisibility(View.GONE);

			if (!isPro) {
				adView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {

			case R.id.btPlay:

				if (toneGenerator.isStarted()) {
					stopTone();

				} else {
					playTone();
				}

				break;

			case R.id.btSettings:
				intent = new Intent(this, SettingsActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);

				break;

			case R.id.btnUpgrade:
				intent = new Intent(this, UpgradeActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);

				break;

			case R.id.btnCancel:
				setUpgradeVisible(false);
				break;

			// If the chooser cannot be started, the exception is swallowed and the click does
			// nothing.
			case R.id.btnShare:
				try {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareSub = getString(R.string.app_name);

					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message) + "\n\n " + "https://share.example/tuner \n\n");

					// Request code 101 is the one that onActivityResult handles.
					startActivityForResult(Intent.createChooser(sharingIntent, "Share"), 101);
				} catch (Exception e) {
					return;
				}

				break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.acitivty_main);

		analytics = p.b(getApplicationContext());
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		this.tuneController = new TunerController(this,
				k(),
				getWindow().findViewById(android.R.id.content));
		this.tuneController.addPositionListener(this);
		this.tuneController.setModeListener(this);

		playButton = (ImageButton) findViewById(R.id.btPlay);
		playButton.setOnClickListener(this);

		settingsButton = (ImageButton) findViewById(R.id.btSettings);
		settingsButton.setOnClickListener(this);

		pitchOffsetText = (TextView) findViewById(R.id.tvPitchOffset);

		TextView tvUpgrade = (TextView) findViewById(R.id.tvUpgradeDescription);
		String feature = getString(R.string.upgrade_feature_static_tuning);
		String description = String.format(getString(R.string.upgrade_static_tuning_available_in_pro), feature);

		SpannableBuilder spannableBuilder = new SpannableBuilder(description);
		spannableBuilder.colorize(feature, getResources().getColor(R.color.material_text));
		spannableBuilder.superscript("®");

		spannableBuilder.applyTo(tvUpgrade);

		backgroundView = findViewById(R.id.btn_background);
		backgroundView.setScaleX(0);
		backgroundView.setScaleY(0);

		upgradeContainer = findViewById(R.id.lrUpgradeContainer);

		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnUpgrade).setOnClickListener(this);

		this.toneGenerator = new SineGenerator();

		this.adView = (PublisherAdView) findViewById(R.id.publisherAdView);
		this.adManager = new AdController(getApplicationContext());
		this.adPolicy = new AdPolicy(this);
		this.adPolicy.trackLaunch();

		Bundle launchBundle = new Bundle();
		launchBundle.putFloat("times", adPolicy.getLaunchCount());
		analytics.a("app_launches", 1d, launchBundle);

		if (!adPolicy.isPromptShown() || !adPolicy.hasShared()) {
			adPolicy.refresh();
		}

		if (adPolicy.isShareEnabled() && !adPolicy.hasShared()) {
			adView = (PublisherAdView) findViewById(R.id.publisherAdView);
			adView.setVisibility(View.GONE);

			findViewById(R.id.shareView).setVisibility(View.VISIBLE);
			findViewById(R.id.btnShare).setOnClickListener(this);

		} else {

			com.google.android.gms.ads.doubleclick.d.a_2 adRequestBuilder = new com.google.android.gms.ads.doubleclick.d.a_2();
			com.google.android.gms.ads.doubleclick.d adRequest = adRequestBuilder.a();

			adView.setVisibility(View.VISIBLE);
			adView.a(adRequest);
		}

		// Must come before the permission request, because a grant starts recording, whose
		// callbacks schedule these timers.
		initTimers();

		PermissionUtil.requestPermission(this, Manifest.permission.RECORD_AUDIO, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag that OnBoardingActivity sets on its Go button, so later sessions create
		// an enabled UpgradePromptTimer.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("onboarding", false).apply();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (toneGenerator != null && toneGenerator.isStarted()) {
			stopTone();
		}

		this.setRecording(false);
		idleTimer.stop();

		if (this.adTimer != null) {
			adTimer.cancel();
		}

		// A tone detected after resuming schedules it again.
		if (this.toneSettledTimer != null) {
			toneSettledTimer.cancel();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {
			case 100: {

				// An empty grantResults array counts as denied; denial shows a toast and closes
				// the screen.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setRecording(true);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.permission_microphone_required_detail), Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		LicenseManager.getInstance((Context) this).addListener(this);
		reportUserType();

		ProStatusUtils.ProStatus status = ProStatusUtils.resolveStatus(getApplicationContext());

		switch (status) {
			case PRO:

				isPro = true;

				if (upgradeVisible) {
					setUpgradeVisible(false);
					adView.setVisibility(View.GONE);
				} else {
					adView.setVisibility(View.GONE);
				}

				break;

			case UNKNOWN:

				isPro = true;

				if (upgradeVisible) {
					setUpgradeVisible(false);
					adView.setVisibility(View.GONE);
				} else {
					adView.setVisibility(View.GONE);
				}

				break;

			case FREE:
				isPro = false;

				adTimer.schedule();

				adManager.setEnabled(true);
				adManager.requestAd();

				if (!adPolicy.isShareEnabled() || adPolicy.hasShared()) {
					adView.setVisibility(View.VISIBLE);
				}

				break;

		}

		if (PermissionUtil.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {

			if (this.toneRecorder == null) {
				setRecording(true);
			}
		}

		// Truncates to whole hertz, so an offset of 0.7 still shows "440 Hz".
		pitchOffsetText.setText((int) (440. + TuneApplication.getTuningSettings().getPitchOffset()) + " Hz");

		// A new IdleTimer is created on every resume, matching the stop call in onPause.
		idleTimer = new IdleTimer(this);
		idleTimer.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initTimers() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The upgrade prompt is disabled in a session that directly follows onboarding, because
		// the flag is still true then.
		boolean enabled = !preferences.getBoolean("onboarding", false);

		// All timers hold weak references, so a pending timeout cannot keep a destroyed activity
		// in memory; delays are in milliseconds.
		adTimer = new UpgradePromptTimer(new WeakReference(this), 20000, enabled);
		playTimer = new TonePlayedTimer(new WeakReference(this), 200);
		toneRecognizedTimer = new ToneRecognizedTimer(new WeakReference(this), 3000);
		toneSettledTimer = new ToneSettledTimer(new WeakReference(this), 3000);
	}

	/**
	 * Runs for each detection result. It re-arms the settle timer and passes the new and previous
	 * tones to the controller. It arms the recognition timer only when the note index changes from
	 * a previous non-null note.
	 */
	private class TunerUpdateTask implements Runnable {

		@Override
		public void run() {
			// The engine can be released while this task is still queued on uiHandler.
			if (toneRecorder == null) {
				return;
			}
			toneSettledTimer.schedule();

			ToneHandle detectedTone = toneRecorder.getDetectedTone();
			LOG.d(detectedTone.toString());

			tuneController.onNoteDetected(detectedTone, lastNote);

			if (lastNote != null && lastNote.getNoteIndex() != detectedTone.getNoteIndex()) {
				toneRecognizedTimer.schedule();
			}

			lastNote = detectedTone;

			if (MainActivity.this.adTimer != null) {
				MainActivity.this.adTimer.schedule();
			}
		}
	}

	/**
	 * Every run cancels the pending recognition timer, so tone_recognized is reported only after 3
	 * s pass with no amplitude refresh following a note change.
	 */
	private class PitchRefreshTask implements Runnable {

		@Override
		public void run() {
			if (toneRecorder == null) {
				return;
			}
			toneRecognizedTimer.cancel();
			tuneController.updateAmplitude(toneRecorder.meanSquare);
		}
	}

	static class ToneRecognizedTimer extends DelayedHandler {
		WeakReference<MainActivity> activityRef;

		public ToneRecognizedTimer(WeakReference<MainActivity> activity, int delayMillis) {
			super(delayMillis);
			this.activityRef = activity;
		}

		@Override
		public void onTimeout() {

			if (activityRef != null && activityRef.get() != null) {
				Bundle bundle = new Bundle();
				bundle.putString("note_type", ToneHandle.getNoteName(activityRef.get().noteIndex));
				bundle.putString("standard_pitch", String.valueOf(440. + TuneApplication.getTuningSettings().getPitchOffset()));
				p.b(activityRef.get()).a("tone_recognized", bundle);

				if (activityRef.get().adManager != null) {
					activityRef.get().adManager.recordAction();
				}
			}
		}
	}

	static class ToneSettledTimer extends DelayedHandler {
		WeakReference<MainActivity> activityRef;

		public ToneSettledTimer(WeakReference<MainActivity> activity, int delayMillis) {
			super(delayMillis);
			this.activityRef = activity;
		}

		@Override
		public void onTimeout() {

			if (activityRef != null && activityRef.get() != null) {
				if (activityRef.get().adManager != null) {
					activityRef.get().adManager.maybeShowAd();
					schedule();
				}
			}
		}
	}

	static class TonePlayedTimer extends DelayedHandler {
		WeakReference<MainActivity> activityRef;

		public TonePlayedTimer(WeakReference<MainActivity> activity, int delayMillis) {
			super(delayMillis);
			this.activityRef = activity;
		}

		@Override
		public void onTimeout() {

			if (activityRef != null && activityRef.get() != null) {
				Bundle bundle = new Bundle();
				bundle.putString("note_type", ToneHandle.getNoteName(activityRef.get().noteIndex));
				bundle.putString("standard_pitch", String.valueOf(440. + TuneApplication.getTuningSettings().getPitchOffset()));
				p.b(activityRef.get()).a("tone_played", bundle);
			}
		}
	}

	private static class UpgradePromptTimer extends DelayedHandler {
		WeakReference<MainActivity> activityRef;
		boolean enabled;

		public UpgradePromptTimer(WeakReference<MainActivity> activity, int delayMillis, boolean enabled) {
			super(delayMillis);
			this.activityRef = activity;
			this.enabled = enabled;
		}

		@Override
		public void onTimeout() {

			if (activityRef != null && activityRef.get() != null && activityRef.get().adManager != null) {

				AdPolicy adPolicy = activityRef.get().adPolicy;
				if (adPolicy.isShareEnabled() && !adPolicy.isPromptShown()) {
					adPolicy.showSharePrompt();

				} else {
					activityRef.get().adManager.showAd();
				}
			}
		}

		@Override
		public void schedule() {

			if (!enabled) {
				return;
			}
			super.schedule();
		}
	}
}
