/*
 * Carries the single download url from a Green Button data reply; it stays null until set.
 */
package greenbutton

/**
 * Reply of GET_GREEN_BUTTON_DATA_TAG: where the requested Green Button usage file can be downloaded.
 */
class GreenButtonData {
    var url: String? = null
}
