/*
 * Wraps EditText so that every constructor installs one TextWatcher. After each change, that
 * watcher passes the view, its text and its length to the listener set through
 * setTextWatcherListener. seePwdClick switches the field between masked and plain text and keeps
 * an eye icon's selected state in step.
 */
package com.ld.sdk.account.ui.stackview.weight;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Input field of the login screens: reports each change to one listener and shows or hides a
 * password behind an eye icon.
 */
public class MyEditText extends EditText {

    /**
     * Only one listener is held at a time. Setting another replaces it, and null stops the
     * reports.
     */
    private TextWatcherListener mTextWatcherListener;

    public MyEditText(Context context) {
        super(context);
        // Each constructor calls init, so views inflated from XML and views built in code report
        // the same way.
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextWatcherListener != null) {
                    mTextWatcherListener.afterTextChanged(MyEditText.this, s.toString(), s.length());
                }
            }
        });
    }

    public void setTextWatcherListener(TextWatcherListener listener) {
        mTextWatcherListener = listener;
    }

    /**
     * hide true always hides the password; false toggles it. The eye is selected while the
     * password shows.
     */
    public void seePwdClick(ImageView eye, boolean hide) {
        // Show becomes true only when hide is false and the text is masked now. So a masked field
        // turns plain, a plain field turns masked, and hide=true always masks.
        boolean show = !hide && getTransformationMethod() instanceof PasswordTransformationMethod;
        setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // The eye is selected exactly while the text is shown in plain.
        eye.setSelected(show);
    }

    public interface TextWatcherListener {
        void afterTextChanged(EditText view, String text, int length);
    }
}
