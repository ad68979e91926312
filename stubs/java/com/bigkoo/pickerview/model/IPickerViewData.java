// Stands in for pickerview's com.bigkoo.pickerview.model.IPickerViewData: an item that names its own text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
