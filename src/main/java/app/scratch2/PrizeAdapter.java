/*
 * List adapter that shows a list of Prize objects as rows with a trophy, name, formatted number
 * and a won checkbox. It reuses rows through a PrizeHolder stored as the view tag. Data arrives
 * through setPrizes, and until then the list has no rows.
 */
package app.scratch2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.scratch.FormatStrings;

import com.fendefen.guaguahappy_classic.R;

import java.util.List;

public class PrizeAdapter extends BaseAdapter {

    /**
     * Null until setPrizes is called, and while it is null getCount returns zero.
     */
    private List<Prize> prizes = null;
    private Context context;

    public PrizeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (prizes != null) {
            return prizes.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry is not drawn, and the recycled view comes back as it was.
        Prize prize = prizes.get(position);
        if (prize != null) {
            View row;
            PrizeHolder holder;
            // A recycled view is reused only when its tag is a PrizeHolder, and anything else gets
            // a freshly inflated row.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof PrizeHolder)) {
                row = LayoutInflater.from(this.context).inflate(R.layout.listview_item_prize_data, null);
                holder = new PrizeHolder();
                holder.trophyView = row.findViewById(R.id.id_prize_trophy);
                holder.nameView = (TextView) row.findViewById(R.id.id_prize_name);
                holder.numberView = (TextView) row.findViewById(R.id.id_prize_number);
                holder.wonBox = (CheckBox) row.findViewById(R.id.id_is_won);
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (PrizeHolder) convertView.getTag();
            }
            //根据位置设置奖杯
            switch (position) {
                case 0:
                    holder.trophyView.setBackgroundResource(R.drawable.trophy_1);
                    break;
                case 1:
                    holder.trophyView.setBackgroundResource(R.drawable.trophy_2);
                    break;
                case 2:
                    holder.trophyView.setBackgroundResource(R.drawable.trophy_3);
                    break;
                // Only positions 0 to 2 get a trophy. Resource 0 clears the background, so a
                // recycled row that once held a top-three prize loses its trophy.
                default:
                    holder.trophyView.setBackgroundResource(0);
                    break;
            }
            //填充数据
            holder.nameView.setText(prize.getName());
            holder.numberView.setText(String.format(FormatStrings.prizeFormat, prize.getNumber()));
            // Every field is set on each bind because a reused row still holds the previous
            // prize's values, including the checkbox tick.
            holder.wonBox.setChecked(prize.isWon());
            return row;
        }
        return convertView;
    }

    public void setPrizes(List<Prize> prizes) {
        this.prizes = prizes;
    }
}
