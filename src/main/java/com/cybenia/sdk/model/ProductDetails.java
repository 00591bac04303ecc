/*
 * Plain holder for one product's id, a price text that already includes its currency, and a
 * currency code. The fields start null, and toString prints all three, showing unset ones as null.
 */
package com.cybenia.sdk.model;

/**
 * 商品价格信息
 */
public class ProductDetails {
    private String productId;
    private String currency;
    private String currencyCode;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 带币种的价格文字
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', currency='" + currency + "', currencyCode='" + currencyCode + "'}";
    }
}
