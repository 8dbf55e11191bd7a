package com.pelnelio.mediapicker.ui.camera

/**
 * The media picker's camera screen: the picker activity takes the photos itself (openCamera) and
 * asks for the camera permission, so the dispatchers' camera branches act on it.
 */
typealias CameraActivity = com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
