// Stand-in for Android-PickerView's wheel item (com.contrarywind; not served): the text a row shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
