/*
 * Shows the org_help_gaza dialog unless the "dontshowagain1" flag in preferences "orgguidline1" is
 * set. Pressing OK with the checkbox ticked sets that flag before closing. Tapping outside only
 * closes it.
 */
package mnf.thecoderx.aljwaaz;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class org_help_gaza {

	/*
	Class diplaying a simple DialogBox
	*/
	public static void showGuide(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences("orgguidline1", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain1", false)) {
			return;
		}
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.org_help_gaza);
		dialog.setTitle("هام جدا");
		dialog.setCanceledOnTouchOutside(true);

		final CheckBox dontShowAgain = dialog.findViewById(R.id.dialogcheckBox);
		Button btn = dialog.findViewById(R.id.dialogButtonOK);
		btn.setOnClickListener(new android.view.View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				  if (dontShowAgain.isChecked()) {
					  // set dontShowAgain
					  SharedPreferences.Editor editor = context.getSharedPreferences("orgguidline1", Context.MODE_PRIVATE).edit();
					  editor.putBoolean("dontshowagain1", true);
					  // apply saves in the background, so the disk write may finish after the
					  // dialog closes, though reads in this process see the flag at once.
					  editor.apply();
				  }
				  dialog.dismiss();
			 }
		});
		dialog.show();
	}
}
