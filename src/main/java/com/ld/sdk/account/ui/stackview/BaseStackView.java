/*
 * Base for the stacked account screens: it inflates a layout by resource name into contentView and
 * offers helpers that send actions to a caller's click listener. Each helper makes a throwaway
 * View, puts an action code in its tag and clicks it, so the listener runs at once and tells
 * actions apart by tag. Login and register results go to UserAccountMgr and LdReportDataMgr. The
 * agreement helper turns two marked phrases of a TextView into grey clickable spans tagged 33 and
 * 35, through the shared mStyledText builder.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.utils.Utils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 基础布局类,父类,子类继承
 */
public class BaseStackView {

    private static final String TAG = "BaseStackView";

    //内容子视图
    public  View                       contentView;
    /**
     * Replaced by a new builder of the stripped text on each setAgreementAgreeText call, before
     * setTextStyle adds spans to it.
     */
    private SpannableStringBuilder     mStyledText = new SpannableStringBuilder();

    public BaseStackView(Context context) {
        // An empty View, so contentView is not null even when no layout is inflated.
        contentView = new View(context);
    }

    public BaseStackView(Activity context, String viewName) {
        initView(context, viewName);
    }

    private void initView(Activity context, String viewName) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout id is looked up by name at runtime, and the view is inflated with no parent.
        int resId = ResIdManger.getResId(context, "layout",
            viewName);
        contentView = inflater.inflate(resId, null);
    }

    /**
     * 注册
     */
    protected boolean dealRegister(Activity context, String account,
                                   View.OnClickListener onClickListener) {
        // Saves the empower status, reports the registration, then sends tag 13 to the listener;
        // the result is always true.
        UserAccountMgr.getInstance().saveUserEmpowerStatus(context, true);
        LdReportDataMgr.getInstance().setRegister(account, "账号注册");
        jumpAutoLogin(context, onClickListener);
        return true;
    }

    /**
     * 登录处理
     */
    protected boolean dealLogin(Activity context, boolean isLogon,
                                String msg, String ocd, String token, String tips) {
        // On failure the tips are toasted and sent back with empty fields, and the activity stays
        // open.
        if (!isLogon) {
            VerifyCodeHelper.showToast(context,
                tips);
            UserAccountMgr.getInstance()
                .callbackLogin(false, "", "", "", tips);
            return false;
        }

        UserAccountMgr.getInstance()
            .callbackLogin(true, msg, ocd, token, tips);
        // The screen is closed only after the success callback has run.
        context.finish();
        return true;
    }

    /**
     * 跳转到自动登录
     */
    protected void jumpAutoLogin(Context context,
                                 View.OnClickListener onClickListener) {
        View view = new View(context);
        // The listener gets tag 13 on a View that was never shown, just as if it had been clicked.
        view.setTag(13);
        view.setOnClickListener(onClickListener);
        view.performClick();
    }

    /**
     * 跳转到协议页面
     */
    public void jumpAgreementPage(Context context,
                                  View.OnClickListener onClickListener,
                                  int action) {
        View view = new View(context);
        // The action code is the tag, so one listener can serve many actions by switching on it.
        view.setTag(action);
        view.setOnClickListener(onClickListener);
        view.performClick();
    }

    /**
     * 根据id名，获取view的id
     */
    public int getViewId(String name) {
        return ResIdManger.getResId(contentView.getContext(),
            "id", name);
    }

    /**
     * 设置TextView的抗锯齿
     */
    public void setTestViewAntiAlias(TextView textView) {
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * 勾选按钮的协议描述文本处理
     */
    public void setAgreementAgreeText(TextView textView,
                                      View.OnClickListener onClickListener) {
        String text = textView.getText().toString();

        // Each marker must appear exactly twice, %1 before %2; e.g. "Agree %1Terms%1 and
        // %2Policy%2" gives start 6, lastIndexOf 13, end 11. The 2 is taken off because the first
        // marker is removed, so "Terms" lies at 6..11 in the stripped text.
        int index_start1 = text.indexOf("%1");
        int index_end1 = text.lastIndexOf("%1") - 2;

        String text2 = text.replace("%1", "");

        int index_start2 = text2.indexOf("%2");
        // Measured after %1 is removed; in the example "Policy" gets 16..22 in "Agree Terms and
        // Policy".
        int index_end2 = text2.lastIndexOf("%2") - 2;
        String text3 = text2.replace("%2", "");
        mStyledText = new SpannableStringBuilder(text3);

        // Tag 33 goes to the %1 phrase and tag 35 to the %2 phrase.
        setTextStyle(text3, 33, index_start1, index_end1,
            onClickListener);
        setTextStyle(text3, 35, index_start2, index_end2,
            onClickListener);
        textView.setText(mStyledText);
        // ClickableSpan gets no taps unless this movement method is set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置文本颜色、去除下划线并添加点击事件
     */
    private void setTextStyle(String text, final int clickTag, int start,
                              int end,
                              final View.OnClickListener onClickListener) {
        // Colours only the marked range; the other matches of the phrase are made grey by
        // NoUnderlineSpan.
        mStyledText.setSpan(
            new ForegroundColorSpan(Color.parseColor("#999999")), start,
            end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String keyword = text.substring(start, end);
        // The phrase is matched as plain text, and every occurrence in the text becomes
        // clickable, not only the marked range.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View v) {
                    // Repeated fast taps are dropped, so the listener runs only once.
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    // The listener gets this fresh View with the span's tag, not the TextView that
                    // was tapped.
                    View view = new View(v.getContext());
                    view.setOnClickListener(onClickListener);
                    view.setTag(clickTag);
                    view.performClick();
                }
            };
            mStyledText
                .setSpan(clickableSpan, matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each match also gets this span, which paints it grey and turns underlining off.
            NoUnderlineSpan underlineSpan = new NoUnderlineSpan();
            mStyledText
                .setSpan(underlineSpan, matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Extends UnderlineSpan, but only to change how the text is drawn: grey and with no underline.
     */
    static class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#999999"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 统一的协议处理
     */
    public void agreement() {

    }

}
