/*
 * setData has an empty default, so pages that never receive earlier data implement only getData.
 */
package navigation;

/**
 * A step page that holds the data entered on it: the host reads it with getData when the step is
 * done and hands earlier data back with setData.
 */
public interface DataProvider {
    Object getData();

    default void setData(Object data) {
    }
}
