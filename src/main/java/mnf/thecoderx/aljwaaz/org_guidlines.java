/*
 * Shows an info dialog unless the user earlier pressed OK with its checkbox ticked, which stores
 * "dontshowagain" in the private "orgguidline" preferences so later showGuide calls return at
 * once. Tapping outside closes the dialog without saving anything.
 */
package mnf.thecoderx.aljwaaz;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class org_guidlines {

	/*
	Class diplaying a simple DialogBox
	*/
	public static void showGuide(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences("orgguidline", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.org_guidline);
        dialog.setTitle("معلومة مهمة!");
        dialog.setCanceledOnTouchOutside(true);

        final CheckBox dontShowAgain = dialog.findViewById(R.id.dialogcheckBox);
        Button btn = dialog.findViewById(R.id.dialogButtonOK);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dontShowAgain.isChecked()) {
					// set dontShowAgain
					SharedPreferences.Editor editor = context.getSharedPreferences("orgguidline", Context.MODE_PRIVATE).edit();
					editor.putBoolean("dontshowagain", true);
					// commit writes synchronously before the dialog is dismissed, so the flag is
					// on disk when it closes.
					editor.commit();
				}
				dialog.dismiss();
			}
		});
        dialog.show();
    }
}
