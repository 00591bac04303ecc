/*
 * Base dialog that binds a coupon row, a sliding coupon list and the pay request for one order.
 * setCoupons must run first with the inflated root, because selectCoupon and showCouponList use
 * the views it looks up. Helper listeners then change selectedCouponId and the row text.
 * requestPay copies that choice into payOrderInfo and passes it to LdAccountMgr.payOrder.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.PayCouponAdapter;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.entry.info.PayOrderInfo;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

/**
 * Pay dialog with the order's coupons: they are listed, one is preselected, and the chosen one
 * (selectedCouponId, 0 for none) goes with the pay request. GamePayDialog builds on it.
 */
public class CouponPayDialog extends Dialog {
    View couponListView;
    int selectedCouponId;
    TextView couponDescView;
    TextView payButton;
    PayCallback payListener;
    /**
     * Must be set before requestPay runs.
     */
    PayOrderInfo payOrderInfo;

    CouponPayDialog(Context context) {
        super(context, ResIdManger.getResId(context, "style", "KKKDialog"));
    }

    /**
     * Binds the coupon row and list found in root to the coupons of an order worth payCoin.
     */
    void setCoupons(View root, List<CouponBean> coupons, int payCoin) {
        Context context = getContext();
        couponDescView = (TextView) ResIdManger.getResViewId(context, "coupon_desc_tv", root);
        couponListView = ResIdManger.getResViewId(context, "coupon_list_layout", root);
        View couponLayout = ResIdManger.getResViewId(context, "coupon_layout", root);
        // Shows the "no coupon" text before anything else, so the row has a defined state even
        // with no coupons; couponDescView must already be found above.
        selectCoupon(null);
        // Without coupons only the row gets a click listener; no list adapter, close button or
        // auto-selection is wired.
        if (coupons == null || coupons.isEmpty()) {
            couponLayout.setOnClickListener(new NoCouponClickListener(this));
            return;
        }
        PayCouponAdapter adapter = new PayCouponAdapter(context, coupons, payCoin);
        ListView listView = (ListView) ResIdManger.getResViewId(context, "coupon_listview", root);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CouponItemClickListener(this, coupons, adapter));
        couponLayout.setOnClickListener(new ListShowClickListener(this));
        ResIdManger.getResViewId(context, "coupon_list_close", root).setOnClickListener(new ListHideClickListener(this));
        // Auto-selection is posted to the view's queue, so it runs on the UI thread after this
        // method returns and the adapter is in place.
        root.post(new AutoSelectCouponTask(this, coupons, adapter));
    }

    void selectCoupon(CouponBean coupon) {
        couponDescView.setText(coupon != null ? coupon.couponDesc : ResIdManger.getResString(getContext(), "ld_not_use_coupon_text"));
    }

    void showCouponList(boolean show) {
        // Made visible in both directions, so the slide-out animation is drawn too;
        // AnimationVisibilityListener gets show for the end of the animation.
        couponListView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                ResIdManger.getResId(getContext(), "anim", show ? "ld_coupon_list_in" : "ld_coupon_list_out"));
        animation.setAnimationListener(new AnimationVisibilityListener(this, show));
        couponListView.startAnimation(animation);
    }

    void requestPay() {
        // For example, selectedCouponId 57 is sent as "57", while 0 sends null, meaning no coupon.
        payOrderInfo.userCouponId = selectedCouponId != 0 ? String.valueOf(selectedCouponId) : null;
        LdAccountMgr.getInstance().payOrder(payOrderInfo, new CouponPayResultCallback(this));
    }
}
