/*
 * Runnable whose run does nothing; LoadCustomListTask hands it to runOnUiThread.
 */
package com.lanleto.app.custom.person;

final class EmptyRunnable2
  implements Runnable
{
  @Override
  public final void run() {}
}
