/*
 * A dialog with a title, a list of seven fixed check labels shown through CheckDialogAdapter, and
 * an OK image. Clicks on the image are forwarded to a listener set with setBtOnclickListener. The
 * dialog never dismisses itself, so that is left to the listener. The list, the state map and the
 * adapter are public, so callers can change their contents after construction.
 */
package com.cybenia.user.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybenia.common.util.Utils;
import com.cybenia.user.view.adapter.CheckDialogAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckWindowDialog extends Dialog implements View.OnClickListener {

    private TextView tittle;
    private View mView;
    private ListView listView;
    public ImageView button;
    private View.OnClickListener listener;
    public List<String> mList;
    /**
     * Starts empty and is handed to the adapter along with mList.
     */
    public Map<Integer, Boolean> stateMap;
    public CheckDialogAdapter dialogAdapter;
    private String [] checkItem={"初始化","登录","角色创建","角色登录","角色升级","切换账号","退出界面"};
    public CheckWindowDialog(Context context, String tittleString) {
        super(context);
        initView(context, tittleString);
    }
    @SuppressWarnings("deprecation")
    private void initView(Context context, String tittleString) {
        final Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The framework requires requestWindowFeature before setContentView, so this order must be
        // kept.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = getFatherView(context, "gowan_check_dialog", "layout");
        this.setContentView(mView);
        tittle = mView.findViewById(Utils.ResUtil.getResId(context, "gowan_checkwindow_title", "id"));
        button = mView.findViewById(Utils.ResUtil.getResId(context, "gowan_checkwindow_ok", "id"));
        // The dialog itself is the click handler, which lets the listener be set or replaced after
        // construction.
        button.setOnClickListener(this);
        tittle.setText(tittleString);
        listView = mView.findViewById(Utils.ResUtil.getResId(context, "gowan_check_lv", "id"));
        mList = new ArrayList<String>();
        for(String item:checkItem){
            mList.add(item);
        }
        stateMap = new HashMap<Integer, Boolean>();
        dialogAdapter = new CheckDialogAdapter(context, mList, stateMap);
        listView.setAdapter(dialogAdapter);
    }
    public void setBtOnclickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        // With no listener set, tapping OK does nothing at all.
        if (listener != null) {
            listener.onClick(v);
        }
    }
    /**
     * Inflates with a null root, so the layout's own root params are not applied until it becomes
     * the content view.
     */
    public static View getFatherView(Context context, String name, String type) {
        return LayoutInflater.from(context).inflate(getId(context, name, type), null);
    }
    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type,
                context.getPackageName());
    }


}
