/*
 * Builds its view and wires every button to a small listener class that works on this dialog's
 * package-private fields. It then shows itself and asks LdAccountMgr to create the order at once.
 * payList switches between the loading view and the pay view. show(index) fills in the price and
 * channels of one area. confirmPay sends the pay order for the selected channel and coupon.
 * openWebPay or openPayUrl opens the resulting page. dismiss also closes any pay page or hint
 * dialog this dialog opened.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.RechargeModeAdapter;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.result.CreateOrderBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.entry.info.LdGamePayInfo;
import com.ld.sdk.account.entry.info.PayOrderInfo;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

/**
 * The game's purchase: creates the order (init_create), lets the user pick the country or area,
 * the pay channel and a coupon, sends the pay order (other_notify), opens its pay page and polls
 * the order until it is paid or failed. Shows itself when built.
 */
public class GamePayDialog extends CouponPayDialog {
    final Activity activity;
    final LdGamePayInfo payInfo;
    PayCallback payCallback;
    String orderId;
    CreateOrderBean.DataBean orderData;
    TextView titleTv;
    ListView countryAreaListView;
    View countryAreaLayout, payLayout;
    /**
     * Index into channels; show sets it to 0, and confirmPay and openWebPay read it, so show must
     * have run before either.
     */
    int selectedPosition = -1;
    RechargeModeAdapter channelAdapter;
    Handler handler;
    /**
     * One Runnable for the dialog's lifetime, so every post of the order poll refers to the same
     * object.
     */
    final Runnable queryOrderRunnable = new OrderPollRunnable(this);
    boolean requestFinished;
    private final View rootView, loadingLayout;
    private final TextView countryAreaTv, amountTv;
    private final ListView channelListView;
    /**
     * Still null until the first show(index); show uses that to bind coupons only once.
     */
    private PayConfBean.DataBean area;
    private List<PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean> channels;
    private PayDialog payPage;
    private HintDialog hintDialog;

    public GamePayDialog(Activity activity, LdGamePayInfo payInfo, PayCallback payCallback) {
        super(activity);
        this.activity = activity;
        this.payInfo = payInfo;
        this.payCallback = payCallback;
        rootView = ResIdManger.getResLayout(activity, "ld_pay_dialog_layout", null);
        titleTv = (TextView) ResIdManger.getResViewId(activity, "title_tv", rootView);
        payLayout = ResIdManger.getResViewId(activity, "pay_layout", rootView);
        countryAreaLayout = ResIdManger.getResViewId(activity, "country_area_layout", rootView);
        loadingLayout = ResIdManger.getResViewId(activity, "loading_layout", rootView);
        countryAreaTv = (TextView) ResIdManger.getResViewId(activity, "country_area_tv", rootView);
        amountTv = (TextView) ResIdManger.getResViewId(activity, "pay_amount_tv", rootView);
        channelListView = (ListView) ResIdManger.getResViewId(activity, "pay_mode_listview", rootView);
        channelListView.setOnItemClickListener(new PayChannelItemClickListener(this));
        ResIdManger.getResViewId(activity, "country_area_row", rootView).setOnClickListener(new CountryAreaClickListener(this, rootView));
        ResIdManger.getResViewId(activity, "return_btn", rootView).setOnClickListener(new ReturnClickListener(this));
        ResIdManger.getResViewId(activity, "confirm_pay_btn", rootView).setOnClickListener(new ConfirmPayClickListener(this));
        ResIdManger.getResViewId(activity, "close_btn", rootView).setOnClickListener(new PayCancelClickListener(this));
        ResIdManger.getResViewId(activity, "loading_close_btn", rootView).setOnClickListener(new DismissPayClickListener(this));
        ResIdManger.getResViewId(activity, "recharge_coin_tv", rootView).setOnClickListener(new PayCancelPopClickListener(this));
        titleTv.setText(payInfo.tradeName);
        // Back and outside touches do not close the dialog; only its buttons do.
        setCancelable(false);
        setContentView(rootView);
        // The loading view only appears if the order takes longer than half a second.
        rootView.postDelayed(new DialogRefreshRunnable(this), 500);
        show();
        // The order is requested after show, so the dialog is already on screen when the reply
        // arrives.
        LdAccountMgr.getInstance().createOrder(payInfo, new CreateOrderCallback(this));
    }

