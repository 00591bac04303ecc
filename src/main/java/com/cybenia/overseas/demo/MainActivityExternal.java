/*
 * Demo Activity that drives the game SDK's singleton manager through its public calls from a
 * screen of buttons. onCreate builds a callback whose successful init starts login at once. A
 * successful login stores the user id in uid, which later pay orders and role reports carry.
 * Lifecycle, result, permission, focus and window-attach events are forwarded to the manager, and
 * the back key hands exit to it, so the activity finishes only when onExit reports true. A worker
 * thread fetches a text response for the device label, and the pay field's text is kept in
 * productId for the next order.
 */
package com.cybenia.overseas.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lp.overseas.sdk.external.AldGameManger;
import com.lp.overseas.sdk.external.Extend;
import com.lp.overseas.sdk.external.callback.ExtendCallBack;
import com.lp.overseas.sdk.external.conts.AldUserHolder;
import com.lp.overseas.sdk.external.model.AldUserData;
import com.lp.overseas.sdk.external.model.OrderInfo;
import com.lp.overseas.sdk.external.model.ProductDetails;
import com.lp.overseas.sdk.external.model.RoleData;
import com.lp.overseas.sdk.util.ToastManage;
import com.lp.overseas.sdk.util.device.ManifestUtils;
import com.lp.overseas.sdk.util.encoder.AesUtil;
import com.lp.overseas.sdk.util.futils.FLogger;
import com.pokemon66.ld.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Implements OnClickListener so one onClick switch handles most buttons registered in initView;
 * the crash-test button uses its own listener instead.
 */
public class MainActivityExternal extends Activity implements View.OnClickListener{
    /**
     * Appended to the literal "roleName" in roleDataUp, so every reported role is named
     * "roleNameroleId".
     */
    private String rangeRoleId="roleId";
    /**
     * Empty until a login callback with state code 0 sets it; pay orders and role reports sent
     * before that carry the empty string.
     */
    private String  uid="";
    private String  productId="";
    /**
     * Assigned in onCreate before init, and every lifecycle forward dereferences it, so later
     * lifecycle methods rely on onCreate having run first.
     */
    private AldGameManger manger;
    private AldGameManger.SDKCallback sdkCallback;
    TextView textView;
    /**
     * Read at tap time by the OAID click handler and copied to the clipboard.
     */
    String oaid=" ";

