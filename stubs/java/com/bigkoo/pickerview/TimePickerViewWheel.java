// Stands in for pickerview's com.bigkoo.pickerview.TimePickerViewWheel: the project only declares a field
// of this type, so nothing of it is called.
package com.bigkoo.pickerview;

public class TimePickerViewWheel {
}
