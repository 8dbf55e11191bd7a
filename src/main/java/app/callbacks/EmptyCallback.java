/*
 * Educational-tile click callback whose constructor takes the dashboard fragment but keeps nothing
 * from it.
 */
package app.callbacks;

import app.bill.chart.EducationalTilesAdapterDelegate;

public final class EmptyCallback implements EducationalTilesAdapterDelegate.EducationalTileClickCallback {
  public EmptyCallback(HomeDashboardFragment homeDashboardFragment) {
  }
}
