/*
 * Holds one overlay picture: its own mutable copy of the bitmap, its current draw size, its
 * top-left position, a mirror flag and a rotation stored as a step count that wraps within 0..35.
 */
package com.ixretix.android.simview;

import android.graphics.Bitmap;

public class Image {
	public Bitmap m_bitmap;
	public boolean flip = false;
	public int m_currWidth;
	public int m_currHeight;
	// rotation in steps of 10 degrees, 0..35
	private int m_angleConst;

	public int x;
	public int y;

	public Image(Bitmap bm, int width, int height)
	{
		x=0;
		y=0;
		m_bitmap = bm.copy(bm.getConfig(), true);
		m_currWidth = width;
		m_currHeight = height;
	}
	public int getAngleConst(){return m_angleConst;}
	public void incrAngleConst(){
		m_angleConst = (m_angleConst + 1) % 36;
	}
	/**
	 * Going down from 0 wraps to 35, matching the modulo wrap in incrAngleConst, so the step never
	 * leaves 0..35.
	 */
	public void decAngleConst(){
		if (m_angleConst == 0){
			m_angleConst = 35;
		}
		else{
			m_angleConst--;
		}
	}
}
