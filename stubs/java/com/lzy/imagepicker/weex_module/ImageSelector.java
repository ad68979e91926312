// Stands in for imagepicker's com.lzy.imagepicker.weex_module.ImageSelector: the one listener the picking
// and preview screens answer to.
package com.lzy.imagepicker.weex_module;

public class ImageSelector {
    private static final ImageSelector sInstance = new ImageSelector();
    private ImagePickerListener mListener;
    private int selectModel;
    private int maxCount;
    private int gridColumns;
    private boolean showCamera;

    public static ImageSelector getInstance() {
        return sInstance;
    }

    public void setImagePickerListener(ImagePickerListener listener) {
        mListener = listener;
    }

    public ImagePickerListener getImagePickerListener() {
        return mListener;
    }

    public void setSelectModel(int selectModel) {
        this.selectModel = selectModel;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
