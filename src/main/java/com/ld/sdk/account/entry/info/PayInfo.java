package com.ld.sdk.account.entry.info;

public class PayInfo {
    public String uid;//乐电游戏用户id（cp）
    /**
     * - 支付渠道ld
     * - amount;//商品金额[String]
     * - productId;//Int [商品Id]
     */
    public String token;//cp方token
    public String regionCode;//人民币代号 CNY
    /**
     * Amount is a string in yuan, unlike LdGamePayInfo which uses cents.
     */
    public String amount;//支付金额（元）
    public String cpOrderId;
    public String cpUid;
    public String productName;//商品名称
    public String payCurrency;//支付货币单位
    public int productId;//商品id
    public int payChannelConfId;//支付方式id
    public int source;//子渠道号
}
