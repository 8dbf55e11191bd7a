package resources

/** text.StringUtils under the name the address-verification dialog imports. */
typealias StringUtility = text.StringUtils
