/*
 * An empty package-private class with no fields or methods.
 */
package ua.com.taltetra.battery.core;

class EmptyMarker {
}
