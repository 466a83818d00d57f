/*
 * Builds short Snackbars and colours them by a small numeric style code. makeSnackbar, and its
 * alias make, create the bar and pass it to applyStyle. applyStyle picks a background colour, or
 * for code 4 a background and a text colour, and applies them through the two public setters.
 */
package bike.johnson.com.bike.Utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;

public class SnackbarUtils {

    /**
     * Opaque ARGB colours: the top byte 0xff means full alpha.
     */
    public static int colorRed = 0xfff44336;
    public static int colorAmber = 0xffffc107;
    public static int colorBlue = 0xff2196f3;
    public static int colorGreen = 0xff4caf50;

    public static Snackbar makeSnackbar(View view, String text, int colorType) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        applyStyle(snackbar, colorType);
        return snackbar;
    }

    public static Snackbar make(View view, String text, int colorType) {
        return makeSnackbar(view, text, colorType);
    }

    private static void applyStyle(Snackbar snackbar, int colorType) {
        // Codes 1 to 3 change only the background (blue, green, amber), and 4 gives a red
        // background with yellow text. Any other value leaves the default look.
        switch (colorType) {
            case 1:
                setBackgroundColor(snackbar, colorBlue);
                break;

            case 2:
                setBackgroundColor(snackbar, colorGreen);
                break;

            case 3:
                setBackgroundColor(snackbar, colorAmber);
                break;
            case 4:
                setColors(snackbar, Color.YELLOW, colorRed);
                break;
        }
    }

    public static void setBackgroundColor(Snackbar snackbar, int backgroundColor) {
        View snackbarView = snackbar.getView();
        if (snackbarView != null) {
            snackbarView.setBackgroundColor(backgroundColor);
        }
    }

    public static void setColors(Snackbar snackbar, int textColor, int backgroundColor) {
        View snackbarView = snackbar.getView();
        if (snackbarView != null) {
            snackbarView.setBackgroundColor(backgroundColor);
            // Finds the message view by the support library's snackbar_text id so its text colour
            // can be changed.
            TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            snackbarTextView.setTextColor(textColor);
        }
    }
}
