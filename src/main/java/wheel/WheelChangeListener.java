package wheel;

import com.fendefen.guaguahappy_classic.widget.wheel.WheelView;

/**
 * Told by a WheelView each time its current item changes.
 */
public interface WheelChangeListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
