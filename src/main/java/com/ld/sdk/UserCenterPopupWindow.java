/*
 * Full-screen dialog whose content area shows the top page of a stack, with the title and back
 * button following that page. The constructor wires grid, back, close and policy links, shows
 * itself, then posts UserCenterSetupRunnable with the requested pageId to the account manager's
 * handler, so setup runs after the window is up. Pages arrive through pushView2Stack and leave
 * through popViewFromStack or back, and onClick maps the tags pages fire to pushes, dismissal or
 * the outside-touch rule. The account, coupon and welfare pages are built once and reused.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.adapter.FunctionGridAdapter;
import com.ld.sdk.account.adapter.PayCouponAdapter;
import com.ld.sdk.account.adapter.WelfareAdapter;
import com.ld.sdk.account.api.result.CouponBean;
import com.ld.sdk.account.listener.CouponListCallback;
import com.ld.sdk.account.ui.accountview.AccountManagerView;
import com.ld.sdk.account.ui.accountview.BaseAccountView;
import com.ld.sdk.account.ui.accountview.BindEmailView;
import com.ld.sdk.account.ui.accountview.OrdersAccountView;
import com.ld.sdk.account.ui.accountview.PrivacyPolicyView;
import com.ld.sdk.account.ui.accountview.RechargeCoinView;
import com.ld.sdk.account.ui.accountview.UserAgreementView;
import com.ld.sdk.common.util.ResIdManger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The user center: a function grid, and the pages on a view stack whose top is shown. It is the
 * click listener its pages fire their tags at.
 */
public class UserCenterPopupWindow extends Dialog implements View.OnClickListener {
    final Activity mActivity;
    final boolean isShowFlyingBall;
    FunctionGridAdapter mFunctionGridAdapter;
    /**
     * Pages in order with the last one shown; each object sits here at most once, since
     * pushView2Stack reuses an existing entry.
     */
    private final LinkedList<View> mViewStack = new LinkedList<View>();
    private final ViewGroup mContentLayout;
    private final TextView mTitleTv;
    private final View mBackView;
    private AccountManagerView mAccountManagerView;
    private View mCouponsView;
    private View mWelfareView;

    public UserCenterPopupWindow(Activity activity, boolean isShowFlyingBall, int pageId) {
        super(activity);
        this.mActivity = activity;
        this.isShowFlyingBall = isShowFlyingBall;
        // Must precede setContentView, as Android needs window features requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = ResIdManger.getResLayout(activity, "ld_user_center_layout", null);
        setContentView(root);
        mContentLayout = (ViewGroup) ResIdManger.getResViewId(activity, "ld_center_content_layout", root);
        mTitleTv = (TextView) ResIdManger.getResViewId(activity, "ld_center_title_tv", root);
        mBackView = ResIdManger.getResViewId(activity, "ld_center_back_tv", root);
        mBackView.setOnClickListener(new PopViewClickListener(this));
        ResIdManger.getResViewId(activity, "ld_center_close_tv", root).setOnClickListener(new UserCenterCloseClickListener(this));
        GridView gridView = (GridView) ResIdManger.getResViewId(activity, "ld_function_grid", root);
        mFunctionGridAdapter = new FunctionGridAdapter(activity);
        gridView.setAdapter(mFunctionGridAdapter);
        gridView.setOnItemClickListener(new FunctionGridItemClickListener(this));
        View agreement = ResIdManger.getResViewId(activity, "ld_user_agreement_tv", root);
        agreement.setTag(33);
        agreement.setOnClickListener(this);
        View privacy = ResIdManger.getResViewId(activity, "ld_privacy_policy_tv", root);
        privacy.setTag(35);
        privacy.setOnClickListener(this);
        setOnDismissListener(new UserCenterDismissListener(this));
        show();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Posting runs the setup later through the handler, not inside the constructor.
        UserAccountMgr.getInstance().getHandler().post(new UserCenterSetupRunnable(this, pageId));
    }

    /** Switches the open window to pageId: 20000 the recharge page, otherwise the account page. */
    public void intentPage(int pageId) {
        // 20000 matches the recharge tag in onClick; any other id, 1000 included, selects the
        // first grid entry and shows the account page.
        if (pageId == 20000) {
            pushView2Stack(new RechargeCoinView(mActivity, this));
        } else {
            // The first entry is TYPE_USER_INFO after setGridViewData, so the highlight matches
            // the account page.
            mFunctionGridAdapter.setSeclection(0);
            pushView2Stack(getAccountManagerView());
        }
    }

    void setGridViewData() {
        mFunctionGridAdapter.setData(Arrays.asList(FunctionGridAdapter.TypeEnum.values()));
        mFunctionGridAdapter.setSeclection(0);
        // The coupon mark is set in a later post, after the grid data is in place.
        UserAccountMgr.getInstance().getHandler().post(new CouponHotStatusRunnable(this));
    }

    void showCouponHotStatus() {
        mFunctionGridAdapter.setHot(FunctionGridAdapter.TypeEnum.TYPE_COUPON, UserAccountMgr.getInstance().isNewCoupon());
    }

    /** Shows view on top; a view already on the stack comes back to the top with the pages above it dropped. */
    void pushView2Stack(View view) {
        // Example: with [account, bindEmail, orders], pushing the same account object leaves
        // [account] and shows it; a page not on the stack is appended.
        int index = mViewStack.indexOf(view);
        if (index >= 0) {
            while (mViewStack.size() > index + 1) {
                mViewStack.removeLast();
            }
        } else {
            mViewStack.add(view);
        }
        showTop();
    }

