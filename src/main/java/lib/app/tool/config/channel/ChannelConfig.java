/*
 * Created lazily on the first getInstance, which reads the exempt flag from resources once; later
 * calls return that stored value.
 */
package lib.app.tool.config.channel;

import com.ralrivia.tool.R;
import com.ralrivia.tool.app.App;

/**
 * Settings of the channel the app ships for, read from its resources.
 */
public class ChannelConfig {
    private static ChannelConfig instance;

    /**
     * The channel skips the install-unknown-apps check (R.bool.channel_exempt).
     */
    public boolean exempt;

    public static ChannelConfig getInstance() {
        if (instance == null) {
            instance = new ChannelConfig();
            // Needs App's instance to exist, since the value comes from its resources.
            instance.exempt = App.getInstance().getResources().getBoolean(R.bool.channel_exempt);
        }
        return instance;
    }

    public boolean isExempt() {
        return exempt;
    }
}
