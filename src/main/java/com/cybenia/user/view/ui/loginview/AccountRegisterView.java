/*
 * Builds the account-registration screen, fills it with a random username and password, and
 * registers them with the server once the privacy checkbox is ticked. The constructor runs
 * initView, which stores the userName, password and checkbox views that accountRegister reads
 * later, so the view must be constructed before accountRegister is called. The register button
 * reports an advert event and then hands the click, tagged OPERATE_ACCOUNT_REGISTER, to the
 * listener supplied by the caller. accountRegister validates the input, shows a progress dialog
 * and calls the register API. Its callback passes the response to dealLoginOrRegisterResult; on
 * success it saves a screenshot of the window to the gallery when image permission is granted,
 * then notifies loginResultListener.
 */
package com.cybenia.user.view.ui.loginview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.view.activity.LoginActivity;
import com.cybenia.user.view.activity.PrivacyPolicyActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class AccountRegisterView extends BaseStackView {

    private View.OnClickListener listener;
    //edittext
    private EditText userName, password;
    private CheckBox checkbox;
    /**
     * Receives the outcome of accountRegister: success() after a registration is accepted, or
     * failure(1) otherwise.
     */
    private LoginActivity.LoginResultListener loginResultListener;

    /**
     * The listeners are stored before initView because initView attaches listener to several
     * views. The login-page advert report is sent only after the views are set up.
     */
    public AccountRegisterView(final Activity context, View.OnClickListener listener,LoginActivity.LoginResultListener resultListener) {
        super(context, "ald_register");
        this.listener = listener;
        this.loginResultListener = resultListener;
        initView(context);
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(context.getApplicationContext(), AdvertStatusEnum.SDK_LOGIN_PAGE, null);
    }

    private void initView(Context ctx) {

        /*Ald 开始已登录*/
        LinearLayout existingAccountBt = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "ald_existing_account"));
        // The tag tells the shared click listener which operation the click stands for, since one
        // listener serves every button on the screen.
        existingAccountBt.setTag(LoginActivity.OPERATE_ACCOUNT_LOGIN);
        existingAccountBt.setOnClickListener(listener);
        /*Ald 结束已登录*/

        /*Ald 开始其他登录*/
        LinearLayout otherLogin = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "ald_other_login"));
        otherLogin.setTag(LoginActivity.OPERATE_LOGIN_MAIN);
        otherLogin.setOnClickListener(listener);
        /*Ald 结束其他登录*/

        /*Ald 开始隐私政策*/
        checkbox = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "ald_privacy_policy_checkbox"));
        TextView privacyPolicyBt = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "ald_privacy_policy"));
        privacyPolicyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.startActivity(new Intent(ctx, PrivacyPolicyActivity.class));
            }
        });
        /*Ald 结束隐私政策*/

        userName = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "ald_login_account_username"));
        // A TransformationMethod changes only how the text is displayed, so getText() still
        // returns the text as typed.
        userName.setTransformationMethod(new Utils.AllCapTransformationMethod());//转全大写

        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space by splitting on " " and joining the pieces, so "ab c"
                // becomes "abc". Calling setText fires this watcher again, but the new text has no
                // space, so the second call does nothing and the loop ends. The cursor goes back
                // to start, where the edit began: a space typed after "abc" gives start 3, the
                // text becomes "abc" and the cursor stays at 3.
                if (s.toString().contains(" ")) {
                    FLogger.d("userName:" + s);
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    userName.setText(sb.toString());
                    userName.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        password = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "ald_register_account_password"));
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips spaces in the same way as the username watcher, with the same single
                // re-entry when setText fires this method again.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    password.setText(sb.toString());
                    password.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Random credentials are put in place so the user can register without typing; both fields
        // remain editable and the watchers still remove spaces from any edits.
        String autoUserName = Utils.RegexUtil.getRandomUserName();
        userName.setText(autoUserName);

        String autoPassword = Utils.RegexUtil.getRandomPassword();
        password.setText(autoPassword);

        Button registerBtn = contentView.findViewById(Utils.ResUtil.getResId(ctx, "id", "ald_register_account_register"));
        registerBtn.setTag(LoginActivity.OPERATE_ACCOUNT_REGISTER);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The advert report is sent before the click is forwarded, so it is recorded even
                // if the listener's handling fails.
                AdvertSdkObserverApi.getInstance().notifyAdvertReport(
                        AdvertStatusEnum.SDK_CLICK_REGISTER_BUTTON, null);
                listener.onClick(v);
            }
        });

    }

    /**
     * Registers the credentials currently in the fields. Returns at once when the privacy box is
     * unchecked or validation fails; otherwise the outcome is reported later through
     * loginResultListener from the API callback.
     */
    public void accountRegister(final Activity context) {
        if (!checkbox.isChecked()) {
            String pleaseCheck = context.getResources().getString(Utils.ResUtil.getResId(context.getApplicationContext(), "string", "lp_pleas_check"));
            String privacyPolicy = context.getResources().getString(Utils.ResUtil.getResId(context.getApplicationContext(), "string", "lp_privacy_policy"));
            // The toast text is the two string resources joined with no separator.
            Utils.ToastUtil.show(context.getApplicationContext(), pleaseCheck + privacyPolicy);
            return;
        }
        if (userNameAndPasswordValidation(1, context, userName.getText().toString(),
                password.getText().toString())) {
            // The dialog is dismissed first thing in onFinish, whether or not the registration
            // succeeded.
            final Dialog dialog = DialogHelper.showProgress(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_account_registration")), false);
            dialog.show();
            //开始请求注册结果
            AdvertSdkObserverApi.getInstance().notifyAdvertReport(context.getApplicationContext(), AdvertStatusEnum.SDK_SERVER_TO_LOGIN, null);
            ApiClient.getInstance().register(userName.getText().toString(), password.getText().toString(), new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    // The username and password are read from the fields again at callback time
                    // and passed to dealLoginOrRegisterResult together with the raw server
                    // response.
                    boolean success = dealLoginOrRegisterResult(LoginMode.account, true,
                            userName.getText().toString(), password.getText().toString(),
                            result, listener);
                    if (success) {
                        // The screenshot is taken while the registration screen is still shown, so
                        // the saved image contains the username and password. Toasts go through
                        // runOnUiThread because this callback is not assumed to run on the main
                        // thread.
                        if(Utils.PermissionUtil.checkImagePermission(context)) {
                            screenshot_pic(context);
                            context.runOnUiThread(()->{
                                Toast.makeText(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_you_account_pwd_success_save_album")), Toast.LENGTH_LONG).show();
                            });
                        } else {
                            context.runOnUiThread(()->{
                                Toast.makeText(context, GameSdkImpl.getInstance().mApplicationContext.getResources().getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_storage_permissions_missing")), Toast.LENGTH_LONG).show();
                            });
                        }
                        // Called after the screenshot attempt whether or not the image permission
                        // was granted.
                        loginResultListener.success();
                    } else {
                        loginResultListener.failure(1);
                    }
                }
            });
        }
    }
    /**
     * Captures the window's decor view as a PNG with a random UUID name. On API 30 and above it
     * writes through a MediaStore entry under DCIM/Camera; below that it writes a file into the
     * public DCIM folder and then asks the media scanner to index it. It returns without saving
     * when the drawing cache is null, when the MediaStore insert returns null, or when the stream
     * cannot be opened.
     */
    public void screenshot_pic(Activity context){
        //获取当前界面视图
        View view = context.getWindow().getDecorView();
        //允许获取缓存
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        //获取缓存图片
        Bitmap cache = view.getDrawingCache();
        if(cache == null){
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(cache);
        //随机生成文件名
        String fileName = UUID.randomUUID().toString().trim();
        OutputStream fos = null;
        String imgPath = null;
        FLogger.d("保存截屏！");
        // VERSION_CODES.R is API level 30.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            ContentValues contentValues=new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,fileName);
            // The RELATIVE_PATH and MIME_TYPE columns place the entry under DCIM/Camera and mark
            // it as PNG, so DISPLAY_NAME needs no extension here.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,"DCIM/Camera");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE,"image/png");
            ContentResolver resolver=context.getContentResolver();
            Uri uri=resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
            if(uri==null){return;}

            try {
                FLogger.d("保存路径为="+uri);
                fos= resolver.openOutputStream(uri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }else {
            File parentFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String parentPath = parentFile.getPath();
            // Only this branch sets imgPath, and the scan call at the end checks it to run only
            // for files written this way.
            imgPath = parentPath + "/" +fileName+".png";

            File file = new File(imgPath);
            // A file with the same UUID name is deleted before a new stream is opened on that
            // path.
            if(file.exists()){
                file.delete();
            }
            try {
                FLogger.d("保存路径为="+imgPath);
                fos = new FileOutputStream(file);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // fos stays null when the FileOutputStream could not be created; in that case nothing is
        // written.
        if (fos != null) {
            //把位图的压缩信息写入到字节流中 100表示不压缩
            bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (imgPath != null) {
                // The media scanner is needed only for the direct file path; the MediaStore branch
                // already created the gallery entry through insert.
                MediaScannerConnection.scanFile(context, new String[] { imgPath },null, null );
            }
        }
    }
}
