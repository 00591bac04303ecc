/*
 * Demo screen that drives the game SDK manager: onCreate inflates the layout, wires the buttons in
 * initView, then initialises the AldGameManger singleton with one SDKCallback that receives the
 * init, login, logout, exit and pay results. A background thread fetches a text response over HTTP
 * and shows it beside the device model and manufacturer. A successful login stores the user id in
 * uid, which the pay button and the role reports read later, together with productId, which a text
 * watcher keeps in step with the pay field. Lifecycle, key, window, activity-result and permission
 * events are forwarded to the same manager, and the back key goes through manger.exit, whose
 * onExit callback finishes the activity.
 */
package com.cybenia.overseas.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.Extend;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.sdk.model.RoleData;
import com.pokemon66.ld.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Demo
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Public, static and not final; some logs use it, while others use their own literal tags such
     * as "ald_game".
     */
    public static String TAG = "AldDemo";
    /**
     * UI
     */
    View contentView;
    /**
     * Appended to the literal "roleName" in roleDataUp, so every role report carries the name
     * "roleNameroleId".
     */
    private String rangeRoleId = "roleId";
    private AldGameManger.SDKCallback sdkCallback;
    /**
     * Stays empty until onLoginFinished reports success, so a pay request or role report sent
     * before login carries an empty uid.
     */
    private String uid = "";
    /**
     * Kept equal to the full text of the pay field by the watcher in initView; while it is empty
     * the pay request falls back to a fixed product id.
     */
    private String productId = "";
    private AldGameManger manger;
    TextView textView;

    /**
     * The system UI flags are set before super.onCreate and setContentView, and the manager is
     * initialised only after initView has bound the views and started the network thread.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        //全屏显示
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);

        // With a null root and attachToRoot false, the returned view is the root of the layout
        // itself, and it becomes the content view two lines below.
        contentView = getLayoutInflater().inflate(R.layout.ld_account_coupons_item, null, false);
        super.onCreate(bundle);
        setContentView(contentView);

        initView();
        //SDK初始化
        manger = AldGameManger.getInstance();
        // One callback object handles every SDK result for this screen; its methods are the only
        // place where uid is set and where the activity finishes itself.
        sdkCallback = new AldGameManger.SDKCallback() {
            /**
             * 初始化回调
             * @param isSuccess false 初始化失败 true 初始化成功
             */
            @Override
            public void onInitFinished(boolean isSuccess) {
                if (isSuccess) {
                    Log.d("ald_game", "初始化成功");
                }else{
                    Log.d("ald_game", "初始化失败");
                }
            }

            /**
             *登陆回调
             * @param status false 登陆失败 true 登陆成功
             * @param userData 用户信息
             */
            @Override
            public void onLoginFinished(boolean status, AldUserData userData) {
                if (status) {
                    Log.d("ald_game", "登入成功");
                    //登陆成功获取用户信息
                    uid = userData.getUserId();
                    // These getters are called only for their return values, which are discarded;
                    // only the user id is kept.
                    userData.getSign();
                    userData.getTimestamp();
                    userData.getUserName();
                    Log.d(MainActivity.TAG, "登入成功 "+ userData.toString());
                }
            }

            /**
             * 注销回调
             */
            @Override
            public void onLogout() {
                Log.d("ald_game", "登出成功");
            }

            /**
             * 退出回调
             * @param isSuccess true 退出成功
             */
            @Override
            public void onExit(boolean isSuccess) {
                if (isSuccess) {
                    Log.d("ald_game", "退出游戏");
                    // This is the end of the back-key path: onKeyDown calls manger.exit, and the
                    // activity closes only once the SDK reports a successful exit here.
                    MainActivity.this.finish();
                }
            }

            /**
             * 支付回调
             * @param status false 支付失败 true 支付成功
             * @param orderInfo 商品订单
             */
            @Override
            public void onPayFinished(boolean status, OrderInfo orderInfo) {
                if (status) {
                    Log.d(MainActivity.TAG, "充值成功 ");
                }
            }
        };
        // Passes this activity and the callback above; init, login, logout, exit and pay results
        // all arrive through that callback.
        manger.init(this, sdkCallback);
    }

    /**
     * Blocking network call, so it runs on the worker thread started in initView; the label update
     * is posted back to the UI thread with runOnUiThread.
     */
    public void getNetIp() {
        try {
            URL infoUrl = new URL("https://cdid.c-ctrip.com/model-poc2/h");
            URLConnection connection = infoUrl.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            StringBuilder builder;
            // On any status other than 200 nothing is shown, and the label keeps the model and
            // manufacturer text set in initView.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inStream = httpConnection.getInputStream();
                // The body is decoded as gb2312, and readLine strips line breaks, so a body of
                // several lines is joined with no separator in between.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "gb2312"));
                builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                inStream.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // builder is assigned only once before this lambda is created, so the
                        // runnable can capture it.
                        textView.setText("model："+ Build.MODEL.toString() + "  厂商："+Build.MANUFACTURER +"  IP:"+ builder.toString());
                    }
                });
            }

        } catch (IOException e) {
            // Connection and read failures are only printed, and the label stays as it was.
            e.printStackTrace();
        }
    }

    private void initView() {
        // The same view is registered for clicks further down, but its id has no case in onClick,
        // so clicks on it reach the default branch.
        textView = findViewById(R.id.browser_actions_menu_item_text);
        textView.setText("model："+ Build.MODEL.toString() + "  厂商："+Build.MANUFACTURER);
        // A new unmanaged thread is started on each onCreate, so a recreated activity fetches the
        // address again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNetIp();
            }
        }).start();

        findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exception is thrown on the UI thread and is not caught anywhere in this
                // class, so the click ends the process.
                throw new RuntimeException("Test Crash");
            }
        });

        // All of these views share the one onClick below, which dispatches on the view id; the ids
        // view_tree_lifecycle_owner, view_tree_saved_state_registry_owner, unknown, up, useLogo
        // and browser_actions_menu_item_text have no case there and do nothing.
        findViewById(R.id.ald_email_code).setOnClickListener(this);
        findViewById(R.id.ald_forget_2_verity_code_edt).setOnClickListener(this);
        findViewById(R.id.ald_float_main).setOnClickListener(this);
        findViewById(R.id.ald_float_switch_accout).setOnClickListener(this);
        findViewById(R.id.ald_forget_3_updatepwd_pwd1).setOnClickListener(this);
        findViewById(R.id.ald_forget_2_get_code).setOnClickListener(this);
        findViewById(R.id.ald_forget_2_verity).setOnClickListener(this);
        findViewById(R.id.ald_forget_2_verity_confirm).setOnClickListener(this);
        findViewById(R.id.ald_forget_3_confirm_btn).setOnClickListener(this);
        findViewById(R.id.ald_forget_3_updatepwd).setOnClickListener(this);
        findViewById(R.id.ald_float_customer_serices).setOnClickListener(this);
        findViewById(R.id.ald_float_bt).setOnClickListener(this);
        findViewById(R.id.fragment_container_view_tag).setOnClickListener(this);
        findViewById(R.id.ald_forget_1_account_edt).setOnClickListener(this);
        findViewById(R.id.browser_actions_menu_item_text).setOnClickListener(this);
        findViewById(R.id.search_src_text).setOnClickListener(this);
        findViewById(R.id.tabMode).setOnClickListener(this);
        EditText edittextPay = findViewById(R.id.ald_forget_1_account);
        findViewById(R.id.view_tree_lifecycle_owner).setOnClickListener(this);
        findViewById(R.id.view_tree_saved_state_registry_owner).setOnClickListener(this);
        findViewById(R.id.unknown).setOnClickListener(this);
        findViewById(R.id.up).setOnClickListener(this);
        findViewById(R.id.useLogo).setOnClickListener(this);



        /**
         * edittextPay在框里输入的商品ID
         */
        edittextPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit and copies the whole field, so clearing the field resets
                // productId to empty.
                productId = editable.toString();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling never finishes the
        // activity; closing is left to onExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            manger.exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The manager is notified before super.onStart here, while onStop and onDestroy notify it
     * after the superclass call.
     */
    @Override
    protected void onStart() {
        manger.onStart(this);
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reaches the manager through getInstance() rather than the manger field.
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
        super.onNewIntent(intent);

    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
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
        manger.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the manager first; request code 8002 only adds a log line
        // on top of that.
        if (requestCode == 8002) {
            Log.d("Ald", "facebook分享页面返回");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        manger.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void addrPop() {
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
        alertdialogbuilder.setMessage("您确认要退出程序");
        alertdialogbuilder.setPositiveButton("确定", null);
        alertdialogbuilder.setNeutralButton("取消", null);
        AlertDialog alertDialog = alertdialogbuilder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The switch works on R.id constants; ids with no case fall through to the default branch
        // and are ignored.
        int id = v.getId();

        switch (id) {
            case R.id.ald_float_main: {
                // The login result comes back through onLoginFinished, which fills uid.
                manger.login(this);
                break;

            }
            case R.id.ald_float_switch_accout: {
                manger.logout(this);
                break;
            }

            // Clicking here starts a pay request with fixed test values; uid comes from the login
            // and the product id from the pay field (com.test while it is empty).
            case R.id.ald_forget_1_account_edt: {
                //支付
                OrderInfo payInfo = new OrderInfo();
                payInfo.setServerId("1");
                payInfo.setServerName("遊戲服務器1");
                payInfo.setRoleId("123456");
                payInfo.setRoleName("roleName" + "roleId");
                payInfo.setRoleLevel("1");
                payInfo.setProductDesc("商品描述");
                payInfo.setProducId(TextUtils.isEmpty(productId) ? "com.test" : productId);
                payInfo.setCallbackURL("callbackUrl");
                payInfo.setCallbackInfo("透传参数");
                // The amount is fixed at 0.99 whatever product id is sent.
                payInfo.setAmount(0.99);
                payInfo.setCpOrderId("cp_order_id");
                payInfo.setProductName("60元寶");
                payInfo.setUid(uid);
                manger.pay(this, payInfo, new AldGameManger.AldPayCallback() {
                    @Override
                    public void payResult(boolean isSuccess) {

                    }
                });
                break;
            }
            //email绑定
            case R.id.ald_email_code: {
                manger.bindAccount();
                break;
            }
            case R.id.ald_forget_3_updatepwd_pwd1: {
                //重新登陆
                manger.reLogin(this);
                break;
            }
            case R.id.ald_forget_2_get_code: {
                //角色创建
                roleDataUp(0);
                break;
            }
            case R.id.ald_forget_2_verity: {
                //角色登陆
                roleDataUp(1);

                break;
            }
            case R.id.ald_forget_2_verity_code_edt: {
                //游戏登出
                roleDataUp(3);
                break;
            }
            case R.id.ald_forget_2_verity_confirm: {
                //角色等级提升
                roleDataUp(2);
                break;

            }
            case R.id.ald_forget_3_confirm_btn: {
                facebookShare();
                break;
            }
            case R.id.ald_forget_3_updatepwd: {
                facebookShareImg();
                break;
            }

            //跳转客服
            case R.id.ald_float_customer_serices: {
                facebookFansHome();
                break;
            }
            case R.id.ald_float_bt:{
                manger.trackEvent(getApplicationContext(),"trackEvent","",false);
                break;
            }
            case R.id.tabMode:{
                manger.launchReviewFlow(this);
                break;
            }
            case R.id.search_src_text:{
                // The success result is shown through runOnUiThread, so the dialog is built on the
                // UI thread even when the list arrives on another thread.
                manger.productDetails(new AldGameManger.ProductDetailsCallback() {
                    @Override
                    public void success(List<ProductDetails> list) {
                        Log.d("TAG", "success: "+list.toString());
                        runOnUiThread(()->{
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            //自定义对话框的标题
                            builder.setTitle("")
                                    .setNegativeButton("关闭", (dialogInterface, which) -> {
                                        dialogInterface.dismiss();
                                    });
                            //自定义对话框的具体消息
                            builder.setMessage(list.toString());
                            //使用构建器创建出对话框对象
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        });
                    }

                    @Override
                    public void failure(int code, String msg) {
                        runOnUiThread(()->{

                        });

                    }
                });
                break;
            }
            case R.id.fragment_container_view_tag:
                // This case has no braces and ends at the break below; it is the last case before
                // default.
                manger.headPortrait(new AldGameManger.headPortraitCallback() {
                    @Override
                    public void result(Uri resultUri) {
                        // TextUtils.isEmpty treats both a null and an empty path as empty, so the
                        // image is set only when the Uri has a path.
                        if(!TextUtils.isEmpty(resultUri.getPath())){
                            ImageView imageView = findViewById(R.id.forever);
                            imageView.setImageURI(resultUri);
                            Log.d("ald_game headPortrait",resultUri.getPath());
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the activity together with the focus flag, so the manager can act on this screen
        // each time it gains or loses focus.
        manger.onWindowFocusChanged(hasFocus,this);
    }

    /***
     * @param type:0:角色创建;1角色登陆;2:等级提升;3:角色登出
     */
    private void roleDataUp(int type) {
        // Every report sends the same fixed role values, with only uid taken from the login; a
        // type outside 0 to 3 builds the object and sends nothing.
        RoleData roleData = new RoleData();
        roleData.setRoleId("123456");
        roleData.setUid(uid);
        roleData.setRoleName("roleName" + rangeRoleId);
        roleData.setRoleLevel("1");
        roleData.setServerId("1");
        roleData.setServerName("遊戲服務器1");
        roleData.setBalance("100");
        roleData.setVipLevel("1");
        // For example, type 2 skips the first two branches and calls roleLevelUp with this
        // roleData.
        if (type == 0) {
            manger.roleCreate(this, roleData);
        } else if (type == 1) {
            manger.roleLogin(this, roleData);
        } else if (type == 2) {
            manger.roleLevelUp(this, roleData);
        } else if (type == 3) {
            manger.roleLogout(this, roleData);
        }

    }


    private void facebookShare() {
    }

    private void facebookShareImg() {
    }

    private void facebookFansHome() {
    }

    private void transferToAppStore(){
        Extend extend = Extend.getInstance();
        if(extend.isFunctionSupported(105)){
            extend.callFunctionWithParamsCallBack(this, 105, new ExtendCallBack() {
                @Override
                public void onSuccess(Object... objects) {

                }

                @Override
                public void onFailed(Object... objects) {

                }
            });
        }else{
            Log.d("main", "==========暂不支持功能");
        }
    }
}
