/*
 * Lists the accounts saved on the device by username, from a list it shares with the caller. Each
 * row's delete icon opens a confirmation. On yes, the account is deleted through
 * AccountFileSystem, removed from the shared list and the rows are redrawn. The optional
 * DeleteAccountListener is then given the username, in that order.
 */
package com.ld.sdk.account.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.ui.dialog.TipsConfirmDialog;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

/**
 * Drop-down list of the accounts saved on this device; each row's delete button asks first, then
 * removes the saved record.
 */
public class SelectItemAdapter extends BaseAdapter {

    private Activity mContext;
    private List<PublicUserInfo> mList;
    /**
     * Optional; when null a deletion only updates storage and this list.
     */
    private DeleteAccountListener mDeleteListener;

    public SelectItemAdapter(Activity context, List<PublicUserInfo> list) {
        mContext = context;
        mList = list;
    }

    public void setDeleteListener(DeleteAccountListener listener) {
        mDeleteListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are created only when none is recycled, so everything below is set again on
            // every bind.
            convertView = ResIdManger.getResLayout(mContext, "ld_select_account_item", null);
        }
        final PublicUserInfo info = mList.get(position);
        TextView nameTv = (TextView) ResIdManger.getResViewId(mContext, "account_name_tv", convertView);
        nameTv.setText(info.username);
        // The click listener is replaced on every bind, so a recycled row deletes the account it
        // shows now, captured as the final info.
        ResIdManger.getResViewId(mContext, "account_delete_img", convertView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipsConfirmDialog(mContext).showConfirm(info.username, new TipsConfirmDialog.ConfirmCallback() {
                    @Override
                    public void callback(boolean confirmed) {
                        if (!confirmed) {
                            return;
                        }
                        AccountFileSystem.getInstance().deleteUser(mContext, info.username);
                        // Removal by object rather than position keeps the right entry even if
                        // rows moved between click and confirmation. The list is the caller's own
                        // instance, stored without copying, so the caller sees the removal as
                        // well.
                        mList.remove(info);
                        notifyDataSetChanged();
                        if (mDeleteListener != null) {
                            // Runs after the list is updated, so the listener already sees the
                            // list without the deleted entry.
                            mDeleteListener.onDeleteAccount(info.username);
                        }
                    }
                });
            }
        });
        return convertView;
    }

    public interface DeleteAccountListener {
        void onDeleteAccount(String userName);
    }
}
