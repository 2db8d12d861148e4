/*
 * Value object for one entry of the red-packet list. It is filled only by the static builder from
 * one JSON element of config_arr and read by the dialog's adapter to draw and act on a row.
 */
package com.melvilia.redpackets.sdk;

import org.json.JSONObject;

/**
 * 红包任务对象
 */

public class RedTaskInfo {
    private String id;
    private String money;
    private double ingots;
    private String ingotsContent;
    private double ingotsCash;
    /**
     * The adapter treats 0 and 1 alike when picking the button background; any other value gets
     * the other background.
     */
    private int withdrawStatus;
    private String withdrawStr;


    /**
     * Uses opt lookups, so absent keys do not throw: missing strings become "", a missing int
     * becomes 0 and a missing double becomes NaN. A NaN ingots fails the adapter's > 0 test, so
     * that row's progress falls back to 0.
     */
    public static RedTaskInfo builder(JSONObject jsonObject) {
        RedTaskInfo taskInfo = new RedTaskInfo();
        // id is kept as a string and passed back unchanged as config_id when this row's withdraw
        // button is tapped.
        taskInfo.setId(jsonObject.optString("id"));
        taskInfo.setMoney(jsonObject.optString("money"));
        // ingots is the divisor in the adapter's progress percentage, and ingotsCash is the amount
        // divided by it.
        taskInfo.setIngots(jsonObject.optDouble("ingots"));
        taskInfo.setIngotsContent(jsonObject.optString("ingots_content"));
        taskInfo.setIngotsCash(jsonObject.optDouble("ingots_cash"));
        taskInfo.setWithdrawStatus(jsonObject.optInt("withdraw_status"));
        taskInfo.setWithdrawStr(jsonObject.optString("withdraw_str"));
        return taskInfo;
    }

    public String getId() {
        return id;
    }

    public double getIngots() {
        return ingots;
    }

    public double getIngotsCash() {
        return ingotsCash;
    }

    public String getIngotsContent() {
        return ingotsContent;
    }

    public String getMoney() {
        return money;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public String getWithdrawStr() {
        return withdrawStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIngots(double ingots) {
        this.ingots = ingots;
    }

    public void setIngotsCash(double ingotsCash) {
        this.ingotsCash = ingotsCash;
    }

    public void setIngotsContent(String ingotsContent) {
        this.ingotsContent = ingotsContent;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public void setWithdrawStr(String withdrawStr) {
        this.withdrawStr = withdrawStr;
    }
}
