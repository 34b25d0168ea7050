/*
 * Keeps menu elements in the order they were added and steps through them in a cycle, so the one
 * after the last is the first and the one before the first is the last.
 */
package com.ixretix.android.thumbnailMenu;

import java.util.LinkedList;

public class ThumbnailMenu {
	private LinkedList<MenuElement> m_menu;
	public ThumbnailMenu(){
		m_menu = new LinkedList<MenuElement>();
	}
	public void addMenu(int bitmapAddress0, int bitmapAddress1, int bitmapAddress2){
		m_menu.addLast(new MenuElement(bitmapAddress0, bitmapAddress1, bitmapAddress2));
	}
	public MenuElement getFirstMenu(){
		return m_menu.getFirst();
	}
	/**
	 * Positions come from indexOf. An element that is not in the list gets index -1, so it leads
	 * to the first element here and to an IndexOutOfBoundsException in getPrevMenu.
	 */
	public MenuElement getNextMenu(MenuElement menuElement){
		if (m_menu.indexOf(menuElement) == m_menu.size()-1){
			return m_menu.get(0);
		}
		return m_menu.get(m_menu.indexOf(menuElement)+1);
	}
	public MenuElement getPrevMenu(MenuElement menuElement){
		if (m_menu.indexOf(menuElement) == 0){
			return m_menu.get(m_menu.size()-1);
		}
		return m_menu.get(m_menu.indexOf(menuElement)-1);
	}
	
}
