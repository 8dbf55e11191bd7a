/*
 * Holds the values shown on a transaction result screen and packs them into a Bundle, using the
 * keys that TransactionResultFragment.onViewCreated reads back. The review items cannot go into
 * the Bundle as objects, so they are serialized into one JSON array string.
 */
package app.transactionresult

import android.os.Bundle
import app.review.ReviewItem
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject

class TransactionResultData {
    var showCcaHeader = false
    var showAllImages = false
    var statusLabel = ""
    var transactionId = ""
    var message: String = ""
    /**
     * Resolved to the localized ML_DONE text when the object is constructed.
     */
    var actionLabel = SessionUtils.getStringRes(R.string.ML_DONE)
    var items = ArrayList<ReviewItem>()


    /**
     * Returns this so it can be chained right after construction.
     */
    fun withMessage(transactionMessage: String): TransactionResultData {
        message = transactionMessage
        return this
    }

    /**
     * Every field is written on each call, so the fragment receives the defaults ("" or false) for
     * anything the caller left unset.
     */
    fun toBundle(): Bundle {
        val bnd = Bundle();
        bnd.putString(TransactionResultFragment.KEY_STATUS_SUMMARY_LABEL, statusLabel)
        bnd.putString(TransactionResultFragment.KEY_TRANSACTION_ID, transactionId)
        bnd.putString(TransactionResultFragment.KEY_MESSAGE, message)
        bnd.putString(TransactionResultFragment.KEY_ACTION_LABEL, actionLabel)
        bnd.putBoolean(TransactionResultFragment.IS_SHOW_CCA_HEADER, showCcaHeader)
        bnd.putBoolean(TransactionResultFragment.IS_SHOW_ALL_IMAGES, showAllImages)
        // Each ReviewItem becomes an object with icon, title, subtitle and section-header keys; an
        // empty items list serializes as "[]".
        val ja = JSONArray();
        for (item in items) {
            val obj = JSONObject()
            obj.put(TransactionResultFragment.KEY_ICON, item.icon)
            obj.put(TransactionResultFragment.KEY_TITLE, item.title)
            obj.put(TransactionResultFragment.KEY_SUB_TITLE, item.subTitle)
            obj.put(TransactionResultFragment.KEY_IS_SECTION_HEADER, item.isSectionHeader)
            ja.put(obj)
        }
        // The fragment parses this string back with JSONArray, so the keys here must match the
        // optString/optBoolean reads there.
        bnd.putString(TransactionResultFragment.KEY_RESULT_DATA, ja.toString());
        return bnd
    }

}
