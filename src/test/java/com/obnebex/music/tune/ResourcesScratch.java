package com.obnebex.music.tune;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.obnebex.music.tune.resources.StringResources;
import com.obnebex.music.tune.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ResourcesScratch {
    static void dump(View v, String indent) {
        String id = "";
        try { if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        String txt = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight()
            + " vis=" + v.getVisibility() + " a=" + v.getAlpha() + txt);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void all() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.id.noteText, ViewIds.noteText);
        assertEquals(R.string.tone_a, StringResources.tone_a);
        assertEquals("A", app.getString(StringResources.tone_a));
        assertEquals("B♭", app.getString(StringResources.tone_ais));
        Context ctx = new ContextThemeWrapper(app, R.style.Theme_ObneBex);
        for (Field f : R.layout.class.getFields()) {
            if (f.getName().equals("tuner")) continue;
            View v = LayoutInflater.from(ctx).inflate(f.getInt(null), new android.widget.FrameLayout(ctx), false);
            System.out.println("layout " + f.getName() + " ok");
        }
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        for (Class<? extends Activity> c : new Class[]{
                com.obnebex.music.tune.view.activity.MainActivity.class,
                com.obnebex.music.tune.view.activity.OnBoardingActivity.class,
                com.obnebex.music.tune.view.activity.SettingsActivity.class,
                com.obnebex.music.tune.view.activity.UpgradeActivity.class,
                com.obnebex.music.tune.view.activity.FeedbackActivity.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            System.out.println("=== " + c.getSimpleName());
            dump(a.getWindow().getDecorView().findViewById(android.R.id.content), "");
        }
    }
}
