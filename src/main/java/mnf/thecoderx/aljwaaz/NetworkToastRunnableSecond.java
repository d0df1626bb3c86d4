/*
 * When run, shows a short toast with a fixed Arabic message on the activity of the given GetBooks
 * task's fragment.
 */
package mnf.thecoderx.aljwaaz;

import android.widget.Toast;

class NetworkToastRunnableSecond implements Runnable {
	final Tab3Fragment.GetBooks getBooks;
	NetworkToastRunnableSecond(Tab3Fragment.GetBooks getBooks) {
		this.getBooks = getBooks;
	}

	@Override
	public void run() {
		Toast.makeText(getBooks.fragment.activity, "الرجاء التأكد من اتصالك بالانترنت لتحميل قائمة الكتب الاخرى", Toast.LENGTH_SHORT).show();
	}
}
