/*
 * Another cancel listener with an empty onCancel; cancelling it has no effect.
 */
package app.callbacks;

import app.selection.CancelListener;

public final class SecondNoOpTask implements CancelListener {
  @Override
  public void onCancel() {
  }
}
