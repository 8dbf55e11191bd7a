/*
 * Keeps a reference to the dashboard fragment for usage-overview callbacks; it overrides no
 * methods.
 */
package app.callbacks;

import app.bill.chart.UsageOverviewAdapterDelegate;

public final class ValueCallback implements UsageOverviewAdapterDelegate.UsageCallbacks {
  public final HomeDashboardFragment fragment;

  public ValueCallback(HomeDashboardFragment homeDashboardFragment) {
    fragment = homeDashboardFragment;
  }
}
