package com.evdazo.f3.android.corea.personalcentre.mc.bean;

/**
 * A page of a card set's stores, as the membership server answers it.
 */
public class ShopBean {

    /**
     * Gson fills this from the answer's totalCount field.
     */
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