    View contentView;
    /**
     * The order matters here: system UI flags and the inflated layout come before super.onCreate,
     * then the view is attached and Crashlytics set up. After that the click handlers and views
     * are wired, and only then is the SDK callback built and init called, so init results reach a
     * fully built screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Reads the window attributes and writes the same object back with no field changed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);


         // With no parent, the root's layout_ attributes are not applied at inflation;
         // setContentView then gives the root match-parent size.
         contentView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // Turns off automatic crash collection, then tags the session with a fixed user id.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        FirebaseCrashlytics.getInstance().setUserId("1433223");
        // Must follow setContentView, since it looks up the OAID view in the inflated layout.
        OAID();

        try {
            // Logs a Base64 SHA-1 digest of each signing certificate of the named package; if that
            // package is absent or the algorithm is missing, the exception is swallowed and
            // nothing is logged.
            PackageInfo info = getPackageManager().getPackageInfo("com.qzrygat.gp", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update((signature.toByteArray()));
                Log.e("HashKey ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        // Also needs the content view set; it starts the IP-fetch thread and registers the
        // buttons.
        initView();
        manger=AldGameManger.getInstance();
        // Built before init, and init is the last call in onCreate, so every callback method finds
        // manger already assigned.
        sdkCallback=new AldGameManger.SDKCallback() {
            @Override
            public void onInitFinished(boolean isSuccess) {
                // A successful init starts login right away, so the login button is only needed
                // for later attempts.
                if (isSuccess){
                    manger.login(MainActivityExternal.this);
                    //初始化成功
                    Log.d("ald_game","初始化成功");
                }else{
                    Log.d("ald_game","初始化失败");
                }
            }

            @Override
            public void onLoginFinished(AldUserData aldUserData, AldUserHolder aldUserHolder) {
                // State code 0 is handled as success and 3 only logs the holder's message; any
                // other code is ignored.
                if(aldUserHolder.getStateCode()==0){//登陆成功
                    Log.d("ald_game","登入成功");
                    //进入到自己的游戏内
                    uid=aldUserData.getUserId();

                    String sign = aldUserData.getSign();
                    String timestamp = aldUserData.getTimestamp();
                    String userName = aldUserData.getUserName();
                    String cp_user_id = aldUserData.getCp_user_id();
                    if(cp_user_id.equals("")){
                    }else if(TextUtils.isEmpty(cp_user_id)){
                    }
                    String openType = aldUserData.getOpenType();
                    FLogger.d("登入成功 "+aldUserData.toString());
                    // Shows the success toast only when uid and sign are non-empty and at least
                    // one of timestamp or userName is non-empty. For example, uid "u1", sign "s",
                    // timestamp "" and userName "n" passes, while an empty sign gives the error
                    // toast.
                    if(!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(sign)&&
                            (!TextUtils.isEmpty(timestamp)|| !TextUtils.isEmpty(userName))){
                        ToastManage.ToastMessage(MainActivityExternal.this, "登入成功:"+aldUserData.toString(), Toast.LENGTH_SHORT);
                    }else{
                        ToastManage.ToastMessage(MainActivityExternal.this, "登入成功 参数出错 :"+aldUserData.toString(), Toast.LENGTH_SHORT);
                    }
                }else if(aldUserHolder.getStateCode()==3){
                    Log.d("ald_game",aldUserHolder.getMsg());
                }
            }

            @Override
            public void onLogout() {
                //退出登入成功
                Log.d("ald_game","登出成功");
            }

            @Override
            public void onExit(boolean isExit) {
                if (isExit){
                    //退出游戏
                    Log.d("ald_game","退出游戏");
                    // The only place the activity closes itself; onKeyDown merely asks the
                    // manager, which reports back here.
                    finish();
                }
            }
        };
        //sdk初始化
        manger.init(this,sdkCallback);
    }

    /**
     * View.post queues the runnable until the decor view is attached, so getRootWindowInsets is
     * read from an attached window.
     */
    private void detect(){
        final View decorView = getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                // Null insets or a missing cutout mean there is nothing to report, so it returns
                // without logging.
                if (windowInsets == null) {
                    return;
                }
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    return;
                }
                Log.e("yzt","安全区域距离屏幕左边的距离>>>" + displayCutout.getSafeInsetLeft());
                Log.e("yzt","安全区域距离屏幕右部的距离>>>" +displayCutout.getSafeInsetRight());
                Log.e("yzt","安全区域距离屏幕顶部的距离>>>" + displayCutout.getSafeInsetTop());
                Log.e("yzt","安全区域距离屏幕底部的距离>>>" + displayCutout.getSafeInsetBottom());
                List<Rect> rects = displayCutout.getBoundingRects();
                // A null or empty list of bounding rects is logged as no cutout; otherwise the
                // count and each rect are logged.
                if (rects == null || rects.size() == 0) {
                    Log.e("yzt","不是刘海屏");
                } else {
                    Log.e("yzt","刘海屏数量>>>" + rects.size());
                    for (Rect rect : rects) {
                        Log.e("yzt", "刘海屏区域>>>" + rect);
                    }
                }
            }
        });
    }

    /**
     * 获取当前外网IP
     */
    public void getNetIp() {
        // Does blocking network I/O, so it runs on the worker thread started in initView; on the
        // main thread Android would throw NetworkOnMainThreadException.
        try {
            URL url = new URL("https://cdid.c-ctrip.com/model-poc2/h");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only an HTTP 200 updates the label; any other status leaves the model and maker text
            // set by initView.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                // The body is decoded as GB2312.
                InputStreamReader streamReader = new InputStreamReader(is, "gb2312");
                BufferedReader br = new BufferedReader(streamReader);
                StringBuilder builder = new StringBuilder();
                String line;

                // Lines are joined with no separator, so a body with lines "a" and "b" becomes
                // "ab".
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                is.close();
                // The TextView may only be touched on the UI thread, so the result is posted
                // there.
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        textView.setText("model："+Build.MODEL.toString()+"  厂商："+Build.MANUFACTURER+"  IP:"+builder.toString());
                    }
                });
            }
        } catch (IOException e) {
            // Any IOException, including a failed connect, is only printed, and the label keeps
            // its earlier text.
            e.printStackTrace();
        }
    }
    /**
     * Called from onCreate after setContentView; each lookup here expects the id to exist in
     * activity_main, or setOnClickListener would be called on null.
     */
    private void initView() {
        textView = findViewById(R.id.device_name);
        textView.setText("model："+Build.MODEL.toString()+"  厂商："+Build.MANUFACTURER);
        // Keeps getNetIp's network call off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetIp();
            }
        }).start();

        findViewById(R.id.test_firebase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Thrown on the UI thread and caught nowhere, so the app process terminates.
                throw new RuntimeException("Test Crash");
            }
        });
        // Passing this routes these taps into the shared onClick switch.
        findViewById(R.id.ald_bind_user).setOnClickListener(this);
        findViewById(R.id.app_external_role_logout).setOnClickListener(this);
        findViewById(R.id.app_external_login).setOnClickListener(this);
        findViewById(R.id.app_external_logout).setOnClickListener(this);
        findViewById(R.id.app_external_switch_account).setOnClickListener(this);
        findViewById(R.id.app_external_role_create).setOnClickListener(this);
        findViewById(R.id.app_external_role_login).setOnClickListener(this);
        findViewById(R.id.app_external_role_up_level).setOnClickListener(this);
        //facebook功能
        findViewById(R.id.app_external_share_).setOnClickListener(this);
        //设置分享图片
        findViewById(R.id.app_external_share_image).setOnClickListener(this);
        //FaceBook游戏专页
        findViewById(R.id.app_external_fans_home).setOnClickListener(this);
        findViewById(R.id.app_external_appstore).setOnClickListener(this);
        findViewById(R.id.head_image1).setOnClickListener(this);
        findViewById(R.id.app_external_pay_button).setOnClickListener(this);
        findViewById(R.id.device_name).setOnClickListener(this);

        findViewById(R.id.product_details).setOnClickListener(this);
        findViewById(R.id.reviews).setOnClickListener(this);


        // Shows the ids ManifestUtils reads for this app.
        TextView cfg = findViewById(R.id.app_cfg);
        cfg.setText("AppId=" + ManifestUtils.getAppId(this) +
                "  GameId=" + ManifestUtils.getGameId(this) +
                "  ChannelId=" + ManifestUtils.getChannelId(this));

        EditText editText=findViewById(R.id.app_external_pay);

        findViewById(R.id.show_banner_ad).setOnClickListener(this);

        findViewById(R.id.show_open_ad).setOnClickListener(this);
        findViewById(R.id.show_ad_interst).setOnClickListener(this);

        findViewById(R.id.show_ad_reward).setOnClickListener(this);
        findViewById(R.id.show_ad_reward_inster).setOnClickListener(this);


        // Only afterTextChanged does work; the other two methods exist because TextWatcher
        // requires them.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // productId always holds the current text of the pay field; it is empty until the
                // user types, and the pay button sends whatever it holds at that moment.
                productId=s.toString();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handed to the manager's exit flow; the activity closes only if
        // onExit(true) arrives.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            manger.exit(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStart() {
        // onStart, onResume and onPause forward to the manager before calling super, while onStop
        // and onDestroy forward after it.
        manger.onStart(this);//调用onStart 方法
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses getInstance() here, the same call that assigned manger in onCreate.
        AldGameManger.getInstance().onAttachedToWindow();

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AldGameManger.getInstance().onDetachedFromWindow();


    }
    @Override
    protected void onResume() {
        manger.onResume(this);
        super.onResume();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent, onRestoreInstanceState and onSaveInstanceState only call super, so uid and
        // productId are not saved and start empty again after the activity is recreated.
        super.onNewIntent(intent);
    }
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onPause() {
        manger.onPause(this);
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        manger.onDestroy(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        manger.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result, so screens the SDK opened can report back to it.
        manger.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the manager after the framework handles them.
        manger.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both buttons have null listeners, so a tap on either only dismisses the dialog.
     */
    private void addrPop() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("您确认要退出程序");

        dialog.setPositiveButton("确定", null);
        dialog.setNeutralButton("取消", null);

        dialog.create().show();
    }


    @Override
    public void onClick(View v) {
        // Ids with no case here fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.app_external_login:  //用户登录
                manger.login(this);
                break;
            case R.id.app_external_logout: //退出登录
                manger.logout(this);
                break;
            case R.id.app_external_switch_account: //切换登录
                manger.reLogin(this);
                break;
            case R.id.ald_bind_user: //用户绑定第三方
                manger.bindAccount();
                break;
            case R.id.head_image1:
                //修改头像
                manger.headPortrait(new AldGameManger.headPortraitCallback() {
                    @Override
                    public void result(Uri imgUri) {
                        // A URI with an empty path is ignored; otherwise the image is shown in
                        // head_image, not in head_image1, which started the request.
                        if (!TextUtils.isEmpty(imgUri.getPath())){
                            ImageView imgImageView = findViewById(R.id.head_image);
                            imgImageView.setImageURI(imgUri);
                            Log.d("ald_game headPortrait",imgUri.getPath());

                        }

                    }
                });
                break;
            case R.id.app_external_role_create:
                // The values 0 to 3 select create, login, level-up and logout in roleDataUp.
                roleDataUp(0);
                break;
            case R.id.app_external_role_login:
                roleDataUp(1);
                break;
            case R.id.app_external_role_up_level:
                roleDataUp(2);
                break;
             case R.id.app_external_role_logout:
                 roleDataUp(3);
                break;
            case R.id.app_external_share_:
                facebookShare();
                break;
            case R.id.app_external_share_image:
                facebookShareImg();
                break;
            case R.id.app_external_fans_home:
                facebookFansHome();
                 break;
            case R.id.app_external_appstore:
                // Sends a tracking event through the manager rather than calling
                // transferToAppStore.
                manger.trackEvent(getApplicationContext(),"trackEvent","",false);
                break;
            case R.id.app_external_pay_button://支付
                // Every order field except productId and uid is a fixed demo value; productId
                // comes from the pay field and uid from the last successful login.
                OrderInfo orderInfo = new OrderInfo();

                orderInfo.setServerId("1");
                orderInfo.setServerName("遊戲服務器1");
                orderInfo.setRoleId("123456");
                orderInfo.setRoleName("roleNameroleId");
                orderInfo.setRoleLevel("1");
                orderInfo.setProductDesc("商品描述");
                orderInfo.setProducId(productId);
                orderInfo.setCallbackURL("callbackUrl");
                orderInfo.setCallbackInfo("透传参数");
                // The amount is passed as a double.
                orderInfo.setAmount(0.99);
                orderInfo.setCpOrderId("cp_order_id");
                orderInfo.setProductName("60元寶");
                orderInfo.setUid(uid);

                // The callback logs the same line whatever value success holds.
                manger.pay(this, orderInfo, new AldGameManger.AldPayCallback() {
                    @Override
                    public void payResult(boolean success) {
                        FLogger.d("payResult success");
                    }
                });

                break;
            case R.id.product_details: //查询当前可供购买产品的价格信息
                // Both outcomes go through runOnUiThread, so the toast and dialog are built on the
                // main thread whichever thread delivers the callback.
                manger.productDetails(new AldGameManger.ProductDetailsCallback() {
                    @Override
                    public void success(List<ProductDetails> skuDetails) {
                        Log.d("TAG", "success: "+skuDetails.toString());


                        runOnUiThread(()->{

                            ToastManage.ToastMessage(MainActivityExternal.this,"汇率查询成功");

                            //构建一个提示框
                            AlertDialog.Builder alert = new AlertDialog.Builder(MainActivityExternal.this);
                            //设置提示框的标题
                            alert.setTitle("")
                                    //设置关闭按钮
                                    .setNegativeButton("关闭" , (dialog, which) ->{dialog.dismiss(); } );
                            // The dialog body is the list's toString.
                            alert.setMessage(skuDetails.toString());

                            //显示提示框
                            alert.create().show();

                        });


                    }


                    @Override
                    public void failure(int i, String s) {
                        runOnUiThread(()->{

                            ToastManage.ToastMessage(MainActivityExternal.this,"汇率查询失败: i="+i +"  s="+s);
                        });
                    }
                });

                // 定义正式地址

                AesUtil aesUtil =new AesUtil();
                // Encrypts a fixed endpoint string, then logs the ciphertext and the result of
                // decrypting it back.
                String aesZhengshiAdr=aesUtil.getEncString("https://api.sdkvendor.example/");
                FLogger.d("正式地址:"+aesZhengshiAdr);
                FLogger.d("正式地址解码:"+aesUtil.getDesString(aesZhengshiAdr));

                break;
            case R.id.reviews:
                // Hands the review flow to the manager with this activity as host.
                manger.launchReviewFlow(MainActivityExternal.this);
                break;

        }
    }


    /**
     * Activity 焦点发生改变
     * @param hasFocus 是否切换顶层窗格
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Forwards the focus change to the manager together with this activity.
        super.onWindowFocusChanged(hasFocus);
        //传入焦点改变回调
        manger.onWindowFocusChanged(hasFocus,this);
    }

    //点击复制 OAID
    private void OAID(){
        // Only wires the click here; oaid is read each time the view is tapped.
        TextView oaidTextView = findViewById(R.id.oaid);
        oaidTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                // Concatenating with "" turns a null oaid into the text "null" rather than passing
                // null.
                cm.setText(oaid+"");
            }
        });
    }

    /**
     * Builds a RoleData from fixed values plus uid and reports it under the event chosen by type;
     * a type outside 0 to 3 builds the object but sends nothing.
     */
    private void roleDataUp(int type){
        RoleData roleData=new RoleData();

        roleData.setRoleId("123456");
        roleData.setUid(uid);
        roleData.setRoleName("roleName"+rangeRoleId);
        roleData.setRoleLevel("1");
        roleData.setServerId("1");
        roleData.setServerName("遊戲服務器1");
        roleData.setBalance("100");
        roleData.setVipLevel("1");
        if(type==0){
            //角色创建
            manger.roleCreate(this,roleData);
        }else if(type==1){
            //角色登錄
            manger.roleLogin(this,roleData);

        }else if(type==2){

            //角色升级
            manger.roleLevelUp(this,roleData);
        }else if(type==3){
            //角色登出
            manger.roleLogout(this,roleData);
        }


    }

    private void facebookShare(){
        // Each Extend method checks its numeric function id before calling it and only logs when
        // the id is unsupported; this one uses 101, and the next ones use 104, 103 and 105.
        if(Extend.getInstance().isFunctionSupported(101)){
            Extend.getInstance().callFunctionWithParamsCallBack(MainActivityExternal.this, 101, new ExtendCallBack() {
                @Override
                public void onFailed(Object... objects) {
                }
                @Override
                public void onSuccess(Object... objects) {
                }
            });
        }else{
            Log.d("main","==========暂不支持功能");
        }
    }
    private void facebookShareImg(){
        if(Extend.getInstance().isFunctionSupported(104)){
            Extend.getInstance().callFunctionWithParamsCallBack(MainActivityExternal.this, 104, new ExtendCallBack() {
                @Override
                public void onFailed(Object... objects) {
                    // Logs the first argument passed to the failure callback.
                    Log.d("main",objects[0].toString());
                }
                @Override
                public void onSuccess(Object... objects) {
                }
            });
        }else{
            Log.d("main","==========暂不支持功能");
        }
    }
    private void facebookFansHome(){
        // Same check-then-call pattern for id 103, with both callbacks empty.
        if(Extend.getInstance().isFunctionSupported(103)){
            Extend.getInstance().callFunctionWithParamsCallBack(MainActivityExternal.this, 103, new ExtendCallBack() {
                @Override
                public void onFailed(Object... objects) {

                }
                @Override
                public void onSuccess(Object... objects) {
                }
            });
        }else{
            Log.d("main","==========暂不支持功能");
        }
    }
    private void transferToAppStore(){
        // Same check-then-call pattern for id 105.
        if(Extend.getInstance().isFunctionSupported(105)){
            Extend.getInstance().callFunctionWithParamsCallBack(MainActivityExternal.this, 105, new ExtendCallBack() {
                @Override
                public void onFailed(Object... objects) {
                }
                @Override
                public void onSuccess(Object... objects) {

                }
            });
        }else{
            Log.d("main","==========暂不支持功能");
        }
    }
}
