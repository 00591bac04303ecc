/*
 * Shows the account's order records in two tabs of a radio group: recharge records from
 * queryPayRecord and a second list from queryOrderRecord, each asking for page 1 with 100 items.
 * One ListView is shared. Each tab either swaps in its own OrderRecordAdapter or hides the list
 * and shows an empty panel with its own message. Recharge records are requested on every initView
 * call. The second list is requested only while its cached field is null and is otherwise served
 * from that field.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.OrderBean;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.account.ui.accountview.weight.RBOnClickListener;
import com.ld.sdk.common.util.LdUtils;
import com.ld.sdk.common.util.ResIdManger;

import java.util.List;

public class OrdersAccountView extends BaseAccountView {

    /**
     * Despite its name this is a ListView; while it is null the layout has not been inflated yet,
     * which is what initView tests.
     */
    private ListView recyclerView;
    private View bkEmptyView;
    private TextView mEmptyDescTv;
    private MyRadioGroup my_radiogroup;


    /**
     * Stays null until a non-empty reply arrives; a later empty or null reply keeps the earlier
     * list.
     */
    List<OrderBean.DataBean> mPayOrderBeans;//充值记录
    /**
     * Null here means "not fetched yet" to setLdbitDetails, so an empty reply keeps it null and
     * the next visit to that tab queries again.
     */
    List<OrderBean.DataBean> mConsumptionOrderBeans;
    /**
     * 充值记录
     */

    private OrderRecordAdapter orderAdapter;
    /**
     * Adapter for the second tab; having one adapter per tab lets a tab switch rebind without
     * copying data between them.
     */
    private OrderRecordAdapter ldBitAdapter;

    /**
     * Kept for the adapter, which inflates rows and looks up strings after initView has returned.
     */
    private Context mContext;

    public OrdersAccountView(Context context, View.OnClickListener listener) {
        super(context);
        initView(context);
    }

    /**
     * The null check makes inflation and tab setup happen only once; a repeat call only
     * re-requests recharge records.
     */
    public void initView(final Context context) {
        this.mContext = context;

        if (null == recyclerView) {
            final String[] titles = new String[2];
            titles[0] = ResIdManger.getResString(context, "ld_recharge_record_text");
            titles[1] = ResIdManger.getResString(context, "ld_order_details_text");

            final View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_order", "layout", context.getPackageName()), this);
            bkEmptyView = ResIdManger.getResViewId(context, "empty_data_layout", view);
            mEmptyDescTv = ResIdManger.getResViewId(context, "empty_desc_tv", view);
            recyclerView = ResIdManger.getResViewId(context, "recyclerView", view);
            my_radiogroup = ResIdManger.getResViewId(context, "my_radiogroup", view);

            my_radiogroup.showLine();
            my_radiogroup.setTitleData(titles, new RBOnClickListener() {
                @Override
                public void listener(String title) {
                    // Tabs are told apart by comparing the clicked title with the translated
                    // strings, so if both translations were equal the first branch would always
                    // win.
                    if (title.equals(titles[0])) {
                        setOrderData();
                    } else if (title.equals(titles[1])) {
                        setLdbitDetails();
                    }
                }
            });

            orderAdapter = new OrderRecordAdapter();
            ldBitAdapter = new OrderRecordAdapter();
            // The list starts with an empty orderAdapter, so it shows no rows until the first
            // reply arrives.
            recyclerView.setAdapter(orderAdapter);
        }


        // Page 1 with size 100, so at most the first 100 recharge records are shown.
        LdAccountMgr.getInstance().queryPayRecord(1, 100, new RequestCallback<List<OrderBean.DataBean>>() {
            @Override
            public void callback(List<OrderBean.DataBean> records) {
                if (null != records && !records.isEmpty()) {
                    mPayOrderBeans = records;
                }
                // a reply that comes after a switch to the other tab is only kept
                if (my_radiogroup.getCheckedRadioButtonId() == my_radiogroup.getChildAt(0).getId()) {
                    setOrderData();
                }
            }
        });

    }

    /**
     * INVISIBLE rather than GONE keeps the list's space in the layout while the empty panel is
     * shown.
     */
    final void setOrderData() {
        if (null == mPayOrderBeans || mPayOrderBeans.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            bkEmptyView.setVisibility(View.VISIBLE);
            mEmptyDescTv.setText(ResIdManger.getResString(mContext, "ld_not_order_text"));
        } else {
            // Rebinding is needed because setConsumptionOrder may have left ldBitAdapter on the
            // shared list.
            recyclerView.setAdapter(orderAdapter);
            orderAdapter.updateData(mPayOrderBeans, true);
            bkEmptyView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches only when nothing is cached; otherwise it redraws at once from the cached list.
     */
    final void setLdbitDetails() {
        if (null == mConsumptionOrderBeans) {
            LdAccountMgr.getInstance().queryOrderRecord(1, 100, new RequestCallback<List<OrderBean.DataBean>>() {
                @Override
                public void callback(List<OrderBean.DataBean> records) {
                    if (null != records && !records.isEmpty()) {
                        mConsumptionOrderBeans = records;
                    }
                    // Child 1 of the radio group is taken to be the second tab's button, so the
                    // reply redraws only if that tab is still checked.
                    if (my_radiogroup.getCheckedRadioButtonId() == my_radiogroup.getChildAt(1).getId()) {
                        setConsumptionOrder();
                    }
                }
            });
        } else {
            setConsumptionOrder();
        }

    }

    /**
     * Mirrors setOrderData for the second tab, with its own empty message and adapter.
     */
    final void setConsumptionOrder() {
        if (null == mConsumptionOrderBeans || mConsumptionOrderBeans.isEmpty()) {
            mEmptyDescTv.setText(ResIdManger.getResString(mContext, "ld_not_consumption_record_text"));
            recyclerView.setVisibility(View.INVISIBLE);
            bkEmptyView.setVisibility(View.VISIBLE);
        } else {
            // Swaps in ldBitAdapter because orderAdapter may be bound to the shared list from the
            // first tab.
            recyclerView.setAdapter(ldBitAdapter);
            ldBitAdapter.updateData(mConsumptionOrderBeans, false);
            recyclerView.setVisibility(View.VISIBLE);
            bkEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resetView() {

    }

    @Override
    public String getTitle() {
        return "ld_order_record_text";
    }

    @Override
    public boolean isNeedBack() {
        return true;
    }




    /**
     * One adapter class serves both tabs; the isPay flag set by updateData chooses which fields
     * fill the six text lines of a row.
     */
    public class OrderRecordAdapter extends BaseAdapter {
        private List<OrderBean.DataBean> itemList;
        private boolean isPay;//是否支付 ： 充值 or 消费

        @Override
        public int getCount() {
            // A null list counts as zero rows, so an adapter shows nothing before its first
            // updateData.
            return null != itemList ? itemList.size() : 0;

        }

        @Override
        public Object getItem(int i) {
            return itemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Rows are recycled: a new row gets a ViewHolder stored as its tag, and a reused row
            // gets its holder back from the tag.
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(ResIdManger.getResId(mContext, "layout", "ld_account_order_item"), null);
                holder = new ViewHolder(view, mContext);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The bounds check skips filling the row if the list has shrunk below this position.
            if (null != itemList && i < itemList.size()) {
                try {
                    OrderBean.DataBean orderBean = itemList.get(i);
                    String orderStatus = orderBean.orderStatus;
                    // Only SUCCESS and ORDER_CLOSE are translated; any other status, null too, is
                    // shown as sent.
                    if ("SUCCESS".equals(orderStatus)) {
                        orderStatus = ResIdManger.getResString(mContext, "ld_success_text");
                    } else if ("ORDER_CLOSE".equals(orderStatus)) {
                        orderStatus = ResIdManger.getResString(mContext, "ld_order_close_text");
                    }
                    if (isPay) {
                        holder.desc_tv_1.setText(getResString("ld_order_id_text") + ": " + orderBean.id);
                        holder.desc_tv_2.setText(getResString("ld_pay_time_text") + ": " + orderBean.createTime);
                        holder.desc_tv_3.setText(getResString("ld_pay_channel_text") + ": " + orderBean.payChannelConfName);
                        holder.desc_tv_4.setText(getResString("ld_recharge_amount_of_money_text") + ": " + LdUtils.getShowPrice(orderBean.amount, orderBean.payCurrency));
                        holder.desc_tv_5.setText(getResString("ld_obtain_text") + "COIN: " + orderBean.productName);
                        holder.desc_tv_6.setText(getResString("ld_order_status_text") + ": " + orderStatus);

                    } else {
                        holder.desc_tv_1.setText(getResString("ld_order_id_text") + ": " + orderBean.id);
                        holder.desc_tv_2.setText(getResString("ld_consumption_time_text") + ": " + orderBean.createTime);
                        holder.desc_tv_3.setText(getResString("ld_commodity_name_text") + ": " + orderBean.productName);
                        // With payType 2 the amount is formatted with its currency by
                        // getShowPrice; any other payType prints the raw amount after "COIN".
                        if (orderBean.payType == 2) {
                            holder.desc_tv_4.setText(getResString("ld_consumption_amount_text") + ": " + LdUtils.getShowPrice(orderBean.amount, orderBean.payCurrency));
                        } else {
                            holder.desc_tv_4.setText(getResString("ld_consumption_text") + "COIN: " + orderBean.amount);
                        }
                        holder.desc_tv_5.setText(getResString("ld_order_status_text") + ": " + orderStatus);
                        // Cleared because a recycled row may still show the sixth line from pay
                        // mode.
                        holder.desc_tv_6.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return view;
        }

        private String getResString(String name) {
            return ResIdManger.getResString(mContext, name);
        }

        /**
         * The list is held by reference, and the flag is set before the redraw so every row of the
         * new data uses the matching field layout.
         */
        public void updateData(List<OrderBean.DataBean> itemList, boolean isPay) {
            this.isPay = isPay;
            this.itemList = itemList;
            notifyDataSetChanged();
        }


        /**
         * Caches the six text lines of a row, looked up by resource name once when the row is
         * inflated.
         */
        public class ViewHolder {

            public TextView desc_tv_1;
            public TextView desc_tv_2;
            public TextView desc_tv_3;
            public TextView desc_tv_4;
            public TextView desc_tv_5;
            public TextView desc_tv_6;

            public ViewHolder(View view, Context context) {
                desc_tv_1 = ResIdManger.getResViewId(context, "desc_tv_1", view);
                desc_tv_2 = ResIdManger.getResViewId(context, "desc_tv_2", view);
                desc_tv_3 = ResIdManger.getResViewId(context, "desc_tv_3", view);
                desc_tv_4 = ResIdManger.getResViewId(context, "desc_tv_4", view);
                desc_tv_5 = ResIdManger.getResViewId(context, "desc_tv_5", view);
                desc_tv_6 = ResIdManger.getResViewId(context, "desc_tv_6", view);
            }
        }
    }
}
