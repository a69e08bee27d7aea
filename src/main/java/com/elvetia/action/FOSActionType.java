/*
 * Pairs each action constant with a numeric id and carries a fixed table of four prompt strings.
 */
package com.elvetia.action;

/**
 * 动作类型
 */
public enum FOSActionType {
    ACTION1(0), ACTION2(3), ACTION3(5), ACTION4(9), ACTION5(11), ACTION6(13);

    private int actionId;
    private String[] tips = new String[]{"请眨眼",
            "请向左转头",
            "请向右转头",
            "请点头"};

    private FOSActionType(int v) {
        this.actionId = v;
    }

    public int getActionID() {
        return actionId;
    }

    public String getActionTip(int compareId) {
        // compareId indexes the four-entry table directly, not by actionId; values outside 0 to 3
        // throw ArrayIndexOutOfBoundsException.
        return tips[compareId];
    }

}
