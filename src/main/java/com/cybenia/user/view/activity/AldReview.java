/*
 * Shows a five-star rating dialog that carries the host app's icon and label. onCreate inflates
 * the layout by resource name, and initView looks up every view and wires its listeners; after
 * that the package manager supplies the icon and label. Tapping a star fills the stars up to it
 * and sets isGoogleReview: one to three stars clear it and four or five set it. Submit stores a
 * boolean in shared preferences, then either asks the SDK to open the app store and finishes only
 * on success, or finishes at once. onWindowFocusChanged raises the root's percentage height when
 * the root is laid out 500 pixels tall or less.
 */
package com.cybenia.user.view.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.util.Utils;
import com.cybenia.sdk.GameSdkImpl;

public class AldReview extends Activity implements View.OnClickListener {

    private Button cancel;
    private Button submit;
    private ImageView iconImage;
    private TextView appNameText, tipsText;
    private ImageView star1, star2, star3, star4, star5;
    /**
     * Written only by the star listeners and false until a star is tapped. Submitting without a
     * rating therefore finishes right away without opening the store.
     */
    private boolean isGoogleReview;


    /**
     * 当前窗口是否获得焦点；布局高度不足 500 像素时按屏幕高度重新设置百分比高度
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Looked up by resource name on every focus change, whether focus is gained or lost. The
        // cast assumes the layout's root element is a PercentRelativeLayout.
        PercentRelativeLayout rootView = (PercentRelativeLayout) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_root_view"));
        if (rootView.getHeight() <= 500) {
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) rootView.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo layoutInfo = layoutParams.getPercentLayoutInfo();
            float screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Example: on a screen 1080 pixels tall this gives 500 / 1080 ≈ 0.463. The percent
            // layout then sizes the root to that share of its parent, which comes to about 500
            // pixels only when the parent spans the full screen height.
            layoutInfo.heightPercent = 500.0F / screenHeight;
            Log.d("重新设置布局参数", String.valueOf(layoutInfo.heightPercent));
            // Changing layoutInfo alone does not trigger a new measure. Setting the params again
            // and requesting layout makes the new percentage take effect. Later focus changes
            // recompute the same value if the height is still 500 or less.
            rootView.setLayoutParams(layoutParams);
            rootView.requestLayout();

        }
        Log.d("rootView.getHeight()", String.valueOf(rootView.getHeight()));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.ResUtil.getResId(this, "layout", "ald_review"));
        initView();

        PackageManager packageManager = getPackageManager();

        try {
            String packageName = getPackageName();
            // Flags 0 ask for the plain ApplicationInfo of this app's own package. If
            // NameNotFoundException is thrown, only the stack trace is printed, and the icon and
            // name views keep what the layout gave them.
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(packageName, 0);
            Drawable packageImage = packageInfo.loadIcon(packageManager);
            iconImage.setImageDrawable(packageImage);

            String appName = (String) packageInfo.loadLabel(packageManager);
            appNameText.setText(appName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        submit = (Button) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_submit"));
        cancel = (Button) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_cancel"));
        iconImage = (ImageView) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_icon"));
        appNameText = (TextView) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_appname"));
        star1 = (ImageView) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_star1"));
        star2 = (ImageView) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_star2"));
        star3 = (ImageView) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_star3"));
        star4 = (ImageView) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_star4"));
        star5 = (ImageView) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_star5"));
        tipsText = (TextView) findViewById(Utils.ResUtil.getResId(this, "id", "ald_review_tips"));
        // A transparent highlight keeps the text from drawing a colored background when the span
        // area is pressed.
        tipsText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String tips = getString(Utils.ResUtil.getResId(AldReview.this, "string", "lp_review_tips"));
        String learnMore = getString(Utils.ResUtil.getResId(AldReview.this, "string", "lp_review_learn_more"));
        // The two strings are joined with no separator, so any spacing between them has to come
        // from the string resources.
        tips += learnMore;
        SpannableString spannableString = new SpannableString(tips);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 显示下划线
                ds.setUnderlineText(true);
                // 设置链接文字的颜色
                ds.setColor(Color.parseColor("#5F6368"));
            }
        };
        // The span covers exactly the last four characters of the joined text, whatever the length
        // of the learn-more string. A learn-more string of another length shifts which characters
        // are underlined.
        spannableString.setSpan(clickableSpan, tips.length() - 4, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(spannableString);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the branch, so the flag is stored as true whether or not the
                // store is opened or succeeds.
                Utils.SpUtils.setBooleanValue(AldReview.this, "ald_review_submit", true);
                if (isGoogleReview) {
                    // The activity finishes only in onSuccess. When the SDK reports failure, the
                    // dialog stays open, and the user can tap submit again or cancel.
                    GameSdkImpl.getInstance().transferToAppStore(AldReview.this, new ExtendCallBack() {
                        @Override
                        public void onSuccess(Object... result) {
                            finish();
                        }

                        @Override
                        public void onFailed(Object... result) {

                        }
                    });

                } else {
                    finish();
                }

            }
        });
        // Closes the dialog without writing the submit flag to preferences.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each star listener follows the same steps. It sets the store flag, gives submit
                // a green background and white text, sets cancel's label from a string resource,
                // and colors stars up to and including itself green and the rest gray. One star:
                // only star1 is green and the flag is cleared.
                isGoogleReview = false;
                submit.setBackgroundResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_corner_submit_green"));
                submit.setTextColor(Color.WHITE);
                cancel.setText(Utils.ResUtil.getResId(AldReview.this, "string", "ald_cancel"));
                star1.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star2.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
                star3.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
                star4.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
                star5.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two stars: star1 and star2 turn green and the flag stays cleared.
                isGoogleReview = false;
                submit.setBackgroundResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_corner_submit_green"));
                submit.setTextColor(Color.WHITE);
                cancel.setText(Utils.ResUtil.getResId(AldReview.this, "string", "ald_cancel"));
                star1.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star2.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star3.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
                star4.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
                star5.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three stars is the highest rating that clears the flag, so submit just finishes.
                isGoogleReview = false;
                submit.setBackgroundResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_corner_submit_green"));
                submit.setTextColor(Color.WHITE);
                cancel.setText(Utils.ResUtil.getResId(AldReview.this, "string", "ald_cancel"));
                star1.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star2.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star3.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star4.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
                star5.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four stars is the lowest rating that sets the flag, so submit goes through the
                // SDK's app-store transfer.
                isGoogleReview = true;
                submit.setBackgroundResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_corner_submit_green"));
                submit.setTextColor(Color.WHITE);
                cancel.setText(Utils.ResUtil.getResId(AldReview.this, "string", "ald_cancel"));
                star1.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star2.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star3.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star4.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star5.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_gray"));
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five stars: every star turns green and the flag is set, the same store path as
                // four stars.
                isGoogleReview = true;
                submit.setBackgroundResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_corner_submit_green"));
                submit.setTextColor(Color.WHITE);
                cancel.setText(Utils.ResUtil.getResId(AldReview.this, "string", "ald_cancel"));
                star1.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star2.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star3.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star4.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
                star5.setImageResource(Utils.ResUtil.getResId(AldReview.this, "drawable", "ald_review_star_green"));
            }
        });

    }

    /**
     * Required by View.OnClickListener, but this listener is never registered on a view here;
     * initView gives each view its own anonymous listener.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }
}
