/*
 * Serializable paging request: a user id plus page size and current page number.
 */
package com.ld.sdk.account.entry.info;

import java.io.Serializable;

public class PageInfo implements Serializable {

    /**
     * page : {"size":5,"current":1}
     */

    public String userId;
    public Page page;


    public static class Page implements Serializable {
        /**
         * size : 5
         * current : 1
         */

        public int size;
        public int current;

    }
}
