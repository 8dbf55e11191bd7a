package app.ui.click

/** The name the picker fragments use for the factory of MediaPickerViewModel. */
typealias MediaPickerViewModelFactory = ViewModelFactory
