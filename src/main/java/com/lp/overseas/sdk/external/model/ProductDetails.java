package com.lp.overseas.sdk.external.model;

/**
 * 商品价格信息，与 SDK 的 com.cybenia.sdk.model.ProductDetails 相同
 */
public class ProductDetails extends com.cybenia.sdk.model.ProductDetails {
}
