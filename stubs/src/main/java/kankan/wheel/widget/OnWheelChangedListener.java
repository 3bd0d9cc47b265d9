// Stand-in for the android-wheel widget (a library not to be had here): told each time the current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
