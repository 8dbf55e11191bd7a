/*
 * Turns the bill dashboard JSON response into a BillDashboard object graph that the UI reads field
 * by field. The companion parse walks the top-level sections in a fixed order: mainModel into
 * BillInfo with its forecast items, the two message arrays into TopicMessage lists,
 * lstglobalMessage into BillBanner entries, the dashboard and nEMTileDetails tiles, the bill
 * highlights, and then the education tiles. Last, it stores the sub-header details in
 * CcaImageUtils instead of the returned object. The highlights must be stored before the tiles are
 * built, because the tile badge flag reads them. BillBanner also builds the clickable span that
 * opens a banner's link.
 */
package app.billing2

import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util2.SessionUtils
import app.util2.ViewUtils
import app.cca.CcaImageUtils
import app.cca.SubHeaderParser
import org.json.JSONArray
import org.json.JSONObject
import app.bill.data.BillHighlights

class BillDashboard {
    /**
     * Returns the first banner flagged isMobile, in the order the lstglobalMessage array listed
     * them; null when banners was never set or no banner is flagged.
     */
    fun findMobileBanner(): BillBanner? {
        val list = banners ?: return null
        for (banner in list) {
            if (banner.isMobile) return banner
        }
        return null
    }

    /**
     * One global message banner; parse fills heading, description, link and isMobile from each
     * array entry.
     */
    class BillBanner {
        var heading: String = ""
        var description: String = ""
        var link: String = ""
        var isMobile: Boolean = false
        var bannerName: String = ""
        var navigationMode: Boolean = false
        var isWeb: Boolean = false
            /**
             * Writable from outside the class only through setWeb.
             */
            private set

        fun setWeb(web: Boolean) {
            isWeb = web
        }

        /**
         * Span placed over the "Click here" text of a banner description; a tap hands the banner's
         * link to SessionUtils.Helpers.openExternalUrl with the tapped view's context, and a null
         * banner or link is passed as an empty string.
         */
        class BannerLinkSpan(private val banner: BillBanner?) : ClickableSpan() {
            override fun onClick(widget: View) {
                SessionUtils.Helpers.openExternalUrl(
                    widget.context,
                    banner?.link.orEmpty()
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link drawing that ClickableSpan applies but turns the underline off,
                // so the link stands out only by its color.
                ds.isUnderlineText = false
            }
        }

        /**
         * Reads the description from the banner argument, not from this. It drops the braces
         * around the placeholder with a case-sensitive match, then puts a BannerLinkSpan over the
         * first "Click here". Example: "Pay now {Click here}" becomes "Pay now Click here", with
         * the span over characters 8 to 18.
         */
        fun buildLinkText(banner: BillBanner?): SpannableString {
            val description = banner?.description.orEmpty()
            val replaced = description.replace("{Click here}", "Click here", false)
            val spannable = SpannableString(replaced)
            try {
                val clickSpan = BannerLinkSpan(banner)
                // When the text has no "Click here", indexOf returns -1 and setSpan throws, so the
                // catch returns the text without a span; a null banner takes the same path with an
                // empty string.
                val start = replaced.indexOf("Click here", 0, false)
                val end = start + "Click here".length
                spannable.setSpan(clickSpan, start, end, 33)
            } catch (error: Exception) {
                error.printStackTrace()
            }
            return spannable
        }
    }

    /**
     * Top-level IsImage flag; together with the highlights' CCA mobile image flag it decides
     * whether highlight items and education tiles are badged.
     */
    var isImage: Boolean = false
    var billInfo: BillInfo? = null
    var activeMessages: ArrayList<TopicMessage>? = null
    var trailMessages: ArrayList<TopicMessage>? = null
    var banners: ArrayList<BillBanner>? = null
    var dashboardTile: DashboardTile? = null
    var nemTile: NemTile? = null
    var billHighlights: BillHighlights? = null
    var ccaTiles: DashboardTiles? = null

