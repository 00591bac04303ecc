/*
 * Hosts the account-binding screens in one activity whose whole content is a transparent,
 * full-size FrameLayout built in code. onCreate sets up that container and at once puts the main
 * binding fragment into it through rePlaceFragment, which is also how later screens are swapped
 * in. rePlaceFragment reads rootView, so it must not be called before onCreate has run. The screen
 * orientation comes from the shared GameSdkImpl instance.
 */
package com.cybenia.user.view.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.view.fragment.AccountBindMainFragment;

public class AccountBindActivity extends BaseActivity {
    private FrameLayout rootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(this);
        // The container is built in code, so it needs an id; a fragment transaction can only
        // target a view that has an id. The id is fixed, so fragments restored after the activity
        // is recreated find their container again.
        rootView.setId(android.R.id.primary);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        rootView.setLayoutParams(params);
        setContentView(rootView);
        rePlaceFragment(AccountBindMainFragment.newInstance());


    }

    @Override
    public int setOrientation() {
        // Read from the shared SDK instance on each call, so this screen follows whatever
        // orientation the SDK holds at that moment.
        return GameSdkImpl.getInstance().screenOrientation;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }





    /**
     * Whatever fragment is in the container is removed. The transaction is not added to the back
     * stack, so Back leaves the activity instead of returning to the previous fragment. The tag is
     * the simple class name, so two instances of one class share a tag. commit() throws
     * IllegalStateException if it runs after the activity state has been saved.
     */
    public void rePlaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(this.rootView.getId(), fragment, fragment.getClass().getSimpleName()
        );
        fragmentTransaction.commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
