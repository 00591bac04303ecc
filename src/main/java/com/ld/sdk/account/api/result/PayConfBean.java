package com.ld.sdk.account.api.result;

import java.util.List;

/**
 * Pay configuration: one entry per country, each with its products and the pay channels of each
 * product. Prices are in the smallest unit of their currency.
 */
public class PayConfBean {

    public int code;
    public long time;
    public String msg;
    public List<DataBean> data;

    public boolean isSuccess() {
        // Success means code 200 with a non-null list, which may still be empty.
        return code == 200 && data != null;
    }

    public static class DataBean {

        public String countryCode;
        public String countryName;
        public String currencyLogo;
        public List<PayChannelProductVosBean> payChannelProductVos;

        public static class PayChannelProductVosBean {

            public int id;
            public String countryCode;
            public int coin;
            /**
             * In the smallest currency unit. GamePayDialog copies it onto each channel of the
             * product.
             */
            public long price;
            public String currency;
            public List<PayChannelConfigVosBean> payChannelConfigVos;

            public static class PayChannelConfigVosBean {

                public int id;
                public String payChannelName;
                public String payChannelType;
                public String iconUrl;
                public String currency;
                public long price;
                /**
                 * This is the amount shown in the channel's row and in the browser pay hint.
                 */
                public long discountPrice;
                /**
                 * GamePayDialog overwrites this with the product's currency before the row is
                 * displayed.
                 */
                public String myCurrency;
                public int osWeb;
            }
        }
    }
}
