/*
 * Drop-down popup that lists areas by countryName and reports the chosen PayConfBean.DataBean to
 * an AreaSelectListener. The constructor inflates the layout, fills its ListView through
 * AreaAdapter and sets AreaItemClickListener to handle taps. The adapter and the click listener
 * get the same list object, so a row's position maps straight to its entry. The popup takes focus
 * and closes when the user touches outside it. A row tap also closes it once the listener has been
 * called.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

public class AreaSpinnerPopup extends PopupWindow {
    public AreaSpinnerPopup(Activity activity, List<PayConfBean.DataBean> payConfigVos, int anchorWidth, AreaSelectListener listener) {
        View contentView = ResIdManger.getResLayout(activity, "ld_spinner_area_dialog_layout", null);

        ListView listView = (ListView) ResIdManger.getResViewId(activity, "select_listview", contentView);
        listView.setAdapter(new AreaAdapter(activity, payConfigVos));
        // The popup itself is passed in so the item listener can dismiss it after reporting the
        // choice.
        listView.setOnItemClickListener(
            new AreaItemClickListener(this, listener, payConfigVos));

        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent drawable gives the window a background, which PopupWindow needs on
        // older Android versions for outside taps to dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setContentView(contentView);
        // Width is a fixed 150 dp, turned into pixels by LdUtils.dip2px. For example, at density
        // 2.0 that is 300 px. The height wraps the list.
        setWidth(LdUtils.dip2px(activity, 150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Select callback
    public interface AreaSelectListener {
        void callback(PayConfBean.DataBean dataBean);
    }

    // Select adapter
    public class AreaAdapter extends BaseAdapter {
        private List<PayConfBean.DataBean> countries;
        private Context context;

        public AreaAdapter(Context context, List<PayConfBean.DataBean> payConfigVos) {
            this.countries = payConfigVos;
            this.context = context;
        }

        public int getCount() {
            return countries.size();
        }

        public Object getItem(int i) {
            return countries.get(i);
        }

        /**
         * The id is just the row position, so position and id are the same value here.
         */
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a new row on each call and sets area_tv to the entry's countryName, with
         * antialiased text.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            View contentView = ResIdManger.getResLayout(context, "ld_spinner_area_dialog_item_layout", null);
            TextView textView = (TextView) ResIdManger.getResViewId(context, "area_tv", contentView);
            textView.getPaint().setAntiAlias(true);
            textView.setText(countries.get(i).countryName);

            return contentView;
        }
    }
}
