package com.ld.sdk.account.entry.info;

import java.io.Serializable;

/**
 * One notice or message shown in the message dialog.
 */
public class AccountMsgInfo implements Serializable {
    /**
     * Kept fixed so that serialized copies still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    public String msgTitle;
    public String msgImgUrl;
    public String msgContent;
    public String msgLink;
    public int linkType;
    /**
     * Epoch milliseconds.
     */
    public long createTime;
}
