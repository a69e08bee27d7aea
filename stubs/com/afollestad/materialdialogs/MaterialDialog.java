// Stand-in for material-dialogs, which no registry serves: only the members the app calls.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An AlertDialog with title, content, an optional input field or single-choice list, and
 * positive/negative buttons. A button click runs the callbacks and then dismisses the dialog.
 */
public class MaterialDialog extends AlertDialog {

    private final Builder mBuilder;
    private EditText mInput;
    private ListView mList;

    private MaterialDialog(Builder b) {
        super(b.context);
        mBuilder = b;
        if (b.title != null) setTitle(b.title);
        if (b.content != null) setMessage(b.content);
        LinearLayout box = new LinearLayout(b.context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (b.inputCallback != null) {
            mInput = new EditText(b.context);
            mInput.setInputType(b.inputType);
            mInput.setHint(b.hint);
            mInput.setText(b.prefill);
            box.addView(mInput);
        }
        if (b.items != null) {
            mList = new ListView(b.context);
            mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mList.setAdapter(new ArrayAdapter<>(b.context,
                    android.R.layout.simple_list_item_single_choice, b.items));
            if (b.selected >= 0) mList.setItemChecked(b.selected, true);
            box.addView(mList);
        }
        if (box.getChildCount() > 0) setView(box);
        // Only positive and negative buttons are wired here, and only the positive one gets its
        // own callback. Material-dialogs also offers a neutral button, neutralText, onNeutral and
        // onNegative.
        if (b.positive != null) setButton(BUTTON_POSITIVE, b.positive, (d, w) -> onButton(DialogAction.POSITIVE));
        if (b.negative != null) setButton(BUTTON_NEGATIVE, b.negative, (d, w) -> onButton(DialogAction.NEGATIVE));
    }

    private void onButton(DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            if (mInput != null) mBuilder.inputCallback.onInput(this, mInput.getText());
            int index = getSelectedIndex();
            if (mList != null && mBuilder.listCallback != null && index >= 0) {
                mBuilder.listCallback.onSelection(this, mList.getChildAt(index - mList.getFirstVisiblePosition()),
                        index, mBuilder.items.get(index));
            }
            if (mBuilder.onPositive != null) mBuilder.onPositive.onClick(this, which);
        }
        if (mBuilder.onAny != null) mBuilder.onAny.onClick(this, which);
    }

    public EditText getInputEditText() {
        return mInput;
    }

    /**
     * The checked item of the single-choice list, or -1.
     */
    public int getSelectedIndex() {
        return mList == null ? -1 : mList.getCheckedItemPosition();
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface InputCallback {
        void onInput(@NonNull MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        private final Context context;
        private String title, content, positive, negative, hint, prefill;
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private InputCallback inputCallback;
        private List<CharSequence> items;
        private int selected = -1;
        private ListCallbackSingleChoice listCallback;
        private SingleButtonCallback onPositive, onAny;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(String text) {
            positive = text;
            return this;
        }

        public Builder negativeText(String text) {
            negative = text;
            return this;
        }

        public Builder inputType(int type) {
            inputType = type;
            return this;
        }

        /**
         * The callback gets the text when the positive button is clicked.
         */
        public Builder input(String hint, String prefill, InputCallback callback) {
            this.hint = hint;
            this.prefill = prefill;
            inputCallback = callback;
            return this;
        }

        /**
         * Items are shown by their toString().
         */
        public Builder items(Collection<?> collection) {
            items = new ArrayList<>();
            for (Object o : collection) items.add(String.valueOf(o));
            return this;
        }

        /**
         * The callback gets the checked item when the positive button is clicked.
         */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            selected = selectedIndex;
            listCallback = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /**
         * Runs after any button, following the button's own callback.
         */
        public Builder onAny(SingleButtonCallback callback) {
            onAny = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
