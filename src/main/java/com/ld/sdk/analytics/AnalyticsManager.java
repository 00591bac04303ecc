/*
 * Singleton wrapper around Firebase Analytics for one game id. init enables it once; after that
 * the report methods log events that carry the game id, and they do nothing while disabled. Timed
 * events are paired through an index from beginEvent that endEvent uses to find and remove the
 * pending entry.
 */
package com.ld.sdk.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager
{
    private static AnalyticsManager instance;
    private FirebaseAnalytics analytics;
    private boolean isEnabled;
    private String gameId;

    /**
     * eventSeq starts at -1, so the first beginEvent returns 0. pendingEvents keeps each begun
     * event until endEvent removes it.
     */
    private int eventSeq = -1;
    private Map<Integer, PendingEvent> pendingEvents = new HashMap<>();


    public synchronized static AnalyticsManager getInstance()
    {
        if (instance == null)
        {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Only the first call with isEnabled true takes effect. Disabled calls are ignored, so a later
     * call can still enable tracking.
     */
    public void init(Context context, String gameId, boolean isEnabled)
    {
        if (!isEnabled || this.isEnabled)
        {
            return;
        }
        this.isEnabled = isEnabled;
        this.gameId = gameId;
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Records the event whether or not tracking is enabled, so the index stays valid. For example,
     * the first call returns 0 and the second returns 1.
     */
    public int beginEvent(String event, String subEvent)
    {
        PendingEvent pendingEvent = new PendingEvent();
        pendingEvent.name = event;
        pendingEvent.value = subEvent;
        pendingEvent.startTime = System.currentTimeMillis();
        eventSeq += 1;
        pendingEvents.put(eventSeq, pendingEvent);
        return eventSeq;
    }

    /**
     * When disabled, the entry is only removed. When enabled, a success or failure suffix is added
     * to the sub-event, which is then logged; a non-null errorTip is logged as a second event.
     * Unknown indexes are ignored.
     */
    public void endEvent(Context context, int eventIdx, String errorTip)
    {
        if (!isEnabled)
        {
            pendingEvents.remove(eventIdx);
            return;
        }
        PendingEvent pendingEvent = pendingEvents.get(eventIdx);
        if (pendingEvent != null)
        {
            pendingEvents.remove(eventIdx);
            if (errorTip == null)
            {
                pendingEvent.value = pendingEvent.value + "成功";
            }
            else
            {
                pendingEvent.value = pendingEvent.value + "失败";
            }
            logEvent(pendingEvent.name, pendingEvent.value);
            if (errorTip != null)
            {
                logEvent(pendingEvent.name, errorTip);
            }
        }
    }

    public void reportPage(String pageName)
    {
        if (!isEnabled)
        {
            return;
        }
        logEvent("report_page", pageName);
    }

    public void reportButtonClick(Context context, String buttonName)
    {
        if (!isEnabled)
        {
            return;
        }
        logEvent("button_click", buttonName);
    }

    /**
     * Uses the same "report_page" event name as reportPage, but with game_id and goods_name
     * parameters.
     */
    public void reportGoodsPage(String goodsName)
    {
        if (!isEnabled)
        {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("goods_name", goodsName);
        analytics.logEvent("report_page", bundle);
    }

    public void reportGoRecharge(String goodsName, String payRegion, String payChannel, String
            currencyType, String payablePrice, String actualPrice)
    {
        if (!isEnabled)
        {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("goods_name", goodsName);

        bundle.putString("pay_region", payRegion);
        bundle.putString("pay_channel", payChannel);
        bundle.putString("currency_type", currencyType);
        bundle.putString("payable_price", payablePrice);
        bundle.putString("actual_price", actualPrice);
        analytics.logEvent("report_go_recharge", bundle);
    }

    public void reportGoPay(String goodsName, String ldGoodsId, String payablePrice, String
            actualPrice)
    {
        if (!isEnabled)
        {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("goods_name", goodsName);
        bundle.putString("goods_id", ldGoodsId);
        bundle.putString("payable_price", payablePrice);
        bundle.putString("actual_price", actualPrice);
        analytics.logEvent("report_go_pay", bundle);
    }

    /**
     * Exceptions are caught, so a direct call made before init enabled analytics, while analytics
     * is still null, does not throw.
     */
    public void logEvent(String event, String value)
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString(value, gameId);
            analytics.logEvent(event, bundle);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