    companion object {
        fun parse(json: JSONObject): BillDashboard {
            val dashboard = BillDashboard()
            dashboard.isImage = json.optBoolean("IsImage")
            // An absent mainModel becomes an empty object, so every BillInfo string below is ""
            // and every flag is false.
            val mainModel = json.optJSONObject("mainModel") ?: JSONObject()
            val billInfo = BillInfo()
            billInfo.total_balance = mainModel.optString("TotalBalance")
            val scheduleAmount: String? = mainModel.optString("ScheduleAmount")
            val pastDue: String? = mainModel.optString("PastDue")
            billInfo.current_balance = mainModel.optString("CurrentBalance")
            val schedulePayDate: String? = mainModel.optString("SchedulePayDate")
            val dueDate: String? = mainModel.optString("DueDate")
            // optDouble yields NaN when the key is missing or not numeric, and the float stays
            // NaN, so BillInfo's zero, positive and negative checks all return false; a numeric
            // string such as "84.20" is parsed to 84.2.
            billInfo.project_bill = mainModel.optDouble("ProjectedBill").toFloat()
            billInfo.bill_details = mainModel.optString("BillDetails")
            billInfo.bill_comparison = mainModel.optString("BillComparision")
            billInfo.projected_bill_range = mainModel.optString("ProjectedBillRange")
            val cycleStartDate: String? = mainModel.optString("BillCycleStartDate")
            val cycleEndDate: String? = mainModel.optString("BillCycleEndDate")
            billInfo.asofnow_bill = mainModel.optDouble("AsofNowBill").toFloat()
            // The same AsofNowBill value is kept twice: as a float for the sign checks and as text
            // for display.
            billInfo.asOfNowBillText = mainModel.optString("AsofNowBill")
            billInfo.last_bill = mainModel.optDouble("LastBill").toFloat()
            billInfo.last_year_bill = mainModel.optDouble("LastYearBill").toFloat()
            val selvaNiaEligible: String? = mainModel.optString("IsSelvaNiaEligibal")
            val autoPay: String? = mainModel.optString("IsAutoPay")
            val schedulePay: String? = mainModel.optString("IsSchedulePay")
            billInfo.is_forecast_enable = mainModel.optBoolean("IsForcastEnable")
            billInfo.is_forecast_viewable_enable = mainModel.optBoolean("IsForecastViewableEnable")
            billInfo.is_last_bill_visibile = mainModel.optBoolean("IsLastBillVisible")
            billInfo.is_last_year_bill_visibile = mainModel.optBoolean("IsLastYearBillVisible")
            val selvaNiaBill: String? = mainModel.optString("SelvaNiaBill")
            val p1Percentage: String? = mainModel.optString("P1Percentage")
            val p2Percentage: String? = mainModel.optString("P2Percentage")
            val p3Percentage: String? = mainModel.optString("P3Percentage")
            val p4Percentage: String? = mainModel.optString("P4Percentage")
            billInfo.bill_forecast_message = mainModel.optString("BillForcastMessage")
            billInfo.ccaFlag = mainModel.optString("CCAFlag")
            billInfo.cca = mainModel.optString("CCA")
            billInfo.cca_title = mainModel.optString("CCATitle")
            billInfo.cca_message = mainModel.optString("CCAMessage")
            billInfo.cca_name = mainModel.optString("CCAName")
            billInfo.cca_message_bg_color = mainModel.optString("CCAMessageBGColor")
            billInfo.cca_title_text_color = mainModel.optString("CCATitleTextColor")
            billInfo.cca_text_color = mainModel.optString("CCATextColor")
            billInfo.ccaIcon = mainModel.optString("CCAIcone")
            // Forecast entries keep array order; a null or non-object entry becomes an empty
            // JSONObject, giving a ForecastItem with all three strings empty, so the list is as
            // long as the array.
            val forecastList = mainModel.optJSONArray("RentaLixExtData") ?: JSONArray()
            val forecastItems = ArrayList<BillInfo.ForecastItem>()
            var index = 0
            val forecastCount = forecastList.length()
            while (index < forecastCount) {
                val item = forecastList.optJSONObject(index) ?: JSONObject()
                val forecastItem = BillInfo.ForecastItem()
                forecastItem.fieldName = item.optString("Fieldname")
                forecastItem.fieldValue = item.optString("Fieldvalue")
                forecastItem.projectedBillRange = item.optString("ProjectedBillRange")
                forecastItems.add(forecastItem)
                index++
            }
            billInfo.forecast_items = forecastItems
            billInfo.bill_comparison_icon = mainModel.optString("BillComparisionIcone")
            val ccaImagePath: String? = mainModel.optString("CCAImagePath")
            billInfo.isAcronym = mainModel.optBoolean("IsAcronym")
            billInfo.ccaAcronymName = mainModel.optString("CCAAcronymName")
            dashboard.billInfo = billInfo
            val dynamicMsgs = ArrayList<TopicMessage>()
            val dynamicList = json.optJSONArray("lstdynamicMessage")
            // A missing lstdynamicMessage leaves activeMessages as an empty list, not null;
            // trailMessages below follows the same rule.
            if (dynamicList != null) {
                var dynIndex = 0
                val dynamicCount = dynamicList.length()
                while (dynIndex < dynamicCount) {
                    dynamicMsgs.add(
                        TopicMessage.fromJson(
                            dynamicList.optJSONObject(dynIndex)
                        )
                    )
                    dynIndex++
                }
            }
            dashboard.activeMessages = dynamicMsgs
            val rightMsgs = ArrayList<TopicMessage>()
            val rightList = json.optJSONArray("lstrighTrailMessage")
            if (rightList != null) {
                var rightIndex = 0
                val rightCount = rightList.length()
                while (rightIndex < rightCount) {
                    rightMsgs.add(
                        TopicMessage.fromJson(
                            rightList.optJSONObject(rightIndex)
                        )
                    )
                    rightIndex++
                }
            }
            dashboard.trailMessages = rightMsgs
            // Every lstglobalMessage entry becomes a BillBanner in array order, whether or not it
            // is flagged for mobile; findMobileBanner later picks from this list.
            val globalArray = json.optJSONArray("lstglobalMessage") ?: JSONArray()
            val banners = ArrayList<BillBanner>()
            var bannerIndex = 0
            val bannerCount = globalArray.length()
            while (bannerIndex < bannerCount) {
                val item = globalArray.optJSONObject(bannerIndex)
                val banner = BillBanner()
                banner.heading = item.optString("BannerHeading")
                banner.description = item.optString("BannerDescription")
                val bannerName: String? = item.optString("BannerName")
                banner.isMobile = item.optBoolean("isMobile")
                item.optBoolean("isWeb")
                banner.link = item.optString("Link")
                item.optBoolean("NavigationMode")
                banners.add(banner)
                bannerIndex++
            }
            dashboard.banners = banners
            // The DashboardTile fields take keys whose names differ from theirs, for example title
            // from Amount and loading from IsPastDueLogo, so check this mapping before reading a
            // field.
            val tileJson = json.optJSONObject("dashboardTileDetail") ?: JSONObject()
            val tile = DashboardTile()
            tile.title = tileJson.optString("Amount")
            tile.visible = tileJson.optBoolean("IsScheduledPayLink")
            tile.enabled = tileJson.optBoolean("IsAutoPayLogo")
            tile.loading = tileJson.optBoolean("IsPastDueLogo")
            tile.subtitle = tileJson.optString("CurrentBillMessage")
            tile.message = tileJson.optString("CurrentBillToolTipMessage")
            tile.footer =
                ViewUtils.trimOrEmpty(tileJson.optString("DashboardMessage"))
            dashboard.dashboardTile = tile
            val nemJson = json.optJSONObject("nEMTileDetails") ?: JSONObject()
            // As with the dashboard tile, each NemTile field takes the key on its own line; for
            // example, name holds NEMVersion and phone holds DocumentDate.
            val nemTile = NemTile()
            nemTile.name = nemJson.optString("NEMVersion")
            nemTile.email = nemJson.optString("RemainingCredits")
            val trueUpMonth: String? = nemJson.optString("TrueUpMonth")
            val documentStatus: String? = nemJson.optString("DocumentStatus")
            nemTile.phone = nemJson.optString("DocumentDate")
            nemTile.address = nemJson.optString("YTDNEMBalance")
            nemTile.valid = nemJson.optBoolean("IsNEMEmptyStateShow")
            nemTile.submitted = nemJson.optBoolean("IsTrueUpMonthOrange")
            nemTile.dirty = nemJson.optBoolean("IsTrueUpMonthHide")
            nemTile.touched = nemJson.optBoolean("IsRemainingCreditsHide")
            nemTile.notes = nemJson.optString("TureUpMonthMessage")
            nemTile.readonly = nemJson.optBoolean("ISNEMSuppress")
            dashboard.nemTile = nemTile
            val toolTipsMsgs = json.optJSONObject("toolTipsMsgs") ?: JSONObject()
            val elecGeneration: String? = toolTipsMsgs.optString("ElecGeneration")
            val elecDelivery: String? = toolTipsMsgs.optString("ElecDelivery")
            val gasCharges: String? = toolTipsMsgs.optString("GasCharges")
            val stateTaxesNOthers: String? = toolTipsMsgs.optString("StateTaxesNOthers")
            val espElecGeneration: String? = toolTipsMsgs.optString("ESPElecGeneration")
            val elecCharges: String? = toolTipsMsgs.optString("ElecCharges")
            val highlightsJson = json.optJSONObject("currentBillHighlights") ?: JSONObject()
            val isImage = dashboard.isImage
            val billHighlights = BillHighlights()
            val details = highlightsJson.optJSONArray("CurrentBillDetails") ?: JSONArray()
            // True only when the top-level IsImage flag and IsCCAMobileImageExist are both true;
            // with IsImage false and the flag true, every item gets hasCcaImage false.
            val isMobileImageExist =
                if (!isImage || !highlightsJson.optBoolean("IsCCAMobileImageExist")) false else true
            val highlightItems = ArrayList<BillHighlights.HighlightItem>()
            var detailIndex = 0
            val detailCount = details.length()
            // Highlight items keep array order; a missing seq reads as 0, and a missing
            // ProgressbarValue reads as the explicit default 0.
            while (detailIndex < detailCount) {
                val item = details.optJSONObject(detailIndex)
                val highlightItem = BillHighlights.HighlightItem()
                highlightItem.providerName = item.optString("providerName")
                highlightItem.description = item.optString("description")
                highlightItem.seq = item.optInt("seq")
                highlightItem.toolTip = item.optString("toolTip")
                highlightItem.amount = item.optString("amount")
                highlightItem.colorCode = item.optString("colorCode")
                highlightItem.imagePath =
                    item.optString("MobileImagePath")
                highlightItem.isCcaElecGen = item.optBoolean("IsCCAElecGen")
                // Every item receives the same value, which is computed once for the whole array.
                highlightItem.hasCcaImage = isMobileImageExist
                highlightItem.progressBarValue = item.optInt("ProgressbarValue", 0)
                highlightItems.add(highlightItem)
                detailIndex++
            }
            // Declared here but settled only after the highlights are stored; every education tile
            // gets this same value.
            var showCcaSparkle = false
            billHighlights.items = highlightItems
            // Stores the raw flag without the IsImage condition, so this can be true while each
            // item's hasCcaImage is false.
            billHighlights.isCcaMobileImageExist =
                highlightsJson.optBoolean("IsCCAMobileImageExist")
            highlightsJson.optBoolean("IsCCAPortalImageExist")
            billHighlights.billDate = highlightsJson.optString("billDate")
            billHighlights.isSuppressed =
                highlightsJson.optBoolean("IsCurrentBillHighlightsSuppress")
            val nbtFlag: String? = highlightsJson.optString("NBTFlag")
            // Must be assigned before the tile section, because showCcaSparkle reads
            // dashboard.billHighlights.
            dashboard.billHighlights = billHighlights
            val ccaEducationTile = json.optJSONObject("ccaEducationTile") ?: JSONObject()
            // Tiles are badged only when images are enabled and the CCA mobile image exists
            if (dashboard.isImage) {
                // Gives the same result as isMobileImageExist above, since both need IsImage and
                // the raw mobile image flag.
                val highlights = dashboard.billHighlights
                if (highlights != null) {
                    if (highlights.isCcaMobileImageExist) {
                        showCcaSparkle = true
                    }
                }
            }
            // The tile list holds two or three entries: the CCA tile first, only when Identifier
            // is true, then the ED and STO tiles, which are always added even when their keys are
            // missing.
            val ccaTiles = DashboardTiles()
            ccaTiles.mobileImage = ccaEducationTile.optString("BGMobileImage")
            ccaTiles.hasCcaTile = ccaEducationTile.optBoolean("Identifier")
            val tileList = ArrayList<DashboardTiles.DashboardTile>()
            if (ccaTiles.hasCcaTile) {
                val ccaMobileImage: String? = ccaEducationTile.optString("CCAMobileImage")
                val ccaTile: String? = ccaEducationTile.optString("CCATile")
                val ccaName: String? = ccaEducationTile.optString("CCAName")
                val ccaLogo: String? = ccaEducationTile.optString("CCAMobileLogo")
                val ccaColorCode: String? = ccaEducationTile.optString("CCAColorCode")
                val ccaDesc: String? = ccaEducationTile.optString("CCADesc")
                val ccaThumbnail: String? = ccaEducationTile.optString("CCAThumbnail")
                val ccaLink: String? = ccaEducationTile.optString("CCALink")
                // Built inline with the same steps as DashboardTiles.DashboardTile.create.
                val ccaEducationTile2 = DashboardTiles.DashboardTile()
                ViewUtils.trimOrEmpty(ccaMobileImage)
                ccaEducationTile2.tileImage = ViewUtils.trimOrEmpty(ccaTile)
                ccaEducationTile2.name = ViewUtils.trimOrEmpty(ccaName)
                ccaEducationTile2.logo = ViewUtils.trimOrEmpty(ccaLogo)
                ccaEducationTile2.showCcaBadge = showCcaSparkle
                ccaEducationTile2.description = ViewUtils.trimOrEmpty(ccaDesc)
                ccaEducationTile2.thumbnail = ViewUtils.trimOrEmpty(ccaThumbnail)
                ccaEducationTile2.link = ViewUtils.trimOrEmpty(ccaLink)
                try {
                    // An empty or malformed color code makes Color.parseColor throw; the catch
                    // then sets a fixed fallback color, so color always holds a parsed value.
                    val parsedColor = Color.parseColor(ViewUtils.trimOrEmpty(ccaColorCode))
                    ccaEducationTile2.color = parsedColor
                } catch (error: Exception) {
                    ccaEducationTile2.color = Color.parseColor("#52AB88")
                    error.printStackTrace()
                }
                tileList.add(ccaEducationTile2)
            }
            val edMobileImage: String? = ccaEducationTile.optString("EDMobileImage")
            val edTile: String? = ccaEducationTile.optString("EDTile")
            val edName: String? = ccaEducationTile.optString("EDName")
            val edLogo: String? = ccaEducationTile.optString("EDMobileLogo")
            val edColorCode: String? = ccaEducationTile.optString("EDColorCode")
            val edDesc: String? = ccaEducationTile.optString("EDDesc")
            val edThumbnail: String? = ccaEducationTile.optString("EDThumbnail")
            // create trims the strings and applies the same color fallback as the CCA tile above.
            tileList.add(
                DashboardTiles.DashboardTile.create(
                    edMobileImage,
                    edTile,
                    edName,
                    edLogo,
                    edColorCode,
                    showCcaSparkle,
                    edDesc,
                    edThumbnail,
                    ccaEducationTile.optString("EDLink"),
                ),
            )
            // Same shape as the ED tile, read from STO-prefixed keys, except that the link comes
            // from the STLink key.
            val stoMobileImage: String? = ccaEducationTile.optString("STOMobileImage")
            val stoTile: String? = ccaEducationTile.optString("STOTile")
            val stoName: String? = ccaEducationTile.optString("STOName")
            val stoLogo: String? = ccaEducationTile.optString("STOMobileLogo")
            val stoColorCode: String? = ccaEducationTile.optString("STOColorCode")
            val stoDesc: String? = ccaEducationTile.optString("STODesc")
            val stoThumbnail: String? = ccaEducationTile.optString("STOThumbnail")
            val stoLink: String? = ccaEducationTile.optString("STLink")
            tileList.add(
                DashboardTiles.DashboardTile.create(
                    stoMobileImage,
                    stoTile,
                    stoName,
                    stoLogo,
                    stoColorCode,
                    showCcaSparkle,
                    stoDesc,
                    stoThumbnail,
                    stoLink,
                ),
            )
            // tiles is never null after parse, even when the ccaEducationTile section is absent.
            ccaTiles.tiles = tileList
            dashboard.ccaTiles = ccaTiles
            // Sub-header details are kept in shared static state
            val subHeaders = json.optJSONArray("subHeaderDetails") ?: JSONArray()
            // Each parse overwrites the previous value, so the sub-headers of the most recently
            // parsed dashboard are the ones held there; a missing array is parsed as an empty
            // JSONArray.
            CcaImageUtils.Companion.subHeaders = SubHeaderParser.parse(subHeaders)
            return dashboard
        }
    }
}
