/*
 * Named error codes shared by the ad code.
 */
package sdk.ads.core.constant;

public class ErrorCode {
    public static final int LOAD_FAILED = 1001;
}
