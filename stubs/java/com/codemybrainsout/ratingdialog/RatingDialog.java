// Stand-in for the RatingDialog library (com.codemybrainsout.ratingdialog), written for this app's callers:
// only the Builder, listeners and members that UserSignInActivity uses. Views are built in code.
package com.codemybrainsout.ratingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class RatingDialog extends Dialog {

    public TextView tvFeedback;
    public EditText etFeedback;

    private final Builder builder;
    private final TextView tvTitle;
    private final RatingBar ratingBar;
    private final LinearLayout formButtons;
    private float rating;

    private RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        tvTitle = new TextView(context);
        tvTitle.setText(builder.title);
        tvTitle.setTextSize(18);
        root.addView(tvTitle, matchWrap());

        // The rating view holds only the title and the stars; the library's rating view also shows
        // an icon and Never and Maybe Later buttons.
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        if (builder.ratingBarColorRes != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(context, builder.ratingBarColorRes)));
        }
        // Handled whether or not the change came from the user, so setRating(x) also counts as a pick.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float value, boolean fromUser) {
                onRatingPicked(value);
            }
        });
        root.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvFeedback = new TextView(context);
        tvFeedback.setText(builder.formTitle);
        tvFeedback.setTextSize(18);
        tvFeedback.setVisibility(View.GONE);
        root.addView(tvFeedback, matchWrap());

        etFeedback = new EditText(context);
        etFeedback.setHint(builder.formHint);
        etFeedback.setVisibility(View.GONE);
        root.addView(etFeedback, matchWrap());

        formButtons = new LinearLayout(context);
        formButtons.setOrientation(LinearLayout.HORIZONTAL);
        formButtons.setVisibility(View.GONE);
        Button cancel = new Button(context);
        cancel.setText(builder.formCancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText(builder.formSubmitText);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        formButtons.addView(cancel);
        formButtons.addView(submit);
        root.addView(formButtons, matchWrap());

        setContentView(root);
    }

    /** Switches the dialog from the rating view to the feedback form. */
    public void openForm() {
        tvTitle.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        tvFeedback.setVisibility(View.VISIBLE);
        etFeedback.setVisibility(View.VISIBLE);
        formButtons.setVisibility(View.VISIBLE);
    }

    private void onRatingPicked(float value) {
        rating = value;
        boolean cleared = value >= builder.threshold;
        if (builder.ratingDialogListener != null) {
            builder.ratingDialogListener.onRatingSelected(value, cleared);
        }
        if (cleared) {
            if (builder.thresholdClearedListener != null) {
                builder.thresholdClearedListener.onThresholdCleared(this, value, true);
            } else {
                openPlayStore();
                dismiss();
            }
        } else {
            if (builder.thresholdFailedListener != null) {
                builder.thresholdFailedListener.onThresholdFailed(this, value, false);
            } else {
                openForm();
            }
        }
    }

    private void onSubmit() {
        String feedback = etFeedback.getText().toString().trim();
        // An empty form is flagged with an error text here; the library shakes the field instead.
        if (TextUtils.isEmpty(feedback)) {
            etFeedback.setError("Please enter your feedback");
            return;
        }
        if (builder.ratingDialogFormListener != null) {
            builder.ratingDialogFormListener.onFormSubmitted(feedback, rating);
        } else {
            dismiss();
        }
    }

    private void openPlayStore() {
        // With no URL given, nothing opens; the library's Builder defaults the URL to the app's
        // own store page, found by package name.
        if (TextUtils.isEmpty(builder.playstoreUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl));
        if (!(builder.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            builder.context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No app can open the link; the dialog is dismissed anyway.
        }
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {

        public interface RatingThresholdClearedListener {
            void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
        }

        public interface RatingThresholdFailedListener {
            void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
        }

        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback, float rating);
        }

        private final Context context;
        private float threshold = 3.5f; // default: 4 or 5 stars clear the threshold, 1 to 3 open the form
        private String title = "How was your experience with us?";
        private int ratingBarColorRes;
        private String formTitle = "Submit Feedback";
        private String formHint = "Tell us where we can improve";
        private String formSubmitText = "Submit";
        private String formCancelText = "Cancel";
        private String playstoreUrl;
        private RatingThresholdClearedListener thresholdClearedListener;
        private RatingThresholdFailedListener thresholdFailedListener;
        private RatingDialogListener ratingDialogListener;
        private RatingDialogFormListener ratingDialogFormListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** @param colorResId a colour resource id, e.g. R.color.accent */
        public Builder ratingBarColor(int colorResId) {
            this.ratingBarColorRes = colorResId;
            return this;
        }

        public Builder formTitle(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public Builder formHint(String formHint) {
            this.formHint = formHint;
            return this;
        }

        public Builder formSubmitText(String formSubmitText) {
            this.formSubmitText = formSubmitText;
            return this;
        }

        public Builder formCancelText(String formCancelText) {
            this.formCancelText = formCancelText;
            return this;
        }

        public Builder playstoreUrl(String playstoreUrl) {
            this.playstoreUrl = playstoreUrl;
            return this;
        }

        public Builder onThresholdCleared(RatingThresholdClearedListener listener) {
            this.thresholdClearedListener = listener;
            return this;
        }

        public Builder onThresholdFailed(RatingThresholdFailedListener listener) {
            this.thresholdFailedListener = listener;
            return this;
        }

        public Builder onRatingChanged(RatingDialogListener listener) {
            this.ratingDialogListener = listener;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.ratingDialogFormListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
