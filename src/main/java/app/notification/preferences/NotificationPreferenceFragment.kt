/*
 * Shows the notification preferences screen. Once the view exists, it shows progress and asks the
 * view model for the preference of the session's user and account. The observers set up in
 * observeViewModel then handle the data, the messages and the loading flag. The view model field
 * is lateinit, so initViewModel must run before any load, or the access throws.
 */
package app.notification.preferences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.account.settings.NotificationPreferenceViewModel
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.PanelBinding
import app.util2.ModuleResources
import app.util2.SessionHolder
import com.pelnelio.sdgeemr.R
import app.notification.model.NotificationPreferenceData

class NotificationPreferenceFragment : BaseFragment2() {
    var binding: PanelBinding? = null
    private lateinit var notificationPreferenceViewModel: NotificationPreferenceViewModel
    /**
     * Every edit dialog gets this object as PREFERENCE_DATA_KEY, so a dialog opened before the
     * first load finishes receives the default-constructed value.
     */
    var preference = NotificationPreferenceData()

    override fun buildHeader(): ToolbarData {
        return buildToolbarData(ModuleResources.instance.getModuleTitle("NOTIFICATION_PREFF"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadNotificationPreference()
    }

    /**
     * This is public because the edit dialogs' callbacks call it to refresh the screen after a
     * save; the spinner shown here is cleared by the loading observer.
     */
    fun loadNotificationPreference() {
        showProgress()
        notificationPreferenceViewModel.getNotificationPreference(
            SessionHolder.session.userId,
            SessionHolder.session.accountNumber,
        )
    }

    override fun observeViewModel() {
        // Each emission replaces the held preference and builds the list (DispatchingObserver2 6).
        notificationPreferenceViewModel.notificationPreferenceData.observe(this, app.observers.DispatchingObserver2(this, 6))
        notificationPreferenceViewModel.messageLiveData.observe(this, app.observers.LiveDataObserver(this, 7))
        // True shows the progress indicator and false dismisses it, so the view model's loading
        // state decides when the spinner from loadNotificationPreference goes away.
        notificationPreferenceViewModel.loading.observe(this) { show -> if (show) showProgress() else dismissProgress() }
    }

    override fun initViewModel() {
        notificationPreferenceViewModel = ViewModelProvider(this)[NotificationPreferenceViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.notification_preff_fragment, container, false)
        // The binding is null until the layout has been inflated here.
        binding = PanelBinding.bind(view)
        return view
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
