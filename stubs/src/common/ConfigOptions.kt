// Stand-in for Firebase's app options (library not available; the app's R8 output moved the type
// into package common): analytics/config/DataCollectionConfig only stores it.
package common

class ConfigOptions
