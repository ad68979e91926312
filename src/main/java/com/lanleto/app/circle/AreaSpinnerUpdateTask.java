/*
 * Runs on the UI thread after AreaLoadTask. It shows the name of the area whose id equals groupId,
 * or, when groupId is "0", adopts the first loaded area.
 */
package com.lanleto.app.circle;

/**
 * 在界面线程上显示所选区域的名称
 */
final class AreaSpinnerUpdateTask implements Runnable {
  private AreaLoadTask loader;

  AreaSpinnerUpdateTask(AreaLoadTask loader) {
    this.loader = loader;
  }

  @Override
  public final void run() {
    // groupId must not be null. If several areas share the id, the last match's name is shown;
    // with no match the text is left unchanged.
    if (!loader.activity.groupId.equals("0")) {
      for (int i = 0; i < loader.activity.areaList.size(); i++) {
        if (loader.activity.areaList.get(i).getId().equals(loader.activity.groupId)) {
          loader.activity.targetCircleText.setText(loader.activity.areaList.get(i).getName());
        }
      }
    } else if (!loader.activity.areaList.isEmpty()) {
      // 未指定区域时默认选中第一个
      loader.activity.groupId = loader.activity.areaList.get(0).getId();
      loader.activity.targetCircleText.setText(loader.activity.areaList.get(0).getName());
    }
  }
}
