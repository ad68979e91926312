/*
 * Runs on the UI thread after an import ends: it closes the import dialog if it is showing, then
 * reads the activity's resultState to choose a toast and whether to close the screen.
 */
package com.lanleto.common;

final class ImportResultRunnable implements Runnable {

    private ImportRunnable task;

    ImportResultRunnable(ImportRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The null and isShowing checks let the result arrive after the dialog was never created
        // or already closed.
        if (task.activity.importDialog != null && task.activity.importDialog.isShowing()) {
            task.activity.importDialog.cancel();
        }
        // "autosave" and "notauto" both close the screen with different toasts; any other value is
        // itself shown as the toast and the screen stays open.
        if ("autosave".equals(task.activity.resultState)) {
            task.activity.showToast("导入成功");
            task.activity.finish();
        } else if ("notauto".equals(task.activity.resultState)) {
            task.activity.showToast("导入成功,等待主管审批");
            task.activity.finish();
        } else {
            task.activity.showToast(task.activity.resultState);
        }
    }
}
