/*
 * Cancel listener whose onCancel does nothing, so cancelling triggers no action.
 */
package app.callbacks;

import app.selection.CancelListener;

public final class FirstNoOpTask implements CancelListener {
  @Override
  public void onCancel() {
  }
}
