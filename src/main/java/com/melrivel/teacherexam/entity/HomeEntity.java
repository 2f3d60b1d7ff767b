/*
 * Describes one entry of a mixed list: a view type from the three constants, the number of grid
 * spans it fills, and an untyped model that the consumer must cast according to the type.
 */
package com.melrivel.teacherexam.entity;

public class HomeEntity {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CELL1 = 1;
    public static final int TYPE_CELL2 = 2;

    private int itemType;
    private int spanSize;
    /**
     * Because this is Object, nothing enforces that the model matches itemType.
     */
    private Object model;

    public HomeEntity(int itemType, int spanSize, Object model) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.model = model;
    }

    public int getItemType() {
        return itemType;
    }

    public Object getModel() {
        return model;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
