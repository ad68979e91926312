// Stands in for imagepicker's com.lzy.imagepicker.weex_module.ImagePickerListener: told the picked paths,
// or the position of an image deleted in the preview.
package com.lzy.imagepicker.weex_module;

import java.util.List;

public interface ImagePickerListener {
    void pickerFinish(List<String> path);

    void DeleteImage(int position);
}
