package com.pelnelio.scm.module.switch_account.view

import app.util2.SessionUtils
import com.google.gson.Gson

/** JSON read back into an object of cls (the counterpart of SessionUtils.toJson). */
internal fun <T> SessionUtils.Helpers.getParsedObj(json: String?, cls: Class<T>): T? = Gson().fromJson(json, cls)
