/*
 * Stores three ints given at construction and returns them by index 0 to 2; any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package com.ixretix.android.thumbnailMenu;

public class MenuElement {
	private int [] m_bitmapaddresses;
	MenuElement(int bitmapAddress0, int bitmapAddress1, int bitmapAddress2){
		m_bitmapaddresses = new int[3];
		m_bitmapaddresses[0] = bitmapAddress0;
		m_bitmapaddresses[1] = bitmapAddress1;
		m_bitmapaddresses[2] = bitmapAddress2;
	}
	public int returnBitmap(int bitmapNumber){
		return m_bitmapaddresses[bitmapNumber];
	}
}
