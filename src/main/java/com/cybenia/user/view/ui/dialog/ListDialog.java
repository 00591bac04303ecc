/*
 * A dialog with one ListView backed by ListDialogAdapter over the dialog's own list of strings.
 * Callers add items with setData, refresh with notifyDataSetChanged, and mark a row with
 * setSelectPosition. Item clicks go straight to a listener on the ListView.
 */
package com.cybenia.user.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybenia.user.view.adapter.ListDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {

	private ListView listView;
	private Context mContext;
	private List<String> datas = null;
	private ListDialogAdapter adapter;
	private int selectPosition = -1;

	public ListDialog(Context context) {
		super(context, context.getResources().getIdentifier("ald_gift_dialog", "style", context.getPackageName()));
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setContentView(context.getResources().getIdentifier("gowan_dialog_list", "layout", context.getPackageName()));
		listView = findViewById(context.getResources().getIdentifier("listview", "id",
				getContext().getPackageName()));
	}

	/**
	 * Items are appended, never replaced, and the adapter is created only on the first call. For
	 * example, setData([a,b]) then setData([c]) leaves a, b, c. Later calls need
	 * notifyDataSetChanged to show. A null list still creates the adapter over an empty list.
	 */
	public void setData(List<String> list) {
		if (datas == null) {
			datas = new ArrayList<String>();
		}
		if (list != null) {
			datas.addAll(list);
		}
		if (adapter == null) {
			adapter = new ListDialogAdapter(mContext, datas);
			listView.setAdapter(adapter);
		}
	}

	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}

	/**
	 * setData must have run first, because adapter is null until then and this call would throw.
	 */
	public void setSelectPosition(int position) {
		this.selectPosition = position;
		adapter.setSelectPosition(position);
		adapter.notifyDataSetChanged();
	}

}
