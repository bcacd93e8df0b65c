/*
 * Declares an empty package-private class with no fields or methods.
 */
package ua.com.taltetra.battery.monitor;

class EmptyMarker {
}
