/*
 * Counts down on a TextView. On each tick it disables clicks and shows the whole seconds left
 * (59,999 ms shows 59). On finish it clears the text and re-enables clicks. The caller starts it
 * with the inherited start().
 */
package bike.johnson.com.bike.Utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {

    private TextView textView;
    private Activity activity;

    public VerifyCodeTimer(Activity activity, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setText("("+ millisUntilFinished / 1000 + "");
    }

    @Override
    public void onFinish() {
        textView.setText("");
        textView.setClickable(true);
    }
}
