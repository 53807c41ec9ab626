/*
 * Collects cell items in a list with a cell kind code and an int capacity; both constructors set
 * cellType to 2, which is the code of CellType.ECellNormal.
 */
package com.unionpay.uppay.auxutil;

import java.util.ArrayList;
import java.util.List;

import com.unionpay.uppay.model.DimenConfig;

public final class CellList {
    private List items = null;
    public int cellType = 0;
    public int capacity = -2;

    public CellList(int capacity) {
        this.items = new ArrayList();
        this.cellType = 2;
        this.capacity = capacity;
    }

    public CellList() {
        // Reads DimenConfig.itemHeightB at construction, so a list built before
        // DimenConfig.initDimens runs gets the unconverted value 40.
        this(DimenConfig.itemHeightB);
    }

    public final void addItem(Object item) {
        this.items.add(item);
    }

    public final int size() {
        return this.items.size();
    }

    public final void setCellType(CellType cellType) {
        this.cellType = cellType.code;
    }

    public final List getItems() {
        return this.items;
    }
}
