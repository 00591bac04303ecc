/*
 * Feeds a list view with one clickable icon per contact entry. Each row's image is loaded from the
 * entry's iconUrl with Picasso, and a tap opens the entry's url in a browser through LdUtils. The
 * list is kept by reference from the constructor, so the adapter shows whatever that list holds
 * when the view next asks for rows.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ld.sdk.account.api.result.ConfigBean;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ContactUsAdapter extends BaseAdapter {

    Context context;
    private List<ConfigBean.ContactUsBean> mList;


    public ContactUsAdapter(Context context, List<ConfigBean.ContactUsBean> mList) {
        this.context = context;
        this.mList = mList;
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

    /**
     * Caches the looked-up image view in the row's tag, so a recycled row skips the resource-name
     * lookup.
     */
    class ViewHolder {
        ImageView us_icon_img;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Layout and view ids are resolved by name at run time through ResIdManger instead of
            // generated R constants.
            convertView = LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout", "ld_contact_us_item_layout"), null);
            holder = new ViewHolder();
            holder.us_icon_img = (ImageView) ResIdManger.getResViewId(context, "us_icon_img", convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ConfigBean.ContactUsBean bean = mList.get(position);
        Picasso.with(context).load(bean.iconUrl).into(holder.us_icon_img);
        // The listener is set again on every bind, so a recycled row opens the url of the entry it
        // shows now, not the one it showed before.
        holder.us_icon_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转网页
                LdUtils.intentBrowser(context, LdUtils.INTENT_WEB, bean.url);
            }
        });

        return convertView;
    }
}
