package cn.uc.gamesdk.log.params;

import cn.uc.gamesdk.log.LogUtils;
import cn.uc.gamesdk.network.params.Params;

/**
 * A stat event: its category, action and duration in milliseconds, stamped when made.
 */
public class StatEventParams extends Params {

    public StatEventParams() {
        // Put first, so tm leads the content line. Setting a key again keeps its place.
        values.put("tm", LogUtils.formatNow("yyyy-MM-dd kk:mm:ss.fff"));
    }

    public void setEvCt(String category) {
        values.put("ct", category);
    }

    public void setEvAc(String action) {
        values.put("ac", action);
    }

    public void setDuration(long duration) {
        values.put("dur", String.valueOf(duration));
    }
}
