/*
 * List adapter that turns a list of Mission objects into rows with an icon, title, description and
 * action button, and reuses rows through a MissionHolder stored as the view tag. The caller
 * supplies data with setMissions and a callback with setListener. A press reports only the row
 * position, so the listener must look the mission up in the same list it passed in. Every row
 * shares both scale animations: pressing shrinks the button to 90% and holds it there, and
 * releasing or cancelling grows it back.
 */
package app.scratch2;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

import java.util.List;

public class MissionAdapter extends BaseAdapter {


    /**
     * Scales around the button's centre (pivot 0.5 relative to itself) from full size to 90%. The
     * fillAfter set in the constructor keeps it shrunk until growAnimation replaces it.
     */
    private final Animation shrinkAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final Animation growAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private Context context;
    /**
     * Null until setMissions is called, and while it is null getCount reports zero rows.
     */
    private List<Mission> missions = null;
    private OnMissionClickListener listener;


    public MissionAdapter(Context context) {
        this.context = context;
        shrinkAnimation.setDuration(50);
        shrinkAnimation.setFillAfter(true);
        growAnimation.setDuration(50);
    }

    @Override
    public int getCount() {
        if (missions != null) {
            return missions.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row;
        // Precondition: missions is set and position is below getCount.
        Mission mission = missions.get(position);
        if (mission.getType() == 1) {
            MissionHolder holder;
            // A recycled view is reused only if its tag is a MissionHolder, and anything else gets
            // a freshly inflated row.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof MissionHolder)) {
                row = LayoutInflater.from(this.context).inflate(R.layout.listview_item_mission, null);
                holder = new MissionHolder();
                holder.iconView = (ImageView) row.findViewById(R.id.id_mission_icon);
                holder.nameView = (TextView) row.findViewById(R.id.id_mission_name);
                holder.rewardView = (TextView) row.findViewById(R.id.id_mission_reward);
                holder.actionButton = (Button) row.findViewById(R.id.id_mission_btn);
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (MissionHolder) convertView.getTag();
            }

            //填充数据
            holder.iconView.setImageResource(mission.getIconRes());
            holder.nameView.setText(mission.getTitle());
            holder.rewardView.setText(mission.getDescription());
            // Disabled buttons get white text at 0x66 of 0xFF alpha (about 40%) so they look
            // greyed out, while enabled ones get opaque white.
            holder.actionButton.setEnabled(mission.isEnabled());
            holder.actionButton.setTextColor(mission.isEnabled() ? 0xFFFFFFFF : 0x66FFFFFF);
            holder.actionButton.setText(mission.getButtonText());
            // Final copy so the anonymous listener below can reach this row's views.
            final MissionHolder holder1 = holder;
            // A new listener replaces the old one on every bind, so a recycled button reports this
            // row's position rather than the row it showed before.
            holder.actionButton.setOnTouchListener(new View.OnTouchListener() {
                // Per-listener state: inside tracks whether the finger is over the button, and
                // bounds is the button's rectangle in parent coordinates, captured on ACTION_DOWN.
                private boolean inside = true;
                private Rect bounds;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(shrinkAnimation);
                            inside = true;
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            holder1.actionButton.setBackgroundResource(R.drawable.common_btn_press);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            //点按取消
                            holder1.actionButton.setBackgroundResource(R.drawable.common_btn_rest);
                            v.startAnimation(growAnimation);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (bounds == null) {
                                bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            }
                            // Event coordinates are relative to the button, so adding its left and
                            // top converts them to the parent coordinates that bounds uses. For
                            // example, left 20 and x 5 give 25, which counts as inside while it
                            // lies between left and right.
                            inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                            break;
                        case MotionEvent.ACTION_UP:
                            // The click fires only if the finger lifts within the bounds and a
                            // listener is set. Lifting outside only restores the rest background
                            // and size.
                            inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                            if (inside && listener != null) {
                                listener.onMissionClick(position);
                            }
                            holder1.actionButton.setBackgroundResource(R.drawable.common_btn_rest);
                            v.startAnimation(growAnimation);
                            break;
                    }
                    // Returning true consumes every event, so the Button's own click handling
                    // never runs and presses arrive only through this listener.
                    return true;
                }
            });

            holder.nameView.setSelected(true);//滚动字幕
            holder.rewardView.setSelected(true);//滚动字幕
        } else {
            // Rows of any other type are not built, and the recycled view passed in, possibly
            // null, is returned as it is.
            return convertView;
        }
        return row;
    }

    public void setListener(OnMissionClickListener listener) {
        this.listener = listener;
    }

    public void setMissions(List<Mission> missions) {
        this.missions = missions;
    }

    /**
     * Receives the adapter position of the pressed row.
     */
    public interface OnMissionClickListener {
        void onMissionClick(int position);
    }

}
