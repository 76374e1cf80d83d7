package lib.app.tool.config.channel;

public class ChannelConfig {
    private static final ChannelConfig INSTANCE = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    public boolean isExempt() {
        return false;
    }
}
