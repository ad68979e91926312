// Stands in for imagepicker's com.lzy.imagepicker.bean.ImageItem: one image, by its path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
