/*
 * Kinds of cell, each with an int code from 0 to 6 that CellList.setCellType copies into its
 * cellType field.
 */
package com.unionpay.uppay.auxutil;

public enum CellType {
    ECellTitle(0),
    ECellTail(1),
    ECellNormal(2),
    ECellContainBtn(3),
    ECellContainChkBox(4),
    ECellContainEditText(5),
    ECellCardDetail(6);

    public int code;

    private CellType(int code) {
        this.code = code;
    }
}
