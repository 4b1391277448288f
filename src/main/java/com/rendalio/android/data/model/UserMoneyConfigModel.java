/*
 * Plain holder for a user's money settings: boxed Integer amounts and costs plus one String, each
 * with a getter and setter and no other logic.
 */
package com.rendalio.android.data.model;

/**
 * Fields are public and boxed, so any of them may be null until set. Unboxing one to int without a
 * check throws NullPointerException.
 */
public class UserMoneyConfigModel {

    public Integer ticketAmount;  // 门票的兑换
    /**
     * Spelled moeny here and in getMoeny and setMoeny, so renaming the field alone leaves the
     * accessors mismatched.
     */
    public Integer moeny;
    public Integer cost;//出售的价格
    public String wechatOfficeAccount;//微信公众号
    public Integer likeCost;// 点赞 扣除费用
    public Integer activityMoney;
    public Integer groupMoney;


    public Integer getTicketAmount() {
        return ticketAmount;
    }

    public Integer getActivityMoney() {
        return activityMoney;
    }

    public void setActivityMoney(Integer activityMoney) {
        this.activityMoney = activityMoney;
    }

    public void setTicketAmount(Integer ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public Integer getMoeny() {
        return moeny;
    }

    public void setMoeny(Integer moeny) {
        this.moeny = moeny;
    }

    public Integer getCost() {
        return cost;
    }

    public String getWechatOfficeAccount() {
        return wechatOfficeAccount;
    }

    public void setWechatOfficeAccount(String wechatOfficeAccount) {
        this.wechatOfficeAccount = wechatOfficeAccount;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public Integer getLikeCost() {
        return likeCost;
    }

    public void setLikeCost(Integer likeCost) {
        this.likeCost = likeCost;
    }

    public Integer getGroupMoney() {
        return groupMoney;
    }

    public void setGroupMoney(Integer groupMoney) {
        this.groupMoney = groupMoney;
    }
}
