/*
 * When run, calls Readxml on the object held in the static field Tab3Fragment.gb.
 */
package mnf.thecoderx.aljwaaz;

class ReadXmlRunnable implements Runnable {
	final Tab3Fragment.GetBooks getBooks;
	ReadXmlRunnable(Tab3Fragment.GetBooks getBooks) {
		this.getBooks = getBooks;
	}

	@Override
	public void run() {
		Tab3Fragment.gb.Readxml();
	}
}
