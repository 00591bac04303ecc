/*
 * Runs the in-SDK coin recharge screen. The shopper picks a country configuration and a product in
 * a grid, then a payment mode in a list, and then creates an order. After creating the order, the
 * screen opens a payment page and polls the order on the main thread. `isStopQuery` and
 * `isSuccess` are shared by the polling runnable and the payment dialogs' callbacks. Either side
 * can end the loop, and only a pass that finds `isSuccess` set reports completion to the outer
 * listener. Country selection and polling outcomes also reach that listener as synthetic clicks
 * tagged 1124, 1125 or 3000.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.LDBitAdapter;
import com.ld.sdk.account.adapter.RechargeModeAdapter;
import com.ld.sdk.account.api.result.OrderStatusBean;
import com.ld.sdk.account.api.result.PayConfBean;
import com.ld.sdk.account.entry.info.PayInfo;
import com.ld.sdk.account.entry.info.PayUrlBean;
import com.ld.sdk.account.listener.PayConfCallback;
import com.ld.sdk.account.listener.PayUrlCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.ui.dialog.AreaSpinnerPopup;
import com.ld.sdk.account.ui.dialog.HintDialog;
import com.ld.sdk.account.ui.dialog.PayDialog;
import com.ld.sdk.analytics.AnalyticsManager;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

/*
 * 充值中心
 * */
public class RechargeCoinView extends BaseAccountView {
    View mRechargeLayout, mCountryAreaLayout, mDropDownLayout;
    private TextView mRechargeAmountTv;
    TextView mCountryAreaTv;
    private ListView mRechargeModeList;
    RechargeModeAdapter mRechargeModeAdapter;
    LDBitAdapter ldBitAdapter;
    PayDialog mPayH5PageDialog;
    /**
     * `mCountryCode` holds the region sent with each order. `mOrderId` holds the order the polling
     * loop queries.
     */
    String mCountryCode, mOrderId;
    Activity context;
    View.OnClickListener mListener;
    HintDialog mGooglePayConfirmDialog;
    /**
     * Shared stop flag: set by a terminal order status, by closing either payment dialog, or by
     * the 30-second timer after web success; cleared only when a new order is created.
     */
    boolean isStopQuery;

    Handler mWorkHandler;

    /**
     * Each pass either finishes (stopped), queries once, or does nothing when the user window is
     * hidden. In that last case nothing is reposted, so polling ends silently.
     */
    final Runnable queryOrderRunnable = new Runnable() {
        @Override
        public void run() {
            if (isStopQuery) {
                if (isSuccess) {
                    // the tag tells the outer click listener which action to run
                    View finishView = new View(context);
                    finishView.setOnClickListener(mListener);
                    finishView.setTag(3000);
                    finishView.performClick();
                }
                return;
            }
            if (UserAccountMgr.getInstance().isShowWindow()) {
                LdAccountMgr.getInstance().queryOrder(mOrderId, new RequestCallback<OrderStatusBean>() {
                    @Override
                    public void callback(OrderStatusBean orderStatusBean) {
                        // A status is terminal if it contains "SUCCESS" or "FAIL". FAIL is checked
                        // first, so a status holding both is treated as a failure and the server's
                        // msg is toasted.
                        if (orderStatusBean != null && orderStatusBean.isSuccess() &&
                                (orderStatusBean.data.orderStatus.contains("SUCCESS") || orderStatusBean.data.orderStatus.contains("FAIL"))) {
                            if (orderStatusBean.data.orderStatus.contains("FAIL")) {
                                LdToastUitl.ToastMessage(context, orderStatusBean.msg);
                            } else {
                                isSuccess = true;
                                LdToastUitl.ToastMessage(context, ResIdManger.getResString(getContext(), "ld_recharge_success_text"));
                                // the closing pass of the loop reports the success
                                mWorkHandler.post(queryOrderRunnable);
                            }
                            // This is set before the dialog is dismissed, so a closePay callback
                            // fired by dismiss finds polling already stopped.
                            isStopQuery = true;
                            if (mPayH5PageDialog != null) {
                                mPayH5PageDialog.dismiss();
                            }

                            return;
                        }
                        // Non-terminal status: requeue. Because the repost happens only after the
                        // response arrives, the spacing is 1500 ms plus request time.
                        mWorkHandler.postDelayed(queryOrderRunnable, 1500);
                    }
                });
            }

        }
    };

    public RechargeCoinView(Activity context, View.OnClickListener listener) {
        super(context);
        initView(context, listener);
    }

