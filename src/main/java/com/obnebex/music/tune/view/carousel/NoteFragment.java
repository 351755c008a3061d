/*
 * Builds one carousel page showing a localized note name. newInstance stores the note index and
 * scale in a Bundle under "pos" and "scale" and passes it to Fragment.a. The view method a reads
 * both values back through p(), styles the name with custom fonts and scales the text.
 */
package com.obnebex.music.tune.view.carousel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnebex.music.tune.R;
import com.obnebex.music.tune.audio.ToneHandle;
import com.obnebex.music.tune.util.ImageUtil;
import com.obnebex.music.tune.view.spans.SpannableBuilder;

public class NoteFragment extends Fragment
{
    public static Fragment newInstance(Context context, int position, float scale)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putFloat("scale", scale);

        return Fragment.a(context, NoteFragment.class.getName(), bundle);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Don't return anything if no parent
        if(container == null)
        {
            // No view is inflated when there is no container to attach it to.
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_tone, container, false);

        TextView text = (TextView) rootView.findViewById(R.id.noteText);
        int pos = p().getInt("pos");
        String localizedNoteName = ToneHandle.getLocalizedName(k(), pos);
        // Names with a flat sign get that sign in seguisym.ttf, bold, at 75% of the text size (30
        // px for 40 px text). The rest of the name is set in robotobold.ttf, and the text gets a
        // -20 dp bottom padding.
        if(localizedNoteName.contains("♭")) // Special case
        {
            SpannableBuilder builder = new SpannableBuilder(localizedNoteName);
            builder.setFont(k(), "♭", "seguisym.ttf");
            builder.bold("♭");
            builder.resize("♭", (int)(text.getTextSize() * 0.75f));
            builder.setFont(k(), localizedNoteName.replace("♭", ""), "robotobold.ttf");
            builder.applyTo(text);
            text.setPadding(0, 0, 0, ImageUtil.dpToPx(-20.0f, B()));
        }
        else
        {
            SpannableBuilder builder = new SpannableBuilder(localizedNoteName);
            builder.setFont(k(), localizedNoteName, "robotobold.ttf");
            builder.applyTo(text);
        }

        // Using the same factor on both axes keeps the glyphs' proportions.
        text.setScaleX(p().getFloat("scale"));
        text.setScaleY(p().getFloat("scale"));

        return rootView;
    }
}
