package sdk.ads.core.constant;

/**
 * Ad positions, as the server codes the groups of ads it sends.
 */
public class AdPosition {
    public static final int SPLASH = 1;
    public static final int BANNER = 2;
    public static final int INTERSTITIAL = 3;
    public static final int NATIVE_EXPRESS = 4;
    public static final int REWARD_VIDEO = 5;
    public static final int SUSPEND = 6;
}
