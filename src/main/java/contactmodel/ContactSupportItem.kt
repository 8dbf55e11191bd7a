package contactmodel

// The contact-and-support row is supportdata.SupportItem; this name lets the adapter delegate's import reach it.
typealias ContactSupportItem = supportdata.SupportItem