    /**
     * true shows the loading view; false ends loading and shows the pay view.
     */
    void payList(boolean loading) {
        // Kept as the inverse of loading, so it is true only once the pay view is up.
        requestFinished = !loading;
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        payLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the country or area at index of the order: its price and pay channels.
     */
    void show(int index) {
        if (area == null) {
            // Coupons are bound only on the first area shown, because area is null only then;
            // later area switches leave the coupon views as they are.
            setCoupons(rootView, orderData.couponConfigs, orderData.coin);
        }
        area = orderData.payConfigVos.get(index);
        // Only the first product of the area is used. Its price and currency overwrite each
        // channel's price and myCurrency. For example, product 499 in USD gives every channel
        // price 499 and myCurrency USD, so rows show each channel's discountPrice in USD.
        PayConfBean.DataBean.PayChannelProductVosBean product = area.payChannelProductVos.get(0);
        channels = product.payChannelConfigVos;
        for (PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean channel : channels) {
            channel.price = product.price;
            channel.myCurrency = product.currency;
        }
        countryAreaTv.setText(area.countryName);
        amountTv.setText(LdUtils.getShowPrice(product.price, product.currency));
        // A new adapter is built for each area. Channel 0 is marked both here and in the adapter,
        // so selectedPosition and the highlighted row agree.
        channelAdapter = new RechargeModeAdapter(activity, channels, true);
        channelListView.setAdapter(channelAdapter);
        selectedPosition = 0;
        channelAdapter.setChecked(0);
    }

    void showPayLayout() {
        titleTv.setText(payInfo.tradeName);
        // Hides the area picker, shows the pay view and puts the trade name back as the title.
        countryAreaLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
    }

    void confirmPay() {
        // Depends on channels and selectedPosition from show.
        PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean channel = channels.get(selectedPosition);
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.payType = PayOrderInfo.RECHARGE_MONEY;
        orderInfo.orderId = orderId;
        // The amount comes from the created order, not from the area's product price.
        orderInfo.amount = String.valueOf(orderData.amount);
        orderInfo.productName = payInfo.tradeName;
        orderInfo.productId = payInfo.productId;
        orderInfo.payChannelConfId = String.valueOf(channel.id);
        orderInfo.regionCode = area.countryCode;
        // Uses the channel's own currency field, not the myCurrency copied in show.
        orderInfo.payCurrency = channel.currency;
        // Same rule as requestPay: 0 sends null, any other id is sent as text.
        orderInfo.userCouponId = selectedCouponId != 0 ? String.valueOf(selectedCouponId) : null;
        LdAccountMgr.getInstance().payOrder(orderInfo, new PayOrderCallback(this, channel));
    }

    /**
     * Pays in the browser; a hint dialog with the amount stays until the order settles or the user
     * gives up.
     */
    void openWebPay(String url, long discountPrice) {
        LdUtils.intentBrowser(activity, LdUtils.INTENT_WEB, url);
        // The hint shows the discounted price in the product currency that show copied onto the
        // channel.
        String amountHint = LdUtils.getShowPrice(discountPrice, channels.get(selectedPosition).myCurrency);
        // Its cancel button gets a PayCancelClickListener, like close_btn.
        hintDialog = new HintDialog(activity, orderId, amountHint, payInfo.tradeName, new PayCancelClickListener(this));
    }

    /**
     * Pays on the in-app pay page; closing it counts as a cancel.
     */
    void openPayUrl(String url) {
        // Kept so dismiss can close it with this dialog.
        payPage = new PayDialog(activity, url, new ClosePayHandler(this));
    }

    @Override
    public void dismiss() {
        // Child dialogs are closed first, so none stays on screen after this one.
        if (payPage != null) {
            payPage.dismiss();
        }
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        super.dismiss();
    }
}
