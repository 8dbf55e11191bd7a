/*
 * Shows the first available appointment and the chosen appointment date, and turns on only the
 * time-of-day buttons that have an appointment window on that date. onAttach keeps the context as
 * host when it is a DataHost. onViewCreated then reads the APPOINTMENT_DATA argument into
 * appointmentData, fills the labels and gives the host's data a date if it has none. It ends by
 * calling setSelectedDate, which rebuilds the button states. The host's data (date and
 * selectedWindow) is state shared with the click listeners, which receive this fragment.
 */
package app.datepicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.click.ActionClickListener2
import app.click.BaseFragment2
import app.click.ToolbarData
import app.listeners.DispatchingClickListener
import app.layout.binding.FragmentBinding3
import app.misc.HttpUtils
import app.ixvevia.AppointmentWindowsData
import app.observers.ClickDispatcher2
import app.observers.ViewModelObserver
import app.ui.click.ActionClickListener
import app.ui.click.ClickDispatcher2 as OnClickDispatcher
import app.ui.click.ToolbarBinding as ViewClickHandler
import app.util2.DateUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import org.json.JSONObject
import service.viewmodel.ServiceRequestViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AddressFormFragment : BaseFragment2() {
	/**
	 * Assigned in onCreateView; setSelectedDate writes to it, so it may only run once the view
	 * exists.
	 */
	lateinit var binding : FragmentBinding3
	private lateinit var serviceViewModel: ServiceRequestViewModel
	/**
	 * Stays null unless the attaching context implements DataHost, and then every host?. call
	 * below does nothing.
	 */
	private var host: DataHost? = null
	/** The host under the name the time-of-day dispatchers (app.ui.click) use. */
	val navigator: DataHost? get() = host
	/** The appointment windows offered, the slots the date picker limits the choice to. */
	val appointmentSlots: ArrayList<app.ixvevia.AddressData>? get() = appointmentData?.appointmentWindows
	/**
	 * Null until onViewCreated parses arguments, and stays null when the fragment has none.
	 */
	private var appointmentData: AppointmentWindowsData? = null
	/** The appointment windows data, under the name app.listeners.DispatchingClickListener (13) reads. */
	val dateList: AppointmentWindowsData? get() = appointmentData
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val binding = FragmentBinding3.inflate(
			inflater,
			container,
			false
		)
		this.binding = binding
		return binding.root
	}
	override fun observeViewModel() {
		serviceViewModel.messages.observe(this, ViewModelObserver(
			this,
			7
		))
	}
	override fun initViewModel() {
		serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
	}
	
	override fun onAttach(context: Context) {
		if(context is DataHost) {
			host = context
		}
		super.onAttach(context)
	}
	override fun buildHeader(): ToolbarData {
		return buildCenterToolbar(
			getLocalizedString(R.string.ML_CHECK_APPLIANCE))
	}
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		ViewUtils.setHighlightForeground(binding.rlSelectedDate)
		
		binding.rlSelectedDate.setOnClickListener(ActionClickListener(
			this,
			13
		))
		binding.rlEveningTime.setOnClickListener(ActionClickListener2(
			this,
			16
		))
		binding.rlMorningTime.setOnClickListener(ClickDispatcher2(
			this,
			16
		))
		binding.rlNoonTime.setOnClickListener(OnClickDispatcher(
			this,
			13
		))
		binding.rlAllTime.setOnClickListener(ViewClickHandler(
			this,
			14
		))
		binding.btnNext.setOnClickListener(DispatchingClickListener(
			this,
			13
		))
		
		val args = arguments
		if(args != null) {
			// A string under APPOINTMENT_DATA that is not valid JSON makes JSONObject throw, and
			// nothing here catches it.
			val json = JSONObject(requireArguments().getString("APPOINTMENT_DATA"))
			appointmentData = AppointmentWindowsData.fromJson(json)
		}
		val windows = appointmentData
		var value: String
		var title: String
		// The title holds a [date] placeholder that is filled at the end of this block. With
		// windows, it takes the first window's start, reparsed from yyyy-MM-dd'T'HH:mm:ss into MMM
		// dd, yyyy.
		if(windows != null && windows.appointmentWindows.size > 0) {
			title = getLocalizedString(R.string.ML_FIRST_APPOINTMENT)
			value = windows.appointmentWindows[0].start
			val format = SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss",
				Locale.getDefault()
			)
			var date: Date? = null
			try {
				date = format.parse(value)
			} catch(e: ParseException) {
				// keep the raw date text
			}
			val formatter = SimpleDateFormat(
				"MMM dd, yyyy",
				Locale.getDefault()
			)
			try {
				// If parsing failed, date is null, so the non-null assertion throws and the empty
				// catch leaves value as the raw start text.
				value = formatter.format(date!!)
			} catch(e: Exception) {
			}
		} else {//If model not present
			// With no windows the label shows the current moment, formatted in UTC with US month
			// names rather than the default locale and zone.
			title = getLocalizedString(R.string.ML_FIRST_APPOINTMENT)
			val date = Date()
			val labelFormatter = SimpleDateFormat(
				"MMM dd, yyyy",
				Locale.US
			)
			labelFormatter.timeZone = TimeZone.getTimeZone("UTC")
			value = labelFormatter.format(date)
		}
		binding.txtFirstAppointment.text = title.replace(
			"[date]",
			value
		)
		
		
		// Gives the host a date only when its data has none. It uses the first window's start, or
		// the current time when that start does not parse. With no windows, date stays null and
		// the Calendar fallback also supplies now.
		if(host != null &&
		   host?.getData()?.date == null) {
			host?.getData()?.let { data ->
				var date: Date? = null
				if(windows != null && windows.appointmentWindows.size > 0) {
					val dateTime = windows.appointmentWindows[0].start
					val format = SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss",
						Locale.getDefault()
					)
					date = try {
						format.parse(dateTime)
					} catch(e: ParseException) {
						null
					} ?: Date()
				}
				data.date = date ?: Calendar.getInstance().time
			}
		}
		
		val dateFormatter = SimpleDateFormat(
			"MMM dd, yyyy",
			Locale.getDefault()
		)
		binding.txtAppointmentDateValue.text = host?.getData()?.date?.let { date ->
			try {
				dateFormatter.format(date)
			} catch(e: Exception) {
				// If formatting throws, the text HttpUtils builds from the exception and date is
				// shown instead.
				HttpUtils.logAndFormatDate(
					e,
					date
				)
			}
		}
		// Recomputes which time buttons are available for the stored date. It also writes that
		// same date back into the host's data.
		setSelectedDate(host?.getData()?.date)
	}
	
	
	/**
	 * Stores date in the host's data and shows it, then enables each time button whose window type
	 * has a start on the same calendar day. A previously chosen window stays selected only if its
	 * button was enabled again; otherwise the reset leaves it unselected. A null date leaves the
	 * date label as it was and enables nothing.
	 */
	fun setSelectedDate(date: Date?) {
		host?.getData()?.date = date
		var availableTimeCon = false
		if(date != null) {
			val dateFormat = SimpleDateFormat(
				"MMM dd, yyyy",
				Locale.getDefault()
			)
			binding.txtAppointmentDateValue.text = try {
				dateFormat.format(date)
			} catch(e: Exception) {
				HttpUtils.logAndFormatDate(
					e,
					date
				)
			}
		}
		
		//Time Button Reset
		binding.rlEveningTime.isSelected = false
		// Every call starts from all four buttons unselected, disabled and at half opacity. That
		// way buttons from an earlier date never stay active.
		binding.rlNoonTime.isSelected = false
		binding.rlMorningTime.isSelected = false
		binding.rlAllTime.isSelected = false
		binding.rlEveningTime.isEnabled = false
		binding.rlAllTime.isEnabled = false
		binding.rlMorningTime.isEnabled = false
		binding.rlNoonTime.isEnabled = false
		binding.rlEveningTime.alpha = 0.5f
		binding.rlAllTime.alpha = 0.5f
		binding.rlMorningTime.alpha = 0.5f
		binding.rlNoonTime.alpha = 0.5f
		
		// Both sides are formatted to MMM dd, yyyy, so only the day is compared and the hour of a
		// window is ignored. Types EM, PM, AD and AM enable the evening, noon, all-day and morning
		// buttons, and any other type enables none.
		if(date != null && appointmentData != null && appointmentData?.appointmentWindows != null) {
			for(i in 0 until appointmentData?.appointmentWindows!!.size) {
				val dateFormat = "MMM dd, yyyy"
				val formatedDate = DateUtils.formatDate(
					date,
					dateFormat
				)
				val currentDate = appointmentData?.appointmentWindows?.get(i)?.start ?: ""
				val newDate = DateUtils.reformatDate(
					currentDate,
					"yyyy-MM-dd'T'HH:mm:ss",
					dateFormat
				)
				if(formatedDate == newDate) {
					if(appointmentData?.appointmentWindows?.get(i)?.type == "EM") {
						binding.rlEveningTime.isEnabled = true
						binding.rlEveningTime.alpha = 1f
						availableTimeCon = true
					}
					if(appointmentData?.appointmentWindows?.get(i)?.type == "PM") {
						binding.rlNoonTime.isEnabled = true
						binding.rlNoonTime.alpha = 1f
						availableTimeCon = true
					}
					if(appointmentData?.appointmentWindows?.get(i)?.type == "AD") {
						binding.rlAllTime.isEnabled = true
						binding.rlAllTime.alpha = 1f
						availableTimeCon = true
					}
					if(appointmentData?.appointmentWindows?.get(i)?.type == "AM") {
						binding.rlMorningTime.isEnabled = true
						binding.rlMorningTime.alpha = 1f
						availableTimeCon = true
					}
				}
			}
		}
		
		// Select the previously chosen time slot
		
		host?.getData()?.selectedWindow?.type?.let { s ->
			when(s) {
				"AD" -> binding.rlAllTime.isSelected = binding.rlAllTime.isEnabled
				"AM" -> binding.rlMorningTime.isSelected = binding.rlMorningTime.isEnabled
				"EM" -> binding.rlEveningTime.isSelected = binding.rlEveningTime.isEnabled
				"PM" -> binding.rlNoonTime.isSelected = binding.rlNoonTime.isEnabled
			}
		}
		
		// Shown whenever no window of those four types falls on the date, which includes a null
		// date or absent windows.
		if(!availableTimeCon) {
			showMessage(getLocalizedString(R.string.ML_NO_APPOINTMENT))
		}
	}
}
