/*
 * BaseClient built with both constructor arguments null, adding no behaviour of its own.
 */
package apiinternal;

public final class PlaceholderClient extends BaseClient {

    protected PlaceholderClient() {
        super(null, null);
    }

}
