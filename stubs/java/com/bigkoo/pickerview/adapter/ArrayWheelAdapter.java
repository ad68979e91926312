// Stands in for pickerview's com.bigkoo.pickerview.adapter.ArrayWheelAdapter: the items of a wheel.
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /** length was the wheel's visible item count, which the NumberPicker here decides itself. */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getItemsCount() {
        return items.size();
    }
}
