/*
 * Only two modes exist, so code that chooses a layout can switch over them exhaustively.
 */
package app.electricvehicle

/**
 * How the charging stations screen shows the stations: on the map or as a list.
 */
enum class ViewMode {
    MAP_VIEW,
    LIST_VIEW
}
