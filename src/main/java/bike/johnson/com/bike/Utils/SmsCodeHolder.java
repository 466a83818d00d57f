/*
 * Holds one process-wide mutable token string, empty until assigned.
 */
package bike.johnson.com.bike.Utils;

public class SmsCodeHolder {

    public static String token = "";
}
