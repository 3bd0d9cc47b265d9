// Stand-in for the android-wheel widget (a library not to be had here): what a wheel shows.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The text of item index, or null when there is no such item. */
    CharSequence getItemText(int index);
}