    void popViewFromStack() {
        View top = mViewStack.peekLast();
        // A recharge page whose showSelect returns true takes the press, and the stack stays as it
        // is.
        if (top instanceof RechargeCoinView && ((RechargeCoinView) top).showSelect()) {
            return;
        }
        // The bottom page is never popped, so showTop always finds a last element after a pop.
        if (mViewStack.size() > 1) {
            mViewStack.removeLast();
            showTop();
        }
    }

    private void showTop() {
        // getLast throws on an empty stack; both callers push or check the size first.
        View top = mViewStack.getLast();
        mContentLayout.removeAllViews();
        mContentLayout.addView(top);
        String title = "";
        boolean needBack = false;
        if (top instanceof BaseAccountView) {
            BaseAccountView page = (BaseAccountView) top;
            // A page is reset each time it returns to the top, and its title and back flag are
            // read fresh.
            page.resetView();
            title = page.getTitle();
            needBack = page.isNeedBack();
        }
        // title names a string resource: none means ld_user_center_text, and a name whose lookup
        // gives 0 is shown as raw text.
        int titleId = ResIdManger.getResId(mActivity, "string", title.isEmpty() ? "ld_user_center_text" : title);
        mTitleTv.setText(titleId == 0 ? title : mActivity.getString(titleId));
        // INVISIBLE keeps the back button's space in the layout.
        mBackView.setVisibility(needBack ? View.VISIBLE : View.INVISIBLE);
    }

    AccountManagerView getAccountManagerView() {
        if (mAccountManagerView == null) {
            mAccountManagerView = new AccountManagerView(mActivity, this);
        }
        return mAccountManagerView;
    }

    View getCouponsAccountView() {
        if (mCouponsView == null) {
            // Built on first request; the list is filled in the getCouponList callback.
            mCouponsView = ResIdManger.getResLayout(mActivity, "ld_account_list_page_layout", null);
            final ListView listView = (ListView) ResIdManger.getResViewId(mActivity, "page_list_view", mCouponsView);
            final TextView emptyTv = (TextView) ResIdManger.getResViewId(mActivity, "page_empty_tv", mCouponsView);
            emptyTv.setText(ResIdManger.getResString(mActivity, "ld_no_coupon_text"));
            LdAccountMgr.getInstance().getCouponList(1, new CouponListCallback() {
                @Override
                public void callback(List<CouponBean> list) {
                    // A null or empty result leaves the no-coupon text showing.
                    if (list != null && !list.isEmpty()) {
                        listView.setAdapter(new PayCouponAdapter(mActivity, list, 0));
                        emptyTv.setVisibility(View.GONE);
                    }
                }
            });
        }
        return mCouponsView;
    }

    View getWelfarePageView() {
        if (mWelfareView == null) {
            mWelfareView = ResIdManger.getResLayout(mActivity, "ld_account_list_page_layout", null);
            ListView listView = (ListView) ResIdManger.getResViewId(mActivity, "page_list_view", mWelfareView);
            // The welfare list starts empty, and its empty text is hidden.
            listView.setAdapter(new WelfareAdapter(mActivity, new ArrayList<String>()));
            ResIdManger.getResViewId(mActivity, "page_empty_tv", mWelfareView).setVisibility(View.GONE);
        }
        return mWelfareView;
    }

    @Override
    public void onBackPressed() {
        View top = mViewStack.peekLast();
        // Back moves down the stack only when the top page wants a back button; otherwise the
        // default Dialog handling runs.
        if (top instanceof BaseAccountView && ((BaseAccountView) top).isNeedBack()) {
            popViewFromStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Views without an Integer tag are ignored.
        if (!(view.getTag() instanceof Integer)) {
            return;
        }
        switch ((Integer) view.getTag()) {
            case 1000:
                // Going through intentPage also resets the grid selection to the first entry.
                intentPage(1000);
                break;
            case 2000:
                // These pages are made anew per click, so pushing never finds them on the stack
                // and appends them.
                pushView2Stack(new BindEmailView(mActivity, this));
                break;
            case 6000:
                pushView2Stack(new OrdersAccountView(mActivity, this));
                break;
            case 20000:
                pushView2Stack(new RechargeCoinView(mActivity, this));
                break;
            case 1123:
                dismiss();
                break;
            case 13000:
                // e-mail bound: back to the account page, which shows it
                pushView2Stack(getAccountManagerView());
                break;
            case 3000:
                // recharge paid: back to the account page with the new balance
                pushView2Stack(getAccountManagerView());
                // Refreshes the coin count on the reused account page after bringing it to the
                // top.
                getAccountManagerView().updateLdCoinNumber();
                break;
            case 33:
                pushView2Stack(new UserAgreementView(mActivity, UserAccountMgr.getInstance().getHandler()));
                break;
            case 35:
                pushView2Stack(new PrivacyPolicyView(mActivity, UserAccountMgr.getInstance().getHandler()));
                break;
            case 1124:
                // the country drop-down is open: a tap outside it only closes the drop-down
                setCanceledOnTouchOutside(false);
                break;
            case 1125:
                // Tag 1125 turns closing on an outside tap back on.
                setCanceledOnTouchOutside(true);
                break;
            default:
                break;
        }
    }
}
