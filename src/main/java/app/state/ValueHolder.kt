/*
 * Holds two mutable strings, value and lable, for callers to fill in.
 */
package app.state

class ValueHolder {
    var value: String = ""
    var lable:String ="";
}
