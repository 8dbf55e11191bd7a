/*
 * Holds a letter response body as text, empty until set.
 */
package ssomodel

/**
 * The letter of residency / credit history response (GET_LETTER_DETAIL_TAG), kept as the unparsed
 * body for the letter screen.
 */
class LetterDetailData {
    var rawData: String = ""
}
