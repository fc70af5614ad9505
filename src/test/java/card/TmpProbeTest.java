package card;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.scratch2.SharedState;

@RunWith(RobolectricTestRunner.class)
public class TmpProbeTest {
    @Test
    public void probe() throws Exception {
        SharedState.scale = 1f;
        Context context = RuntimeEnvironment.getApplication();
        int[] ids = {0, 1, 3, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 83, 85, 87, 90, 93, 94, 96, 100, 103, 105, 115, 117, 118};
        for (int id : ids) {
            String name = CardRegistry.getClassNames().get(id);
            CardBase card = (CardBase) Class.forName(name).newInstance();
            float mx = 0, my = 0; int wins = 0, builds = 0; long t0 = System.nanoTime();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 30; i++) {
                CardLayout l = card.createLayout(context, 1, 7770);
                builds++;
                if (i == 0) {
                    int ring = 0;
                    for (CardElement e : l.elements) {
                        for (int j = 0; j < e.count; j++) { mx = Math.max(mx, e.xs[j]); my = Math.max(my, e.ys[j]); }
                        if (e.hasRing) { ring++; if (!e.isImage) for (String s : e.texts) sb.append(s).append('|'); }
                    }
                    sb.insert(0, "rings=" + ring + " prize=" + card.getPrizeValue() + " ");
                }
            }
            System.out.println("PROBE " + name.substring(name.lastIndexOf('_') - 4) + " id=" + id + " size=" + card.getPrizeSize()
                + " maxX=" + mx + " maxY=" + my + " land=" + CardRegistry.getLandscapeFlags().get(id)
                + " ms/build=" + (System.nanoTime() - t0) / 1e6 / builds + " " + sb);
        }
    }
}
