/*
 * Works as a launch screen that forwards to the game's main activity, whose class name is read
 * from manifest meta-data under ALD_GAME_MAIN_ACTIVITY. onCreate calls launcherActivity before
 * super.onCreate, so the main activity is started and this one finished without any content view
 * being set. Helpers build either a white logo screen or a centered video splash, and each route
 * leads back to the same launcherActivity call. For the logo, onWindowFocusChanged waits showTime
 * before launching. For the video, the SplashVideoView callback launches after playback completes.
 * handle is cleared in onDestroy so no delayed launch outlives the activity.
 */
package com.cybenia.user.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.cybenia.common.callback.ResultCallBack;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.ManifestUtils;
import com.cybenia.common.util.futils.FLogger;

import java.util.List;

public class AldSplashActivity extends Activity {
    private Handler handle;
    /**
     * Delay in milliseconds that onWindowFocusChanged waits before launching the main activity.
     */
    private int showTime = 1500;
    /**
     * Only a LinearLayout, the type initSplashImageView returns, triggers the delayed launch in
     * onWindowFocusChanged.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so startActivity and finish are issued while the activity is
        // still being created, and no layout is set on this path.
        launcherActivity();
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handle != null) {
            // A null token removes every pending callback and message, so a launch posted from
            // onWindowFocusChanged cannot fire after the activity is gone.
            handle.removeCallbacksAndMessages(null);
            handle = null;
        }
        FLogger.d("AldSplashActivity onDestroy");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (view instanceof LinearLayout) {
            // Focus can change more than once (gained, then lost), and each change posts another
            // delayed launch. handle must be non-null by the time this runs.
            handle.postDelayed(() -> {
                FLogger.d("AldSplashActivity onWindowFocusChanged()");
                launcherActivity();
            }, showTime);
        }
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // With IMMERSIVE, the navigation bar stays hidden while the user interacts and comes
            // back only after a swipe from the screen edge.
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.setAttributes(params);
        }
    }


    private View initSplashVideoView() {
        SplashVideoView splashVideoView = new SplashVideoView(this);
        // Success and failure both lead to launcherActivity, so the game starts on either outcome
        // the callback reports.
        splashVideoView.showSplashView(this, new ResultCallBack() {
            @Override
            public void onSuccess(String msg) {
                FLogger.d("splashVideoView onSuccess msg=" + msg);
                launcherActivity();
            }

            @Override
            public void onFailed(String msg) {
                FLogger.d("splashVideoView onFailed msg=" + msg);
                launcherActivity();
            }
        });
        return splashVideoView;
    }


    private View initSplashImageView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.WHITE);
        // The 50-pixel side padding is in raw pixels, not dp, so the margin around the logo looks
        // smaller on denser screens.
        linearLayout.setPadding(50, 0, 50, 0);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageView.setImageResource(Utils.ResUtil.getResId(this, "drawable", "ald_vt_logo"));
        linearLayout.addView(imageView);
        return linearLayout;
    }

    private void launcherActivity() {
        FLogger.d("SplashView launcherActivity");
        Intent intent = new Intent();
        // setClassName needs the fully qualified class name of an activity in this package, and
        // the meta-data value is used as it stands. finish() then takes the splash off the back
        // stack, so Back from the game does not return to it.
        intent.setClassName(getPackageName(), ManifestUtils.getMetaData(this, "ALD_GAME_MAIN_ACTIVITY"));
        startActivity(intent);
        finish();
    }


    /**
     * Builds an implicit intent whose action is the application's package name and reports whether
     * any activity declares that action with the default category. The context argument only
     * supplies the package manager.
     */
    public boolean isIntentExisting(Context context) {
        String packageName = getApplication().getPackageName();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(packageName);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (resolveInfo.size() > 0);
    }

    /**
     * A RelativeLayout that centers the video in an 800 by 800 pixel box, with a same-size cover
     * view that is shown when playback ends.
     */
    public static class SplashVideoView extends RelativeLayout {
        VideoView splashVideoView;
        View whiteView;
        int backgroundColor;


        public SplashVideoView(Context context) {
            super(context);
        }

        /**
         * Created when the view is constructed, so its runnables run on the thread that built the
         * view.
         */
        Handler mVideoViewHandler = new Handler();


        public void showSplashView(Activity activity, ResultCallBack callBack) {
            // One color is shared by the layout background, the cover view and the video
            // background after completion, so the end of playback shows a single flat color.
            backgroundColor = Color.parseColor("#FEFEFE");
            whiteView = new View(activity);
            whiteView.setBackgroundColor(backgroundColor);
            whiteView.setVisibility(GONE);
            splashVideoView = initVideoView(activity, callBack);
            LayoutParams layoutParams = new LayoutParams(800, 800);
            layoutParams.addRule(CENTER_IN_PARENT);

            setBackgroundColor(backgroundColor);
            addView(splashVideoView, layoutParams);
            // Both children use the same centered 800 by 800 box, so the cover matches the video
            // area exactly.
            addView(whiteView, layoutParams);

        }


        public VideoView initVideoView(Activity activity, ResultCallBack callBack) {
            VideoView splashVideoView = new VideoView(activity);
            // An android.resource URI built from the package name and the raw resource id looked
            // up by name.
            Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + Utils.ResUtil.getResId(activity, "raw", "ald_sp"));
            splashVideoView.setVideoURI(uri);
            // seekTo takes milliseconds, so this asks for playback to begin 2 ms in.
            splashVideoView.seekTo(2);
            splashVideoView.setFocusable(true);
            splashVideoView.setZOrderOnTop(true);
            splashVideoView.requestFocus();
            splashVideoView.setBackgroundColor(Color.WHITE);
            splashVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only after the media is prepared. The info listener added
                    // here returns true for every info event, marking each one as handled.
                    splashVideoView.start();
                    FLogger.d("splashVideoView onPrepared");
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });
                }
            });
            splashVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {


                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    FLogger.d("splashVideoView what=" + what + "extra=" + extra);
                    // Returning true tells MediaPlayer the error is handled, so VideoView shows no
                    // error dialog and does not go on to call the completion listener.
                    return true;
                }
            });
            splashVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The video background and the cover switch to the flat color first. Then
                    // mVideoViewHandler waits 100 ms before callBack.onSuccess is called with an
                    // empty message.
                    splashVideoView.setBackgroundColor(backgroundColor);
                    whiteView.setVisibility(VISIBLE);
                    mVideoViewHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess("");
                        }
                    }, 100);


                }
            });
            return splashVideoView;
        }
    }

}
