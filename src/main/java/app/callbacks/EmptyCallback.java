package app.callbacks;

import app.bill.chart.ChartActions;

/**
 * The fragment argument is accepted but not stored, and no listener method is overridden.
 */
public final class EmptyCallback implements ChartActions.ChartListener {
  public EmptyCallback(HomeDashboardFragment homeDashboardFragment) {
  }
}
