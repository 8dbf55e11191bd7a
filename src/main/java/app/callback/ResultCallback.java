/*
 * Callback that receives one decoded GeoDecodeAddress through onResult.
 */
package app.callback;

public interface ResultCallback {
    public void onResult(GeoDecodeAddress address);
}
