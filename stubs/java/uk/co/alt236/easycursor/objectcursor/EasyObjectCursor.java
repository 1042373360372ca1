// Stand-in for the EasyCursor library's uk.co.alt236.easycursor.objectcursor.EasyObjectCursor
// (only what the app calls): a fixed snapshot of a list of objects, read by position.
package uk.co.alt236.easycursor.objectcursor;

import java.util.ArrayList;
import java.util.List;

public class EasyObjectCursor<T> {

	private final List<T> items;

	public EasyObjectCursor(List<T> items) {
		this.items = new ArrayList<T>(items);
	}

	public int getCount() {
		return items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}
}
