/*
 * Shows the phone's own model with an Apple or Android icon, then asks the account API for the
 * account's login devices and adds one row per device below it. init runs from every constructor,
 * so the request starts as soon as the view is built. A non-empty reply goes through the API
 * client's parseJsonData and then pareJson, which turns it into MyDevice name/time pairs. An empty
 * reply hides the "more" section and its divider instead. Every layout, id and drawable is looked
 * up by name in the host package, so renaming a resource breaks it at run time, not at compile
 * time.
 */
package com.cybenia.user.view.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClientAccount;
import com.cybenia.common.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginDeviceView extends RelativeLayout {
	
	Context mContext;
	LayoutInflater layoutInflater;
	TextView currentDeviceView;
	private LinearLayout layout,llMore;
	int color=0;
	private Drawable drApple,drAndroid;
	public LoginDeviceView(Context context) {
		super(context);
		init(context);
	}

	public LoginDeviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public LoginDeviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	
	
	private void init(Context context){
		mContext = context;
		layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(getResources().getIdentifier("gowan_login_device","layout",getContext().getPackageName()), this);
		currentDeviceView =  findViewById(getResources().getIdentifier("gowan_current_device","id",getContext().getPackageName()));
		layout = findViewById(getResources().getIdentifier("gowan_parent","id",getContext().getPackageName()));
		llMore = findViewById(getResources().getIdentifier("gowan_ll_more","id",getContext().getPackageName()));
		// Both icons are loaded once here and shared by the header and every device row.
		drApple = context.getResources().getDrawable(getResources().getIdentifier("gowan_login_device_iphone","drawable",getContext().getPackageName()));
		drAndroid = context.getResources().getDrawable(getResources().getIdentifier("gowan_login_device_android","drawable",getContext().getPackageName()));
		ImageView drviceIcon = findViewById(getResources().getIdentifier("gowan_drvice_icon","id",getContext().getPackageName()));
		String phoneModel = DeviceUtils.getPhoneType();
		// The model string picks the icon, for example "iPhone 12" gets the Apple drawable and
		// "Pixel 7" the Android one.
		if(isAppleDevice(phoneModel)){
			drviceIcon.setImageDrawable(drApple);
		}else{
			drviceIcon.setImageDrawable(drAndroid);
		}
		currentDeviceView.setText(phoneModel);
		// This must stay last, because the callback reads layoutInflater, layout, llMore and both
		// drawables, which are set above.
		loadLoginDeviceData();
	}

	public void loadLoginDeviceData() {
		ApiClientAccount.getInstance().loginDevice(new ApiCallBack() {

			@Override
			public void onFinish(String result) {
				List<MyDevice> list = new ArrayList<LoginDeviceView.MyDevice>();

				// A null or empty reply means there are no rows, so the "more" block and its
				// divider line are removed from the layout.
				if(result==null || result.isEmpty()) {
					llMore.setVisibility(View.GONE);
					findViewById(getResources().getIdentifier("ald_line_more","id",getContext().getPackageName())).setVisibility(View.GONE);
					return;
				}
				
				// The reply's decrypted data is the device array; a payload that does not parse
				// adds no rows.
				list = pareJson(ApiClientAccount.getInstance().parseJsonData(result));
				if (list == null) {
					return;
				}
				// Rows are appended and layout is never cleared, so each further call to
				// loadLoginDeviceData adds another full set.
				for(int i = 0;i<list.size();i++){
					// The row is inflated with a null root, so its root layout attributes come
					// from the LinearLayout it is added to.
					View view = layoutInflater.inflate(getResources().getIdentifier("gowan_login_device_item","layout",getContext().getPackageName()),null);
					TextView hintDevice = view.findViewById(getResources().getIdentifier("gowan_hint_device","id",getContext().getPackageName()));
					TextView hintDeviceTime = view.findViewById(getResources().getIdentifier("gowan_hint_time","id",getContext().getPackageName()));
					ImageView icon = view.findViewById(getResources().getIdentifier("gowan_icon","id",getContext().getPackageName()));
					hintDevice.setText(list.get(i).name);
					hintDeviceTime.setText(list.get(i).time);
					if(isAppleDevice(list.get(i).name)){
						icon.setImageDrawable(drApple);
					}else{
						icon.setImageDrawable(drAndroid);
					}
					layout.addView(view);
				}
	
			}
		});

	}

	/**
	 * 解析jsonArray数据
	 */
	public List<MyDevice> pareJson(String s) {

		// A null payload gives null, and the caller then adds no rows.
		if (s == null) {
			return null;
		}

		List<MyDevice> list;
		try {
			list = new ArrayList<MyDevice>();
			// The payload must be a top-level array of objects, each with string fields "name" and
			// "time". One bad element throws, and the whole result becomes null rather than a
			// partial list.
			JSONArray jsonArray = new JSONArray(s);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject data = jsonArray.getJSONObject(i);
				MyDevice bean = new MyDevice();
				bean.name = data.getString("name");
				bean.time = data.getString("time");
				list.add(bean);
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}
	/**
	 * Plain holder for one parsed row: the device name shown and checked for the Apple icon, and
	 * its time text.
	 */
	class MyDevice{
		String name,time;
	}
	
	/**
	 * The match is case-sensitive apart from these two spellings, so "IPHONE 8" counts as Android.
	 */
	private boolean isAppleDevice(String deviceName){
		return deviceName.contains("iphone")||deviceName.contains("iPhone");
	}
}
