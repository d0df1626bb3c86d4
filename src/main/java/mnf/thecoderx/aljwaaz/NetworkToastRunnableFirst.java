/*
 * Shows a short toast with a fixed Arabic message on the activity held by the given GetBooks
 * task's fragment when run.
 */
package mnf.thecoderx.aljwaaz;

import android.widget.Toast;

class NetworkToastRunnableFirst implements Runnable {
	final Tab3Fragment.GetBooks getBooks;
	NetworkToastRunnableFirst(Tab3Fragment.GetBooks getBooks) {
		this.getBooks = getBooks;
	}

	@Override
	public void run() {
		Toast.makeText(getBooks.fragment.activity, "الرجاء التأكد من اتصالك بالانترنت لتحميل قائمة الكتب الاخرى", Toast.LENGTH_SHORT).show();
	}
}
