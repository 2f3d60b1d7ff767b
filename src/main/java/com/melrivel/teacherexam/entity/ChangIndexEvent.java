/*
 * Carries the question index that SubmitActivity posts when a grid cell is tapped.
 */
package com.melrivel.teacherexam.entity;

public class ChangIndexEvent {
    private int index;

    public ChangIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
