/*
 * Shows the app settings screen with a biometric sign-in switch. The view binding is inflated
 * first. onViewCreated then builds a biometric helper around the switch and a BiometricCallback,
 * and restores the switch from the stored preference. setTouchIdEnabled moves the switch and
 * writes that preference in one step, and both TouchIdSwitchListener and BiometricCallback call it
 * once the user chooses or authentication ends.
 */
package app.settings2

import app.click.BaseFragment2
import app.click.ToolbarData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.biometric.BiometricPrompt
import app.biometric.LoadingDialog as BiometricHelper
import app.cache.PreferenceStore
import app.util2.ModuleResources
import app.util2.setHighlightForeground
import app.layout.binding.FragmentAppSettingsBinding

class AppSettingsFragment : BaseFragment2() {
  companion object {
    /** The value the dispatcher's biometric branch (app.ui.click.ClickDispatcher 1) reads first. */
    const val DEFAULT_FLAG = 0
  }


  /**
   * Set in onCreateView, and setTouchIdEnabled and the helper rely on it, so neither may run
   * before the view exists.
   */
  lateinit var binding: FragmentAppSettingsBinding
  /**
   * Null when the fragment had no activity in onViewCreated; callers use safe calls, so
   * authentication is then skipped.
   */
  var biometricHelper: BiometricHelper? = null
  val touchIdCheckedChangeListener: CompoundButton.OnCheckedChangeListener = TouchIdSwitchListener(this)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentAppSettingsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val biometricCallback = BiometricCallback(this@AppSettingsFragment)
    biometricHelper = activity?.let { BiometricHelper(it, binding.btnTouchIdSwitch, biometricCallback) }
    // The prompt is tied to this fragment but uses the helper's executor and callback, so results
    // reach BiometricCallback through the helper.
    biometricHelper?.let { it.mBiometricPrompt = BiometricPrompt(this, it.executor, it.authCallback) }
    biometricHelper?.updateFingerprintVisibility()

    binding.rlLocationSharing.setHighlightForeground()

    binding.rlLocationSharing.setOnClickListener {
    }

    // Restores the saved choice, which also writes the same value back to the store.
    setTouchIdEnabled(PreferenceStore.getBooleanPreference("com.pelnelio.scm.isbiometric_checked"))
  }

  override fun buildHeader(): ToolbarData? {
    return buildCenterToolbar(ModuleResources.getModuleTitle("APP_SETTING"))
  }

  fun setTouchIdEnabled(isChecked: Boolean) {
    with(binding.btnTouchIdSwitch) {
      // Detach first so this programmatic change never reaches TouchIdSwitchListener, which would
      // reopen the confirm dialog or call back here.
      setOnCheckedChangeListener(null)
      setChecked(isChecked)
      setOnCheckedChangeListener(touchIdCheckedChangeListener)
    }
    PreferenceStore.setPreference("com.pelnelio.scm.isbiometric_checked", isChecked)
  }

  override fun initViewModel() {
  }

  override fun setObservers() {
  }
}