    /**
     * Builds the view tree, wires the two-step flow (place order, then charge) and starts loading
     * pay configurations. The grid starts empty until that request returns.
     */
    public void initView(Activity context, View.OnClickListener listener) {
        this.context = context;
        this.mListener = listener;
        View view = LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout",
                "ld_recharge_coin_layout"), this);
        mRechargeLayout = ResIdManger.getResViewId(context, "recharge_layout", view);
        mRechargeModeList = (ListView) ResIdManger.getResViewId(context, "recharge_mode_list", view);
        mRechargeAmountTv = (TextView) ResIdManger.getResViewId(context, "recharge_amount_tv", view);
        mDropDownLayout = ResIdManger.getResViewId(context, "drop_down_layout", view);
        mCountryAreaTv = (TextView) ResIdManger.getResViewId(context, "country_area_tv", view);
        mCountryAreaLayout = ResIdManger.getResViewId(context, "country_area_layout", view);
        GridView chargeMoney = (GridView) ResIdManger.getResViewId(context, "customize_money", view);
        // Two columns of product cards; the adapter is kept in `ldBitAdapter` because every later
        // step reads the chosen product from it.
        chargeMoney.setNumColumns(2);
        mSelectRechargeAmountLayout = ResIdManger.getResViewId(context, "select_recharge_amount_layout", view);
        chargeMoney.setAdapter(ldBitAdapter = new LDBitAdapter(context));
        Button btPlaceOrder = (Button) ResIdManger.getResViewId(context, "place_order_btn", view);
        btPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayModeLayout();
            }
        });

        Button btCharge = (Button) ResIdManger.getResViewId(context, "charge_btn", view);
        btCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCharge(context);
            }
        });
        AnalyticsManager.getInstance().reportPage("进入充值中心页面");
        loadRechargeModeList(context);
    }


    /**
     * Fetches country pay configurations asynchronously. A null list toasts an error and leaves
     * the grid empty. An empty list changes nothing except hiding the drop-down.
     */
    private void loadRechargeModeList(final Context context) {
        LdAccountMgr.getInstance().getPayConfList(new PayConfCallback() {
            @Override
            public void callback(final List<PayConfBean.DataBean> dataBeans) {
                if (dataBeans != null) {
                    // The country picker appears only when more than one configuration exists;
                    // the first one fills the grid either way.
                    if (!dataBeans.isEmpty()) {
                        showSpinner(dataBeans);
                    }
                    if (dataBeans.size() > 1) {
                        mDropDownLayout.setVisibility(VISIBLE);
                    } else {
                        mDropDownLayout.setVisibility(GONE);
                    }
                } else {
                    LdToastUitl.ToastMessage(context, "get data error");
                }

            }
        });
    }

    private View mSelectRechargeAmountLayout;

    /*
    配置数据
     */
    final void showSpinner(final List<PayConfBean.DataBean> list) {
        // Preconditions: the list is non-empty. Element 0 becomes the default country, filling the
        // grid and setting the region code used by `onCharge`.
        PayConfBean.DataBean defaultDataBean = list.get(0);
        ldBitAdapter.update(defaultDataBean.payChannelProductVos, defaultDataBean.currencyLogo, -1);
        mCountryCode = defaultDataBean.countryCode;
        mCountryAreaTv.setText(defaultDataBean.countryName);
        mDropDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = mCountryAreaLayout.getWidth();
                // The popup width is matched to the country row so the drop-down lines up under
                // it. Choosing a country replaces the grid's products and the region code
                // together.
                AreaSpinnerPopup popup = new AreaSpinnerPopup(context, list, width, new AreaSpinnerPopup.AreaSelectListener() {
                    @Override
                    public void callback(PayConfBean.DataBean dataBean) {
                        ldBitAdapter.update(dataBean.payChannelProductVos, dataBean.currencyLogo, -1);
                        mCountryAreaTv.setText(dataBean.countryName);
                        mCountryCode = dataBean.countryCode;
                    }
                });
                // One synthetic view tells the outer listener when the popup opens (tag 1124) and
                // again when it closes (tag 1125), via the dismiss listener below.
                final View finishView = new View(context);
                finishView.setOnClickListener(mListener);
                finishView.setTag(1124);
                finishView.performClick();

                popup.showAsDropDown(mCountryAreaLayout);
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        finishView.setTag(1125);
                        finishView.performClick();
                    }
                });
            }
        });

    }


    /**
     * Switches from the pay-mode step back to product selection. Returns true only when that
     * switch happened, and false if selection is already showing.
     */
    public boolean showSelect() {
        if (mSelectRechargeAmountLayout.getVisibility() == GONE) {
            mSelectRechargeAmountLayout.setVisibility(VISIBLE);
            mRechargeLayout.setVisibility(GONE);
            return true;
        } else {
            return false;
        }
    }

    /*显示支付方式布局*/
    final void showPayModeLayout() {
        // An empty pay amount means no product is chosen yet, so the view stays on the selection
        // step.
        if (ldBitAdapter.getPayAmount().equals("")) {
            LdToastUitl.ToastMessage(context, ResIdManger.getResString(context, "ld_select_product_text"));
            return;
        }
        AnalyticsManager.getInstance().reportGoodsPage(ldBitAdapter.getPayAmount());
        mRechargeAmountTv.setText(ldBitAdapter.getPayAmount());

        mSelectRechargeAmountLayout.setVisibility(GONE);
        mRechargeLayout.setVisibility(VISIBLE);
        // A fresh adapter is built from the selected product's charge options on every visit. Any
        // earlier pay-mode choice is therefore discarded.
        mRechargeModeAdapter = new RechargeModeAdapter(context, ldBitAdapter.getChargeMoney(), false);

        mRechargeModeList.setAdapter(mRechargeModeAdapter);
        mRechargeModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mRechargeModeAdapter.setChecked(position);
            }
        });
    }

    private String mAmountHint;

    /*点击充值按钮*/
    final void onCharge(final Activity context) {
        // This reads the adapter created by `showPayModeLayout`, so that step must have run first.
        // Without a checked mode, a toast is shown and no order is made.
        final PayConfBean.DataBean.PayChannelProductVosBean.PayChannelConfigVosBean rechargeMode = mRechargeModeAdapter.getRechargeMode();
        if (rechargeMode == null) {
            LdToastUitl.ToastMessage(context, ResIdManger.getResString(context, "ld_please_select_pay_mode_text"));
            return;
        }

        PayInfo payInfo = new PayInfo();
        payInfo.payChannelConfId = rechargeMode.id;
        payInfo.payCurrency = rechargeMode.currency;
        payInfo.productName = "pay ldbit";
        payInfo.productId = ldBitAdapter.getProductId();
        payInfo.regionCode = mCountryCode;
        // Computed before the order request because `showGooglePay` shows this price hint in its
        // confirmation dialog.
        mAmountHint = LdUtils.getShowPrice(rechargeMode.discountPrice, rechargeMode.myCurrency);
        LdAccountMgr.getInstance().createOrder(payInfo, new PayUrlCallback() {
            @Override
            public void success(PayUrlBean data) {
                mOrderId = data.orderId;
                isStopQuery = false;
                // `osWeb` == 1 sends payment to an external browser with a confirmation dialog;
                // any other value uses the in-app `PayDialog`.
                if (rechargeMode.osWeb == 1) {
                    showGooglePay(data.payUrl);
                } else {
                    showPayWebView(data.payUrl);
                }
                if (mWorkHandler == null) {
                    // Created once and reused. Polling runs on the main looper, so the flags and
                    // views need no locking.
                    mWorkHandler = new Handler(Looper.getMainLooper());
                }
                // The first poll waits 3000 ms. Later polls use the 1500 ms delay set in
                // queryOrderRunnable.
                mWorkHandler.postDelayed(queryOrderRunnable, 3000);
            }

            @Override
            public void fail(String message) {
                LdToastUitl.ToastMessage(context, message);
            }
        });
        // Sent right after the order request is issued, whatever its outcome; the undiscounted
        // price appears twice.
        AnalyticsManager.getInstance().reportGoRecharge(String.valueOf(rechargeMode.price), rechargeMode.currency, rechargeMode.payChannelType, ldBitAdapter.getCurrencyType(), String.valueOf(rechargeMode.price), String.valueOf(rechargeMode.discountPrice));
    }

    final void showPayWebView(String url) {
        // Closing the page stops polling and clears `isSuccess`. The next pass then returns
        // without reporting completion.
        mPayH5PageDialog = new PayDialog(context, url, new PayDialog.ClosePayListener() {
            @Override
            public void closePay() {
                isStopQuery = true;
                isSuccess = false;
            }

            public void success() {
                // When the page reports success, polling continues for up to 30 s while the order
                // status settles. After that it stops without reporting, unless a terminal status
                // arrived first.
                mRechargeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isStopQuery) {
                            isStopQuery = true;
                        }
                    }
                }, 30 * 1000);
            }
        });
    }

    boolean isSuccess;

    final void showGooglePay(String payUrl) {
        // Payment itself happens outside the app; only the polling loop learns the result.
        LdUtils.intentBrowser(getContext(), LdUtils.INTENT_WEB, payUrl);

        String titleMsg = ResIdManger.getResString(getContext(), "ld_bit_payment_text");

        // The dialog shows the order id and the price hint from `onCharge`. Its button ends
        // polling without reporting success and dismisses the dialog.
        mGooglePayConfirmDialog = new HintDialog(getContext(), mOrderId, mAmountHint, titleMsg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                isStopQuery = true;
                isSuccess = false;
                if (mGooglePayConfirmDialog != null && mGooglePayConfirmDialog.isShowing()) {
                    mGooglePayConfirmDialog.dismiss();
                }
            }
        });


    }

    @Override
    public String getTitle() {
        // This is a resource key, not display text; the user center window resolves it.
        return "ld_recharge_center_text";
    }

    @Override
    public boolean isNeedBack() {
        // Always true, so this screen always offers a back action.
        return true;
    }

    @Override
    public void resetView() {
    }
}
