/*
 * Builds a promotion-code dialog: newInstance stores the context and creates a themed AlertDialog
 * builder, and chained setters load texts from resource ids and pass button settings to that
 * builder. onCreateDialog inflates the custom layout, fills the code field and the description,
 * places the title in the layout or on the builder depending on platform version, and creates the
 * dialog. getPromotionCode reads the field afterwards, so it works only once onCreateDialog has
 * run.
 */
package com.obnebex.music.tune.view.promotion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import com.obnebex.music.tune.R;

public class PromotionDialogFragment
extends DialogFragment {

    private Context context;
    private AlertDialog.Builder dialogBuilder;
    private EditText promotionCodeInput;

    private String descriptionText;
    private String initialCode;
    private String titleText;
    private String hintText;

    /**
     * Use this factory rather than the constructor, because the text and button setters rely on
     * the context and builder it sets.
     */
    public static PromotionDialogFragment newInstance(Context context) {
        PromotionDialogFragment fragment =
                new PromotionDialogFragment();
        fragment.initBuilder(context);
        return fragment;
    }

    private void initBuilder(Context context) {
        this.context = context;
        this.dialogBuilder =
                new AlertDialog.Builder(context, R.style.Theme_ObneBex_AlertDialogStyle);
    }

    /**
     * Hands the text id and listener to the builder and returns this so calls can chain.
     */
    public PromotionDialogFragment setPositiveButton(
            int textId,
            DialogInterface.OnClickListener listener) {
        this.dialogBuilder.a(textId, listener);
        return this;
    }

    public PromotionDialogFragment setNegativeButton(
            int textId,
            DialogInterface.OnClickListener listener) {
        this.dialogBuilder.b(textId, listener);
        return this;
    }

    public PromotionDialogFragment setInitialCode(String code) {
        this.initialCode = code;
        return this;
    }

    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    /**
     * Resolves the string immediately, so these setters must run before onCreateDialog reads the
     * fields.
     */
    public PromotionDialogFragment setDescriptionRes(int id) {
        this.descriptionText = this.context.getString(id);
        return this;
    }

    public PromotionDialogFragment setHintRes(int id) {
        this.hintText = this.context.getString(id);
        return this;
    }

    public PromotionDialogFragment setTitleRes(int id) {
        this.titleText = this.context.getString(id);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = k().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_promotion, null, false);

        this.promotionCodeInput = (EditText)view.findViewById(R.id.etPromotionCode);
        this.promotionCodeInput.setHint(this.hintText);
        this.promotionCodeInput.setText(this.initialCode);
        // Moves the caret to the end of any prefilled code.
        this.promotionCodeInput.setSelection(this.promotionCodeInput.length());

        // TextUtils.isEmpty is true for null or empty, so the keyboard is requested only when a
        // code is prefilled.
        if (!TextUtils.isEmpty(this.initialCode)) {
            ((InputMethodManager)this.context.getSystemService("input_method"))
                    .showSoftInput(this.promotionCodeInput, InputMethodManager.SHOW_IMPLICIT);
        }

        ((TextView)view.findViewById(R.id.alertDescription)).setText(this.descriptionText);
        this.dialogBuilder.b(view);
        this.dialogBuilder.a(false);
        k(false);

        // Older platforms show the title inside the custom layout instead of the dialog's own title.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TextView titleView = (TextView)view.findViewById(R.id.alertTitle);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(this.titleText);
        } else {
            this.dialogBuilder.a(this.titleText);
        }

        return this.dialogBuilder.a();
    }

    public String getPromotionCode() {
        // promotionCodeInput is set only in onCreateDialog; before that this throws
        // NullPointerException.
        return this.promotionCodeInput.getText().toString();
    }
}
