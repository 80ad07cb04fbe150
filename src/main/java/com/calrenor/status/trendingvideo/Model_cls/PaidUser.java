/*
 * A plain holder of five string fields, all of which can be set; only name and amount can be read
 * back.
 */
package com.calrenor.status.trendingvideo.Model_cls;

/** A user paid out, as listed in the bundled paid_user.json that the dashboard's ticker shows. */
public class PaidUser {
    private String name;
    private String mobile;
    /**
     * Kept as a string, so it is shown exactly as stored, with no number formatting.
     */
    private String amount;
    private String image;
    private String transactionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
