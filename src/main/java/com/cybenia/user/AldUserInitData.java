/*
 * Keeps process-wide login and startup state in one lazily created instance: the saved account
 * session, the init result parsed from a local file, and shared callback fields. getInitData
 * caches the first successful parse and at that moment shows the init notice, either an image ad
 * or a text tip with an optional link. Other classes read and reset these public fields directly;
 * AldUserSDK.logout clears mSession so that autoLoadUser reloads it later.
 */
package com.cybenia.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cybenia.common.model.InitNotice;
import com.cybenia.common.model.InitResult;
import com.cybenia.common.model.InitResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.view.activity.WebviewPageActivity;
import com.cybenia.user.view.ui.dialog.TipsDialog;

public class AldUserInitData {
    /**
     * Shared preference keys that autoLoadUser reads the saved user name, password and login type
     * from.
     */
    public static String USER_NAME = "user_name";
    public static String PWD = "password";
    public static String LOGIN_TYPE = "login_type";
    public InitResult initResult;
    public InitResultInfo initResultInfo;
    public static String apiUrl;
    /**
     * Null until autoLoadUser runs; logout sets it back to null, which is what lets the next
     * autoLoadUser read the preferences again.
     */
    public Session mSession = null;
    public AldGameManger.SDKCallback mSdkCallback;
    private AldTDHandle handle;

    private AldUserInitData() {}

    /**
     * Holder idiom: the instance is built when SingletonHolder is first touched, and class
     * initialization makes that creation happen once even across threads.
     */
    public static AldUserInitData getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Does nothing when a session already exists, so preference changes made after the first load
     * are not seen until mSession is cleared.
     */
    public void autoLoadUser(Context ctx) {
        if (mSession == null) {
            mSession = new Session();
            mSession.userName = Utils.SpUtils.getStringValue(ctx, USER_NAME);
            mSession.password = Utils.SpUtils.getStringValue(ctx, PWD);
            mSession.loginType = Utils.SpUtils.getIntValue(ctx, LOGIN_TYPE);
        }
    }

    /**
     * Synchronized so concurrent first callers cannot both parse the file or show the notice
     * twice.
     */
    public synchronized InitResult getInitData(final Activity context) {
        if (initResult == null) {
            String json = Utils.FileUtil.getInitData(context);
            initResult = InitResult.parseJson(json);
            // A failed result is not kept, so the next call parses the file again.
            if (initResult == null || initResult.getCode() != 0) {
                initResult = null;
                return null;
            }
            // Reached only when a result is newly cached, so the notice shows once per successful
            // load.
            showInitNotice(context, initResult.getInitNotice());
        }
        return initResult;
    }

    private void showInitNotice(final Activity context, final InitNotice initNotice) {
        if (initNotice == null) {
            return;
        }

        String imageUrl;

        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            imageUrl = initNotice.getImage();
        } else {
            imageUrl = initNotice.getLandImage();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            DialogHelper.showNoticeAdDialog(context, imageUrl, initNotice.getUrl(), initNotice.getTitle());
        } else {
            final boolean hasUrlJump = !TextUtils.isEmpty(initNotice.getUrl());
            String actionText;
            if (hasUrlJump) {
                // The resource ID is looked up by name through GameSdkImpl's activity, then
                // resolved with this context's resources.
                actionText = context.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mActivity, "string", "ald_view_details"));
            } else {
                actionText = context.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mActivity, "string", "ald_ok_i_know"));
            }
            TipsDialog tipsDialog = DialogHelper.showTipsOnlyNoCancel(context, initNotice.getTitle(), initNotice.getContent(), actionText);
            tipsDialog.setOnActionListenerAutoClose(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    if (hasUrlJump) {
                        // urlType "1" opens the URL with the system ACTION_VIEW handler; any other
                        // value, including null, opens it in WebviewPageActivity with flag 1.
                        if ("1".equals(initNotice.getUrlType())) {
                            Uri uri = Uri.parse(initNotice.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, WebviewPageActivity.class);
                            intent.putExtra("webview_url", initNotice.getUrl());
                            intent.putExtra("flag", 1);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    private static class SingletonHolder {
        private static final AldUserInitData INSTANCE = new AldUserInitData();
    }

    static class AldTDHandle extends Handler {
        public AldTDHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

}
