/*
 * A general text entry screen. The caller passes a title, optional starting text and an optional
 * length limit, and gets the trimmed text back as a fragment result under KEY_INPUT. The submit
 * button is enabled only while the trimmed text is non-empty. The keyboard is requested once the
 * enter animation finishes.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;

/**
 * Description  ：输入界面
 */
public class InputFragment extends BaseSimpleFragment {

    /**
     * Public so the caller can read the entered text from the result bundle.
     */
    public static final String KEY_INPUT = "input";

    private static final String BUNDLE_KEY_CONTENT = "content";
    private static final String BUNDLE_KEY_TITLE = "title";
    private static final String BUNDLE_KEY_MAX_EMS = "max_ems";

    private EditText mEdit;
    private Button mBtnSubmit;
    private String mTitle;
    private String mContent;
    /**
     * A character count handed to LengthFilter; -1 means no limit.
     */
    private int mMaxEms;

    public static InputFragment newInstance(String title, String content) {
        // Passes -1, so no length filter is applied.
        return newInstance(title, content, -1);
    }

    public static InputFragment newInstance(String title, String content, int maxEms) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TITLE, title);
        args.putString(BUNDLE_KEY_CONTENT, content);
        args.putInt(BUNDLE_KEY_MAX_EMS, maxEms);
        InputFragment fragment = new InputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(BUNDLE_KEY_TITLE);
            mContent = bundle.getString(BUNDLE_KEY_CONTENT);
            // The default of -1 keeps the no-limit meaning if the key is missing.
            mMaxEms = bundle.getInt(BUNDLE_KEY_MAX_EMS, -1);
        }
    }

    @Override
    protected String setupTitle() {
        return mTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input;
    }

    @Override
    protected void initView(View view) {
        mEdit = view.findViewById(R.id.edit);
        if (mMaxEms != -1) {
            // For example, maxEms 20 keeps the field at no more than 20 characters, whether typed
            // or pasted.
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxEms)});
        }
        mBtnSubmit = view.findViewById(R.id.btn_submit);

        // The watcher is registered before setText, so prefilled content also fires it and the
        // button starts enabled when that content isn't blank.
        mEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                String content = mEdit.getText().toString().trim();
                if (content.length() != 0) {
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                }
            }
        });
        // A null or blank content leaves the submit button disabled.
        mEdit.setText(mContent);
        mEdit.setHint("请填写" + mTitle);

        mBtnSubmit.setOnClickListener(v -> {
            // Surrounding whitespace is trimmed, so "  abc " comes back as "abc".
            String content = mEdit.getText().toString().trim();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_INPUT, content);
            // The result is set before pop so the caller receives it.
            setFragmentResult(RESULT_OK, bundle);
            pop();
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The keyboard is requested here, after the enter transition, rather than in initView.
        showSoftInput(mEdit);
    }
}
