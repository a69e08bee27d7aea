/*
 * Lists the contract states, each pairing a type string with a Chinese label, and maps a type
 * string to its label.
 */
package com.jalnetec.copyright.android.bean;

import android.text.TextUtils;

public enum ContractTypeEnum {
    draft("draft","草稿"),
    confirm("confirm","合同已确认"),
    contractUploadingChain("contractUploadingChain","合同上链中"),
    contractUploadedChainFail("contractUploadedChainFail","合同上链失败"),
    needSelfSign("needSelfSign","待我签"),
    needOtherSign("needOtherSign","待他人签"),
    completed("completed","已完成"),
    expired("expired","已过期"),
    cancelUpChain("cancelUpchain","撤销上链中"),
    cancelled("cancelled","已撤销"),
    rejectUpChain("rejectUpchain","拒签上链中"),
    rejected("rejected","已拒签"),
    signUploadingChain("signUploadingChain","签署上链中");
    String type;
    String value;

    ContractTypeEnum(String type, String value) {
        this.type = type;
        this.value = value;
    }
    /**
     * Compares against the type string, not the constant name: typeOfValue("cancelUpchain")
     * returns that label, but "cancelUpChain" matches nothing and returns null, as does a null
     * input.
     */
    public static String typeOfValue(String type){
        for (ContractTypeEnum fe:values()){
            if (TextUtils.equals(type,fe.type)){
                return fe.value;
            }
        }
        return null;
    }
}
