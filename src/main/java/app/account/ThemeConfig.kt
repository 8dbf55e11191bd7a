package app.account

import v8.b_2

class ThemeConfig {
    /**
     * The annotation keys mirror the JSON keys read by AppConfigData.parse and must stay identical
     * to them.
     */
    @b_2("ConfigID")
    var configId = 0

    @b_2("UtilityID")
    var utilityId = 0

    @b_2("ModuleName")
    var moduleName = ""

    @b_2("ConfigOption")
    var configOption = ""

    @b_2("ConfigValue")
    var configValue = ""
}
