/*
 * Usage-overview click listener that asks the dashboard fragment's host to open the USAGE module,
 * passing null as the second argument.
 */
package app.callbacks;

import app.bill.chart.UsageOverviewDelegate;
import navigation.ModuleHost;

public final class UsageLogger implements UsageOverviewDelegate.UsageClickListener {
  public final HomeDashboardFragment fragment;

  public UsageLogger(HomeDashboardFragment homeDashboardFragment) {
    fragment = homeDashboardFragment;
  }

  @Override
  public void onClick() {
    HomeDashboardFragment homeDashboardFragment = fragment;
    ModuleHost commCallback = homeDashboardFragment.getCommCallback();
    // When the fragment returns no callback, the click is silently ignored.
    if (commCallback != null) {
      commCallback.openModule("USAGE", null);
    }
  }
}
