package com.obnebex.music.tune.view;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

/*
 * This class just puts the superscript a little lower 
 * in the TextView
 */
public class CustomSuperScriptSpan extends SuperscriptSpan {

	@Override
	public void updateDrawState(TextPaint textPaint) {
		// ascent() is negative, so this raises text by a fifth of the ascent.
		textPaint.baselineShift += (int) (textPaint.ascent() / 5f);
	}

	@Override
	public void updateMeasureState(TextPaint textPaint) {
		// The same shift when measuring keeps layout in line with drawing.
		textPaint.baselineShift += (int) (textPaint.ascent() / 5f);
	}
}
