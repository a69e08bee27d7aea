/*
 * Holds eight separate contract counts, among them all, finished, refused, overtime, cancelled,
 * drafts and those awaiting the user's or others' signatures, each an int with a plain getter and
 * setter.
 */
package com.jalnetec.copyright.android.bean;

/**
 * The class is not Serializable, unlike the contract beans beside it, so it cannot sit inside a
 * serialized object graph as it is.
 */
public class ContractNumInfo {
    /**
     * Every counter starts at 0, and the setters accept negative values because nothing clamps
     * them.
     */
    private int refuseCount;
    private int overtimeCount;
    private int cancelCount;
    private int myDraftCount;
    /**
     * allCount is stored as given; the class never sums the other counts, so it need not equal
     * their total.
     */
    private int allCount;
    private int finishCount;
    private int awaitOtherSignCount;
    private int awaitMySignCount;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getAwaitMySignCount() {
        return awaitMySignCount;
    }

    public void setAwaitMySignCount(int awaitMySignCount) {
        this.awaitMySignCount = awaitMySignCount;
    }

    public int getAwaitOtherSignCount() {
        return awaitOtherSignCount;
    }

    public void setAwaitOtherSignCount(int awaitOtherSignCount) {
        this.awaitOtherSignCount = awaitOtherSignCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getRefuseCount() {
        return refuseCount;
    }

    public void setRefuseCount(int refuseCount) {
        this.refuseCount = refuseCount;
    }

    public int getOvertimeCount() {
        return overtimeCount;
    }

    public void setOvertimeCount(int overtimeCount) {
        this.overtimeCount = overtimeCount;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public int getMyDraftCount() {
        return myDraftCount;
    }

    public void setMyDraftCount(int myDraftCount) {
        this.myDraftCount = myDraftCount;
    }
}
