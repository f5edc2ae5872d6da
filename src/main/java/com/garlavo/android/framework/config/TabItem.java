/*
 * Plain serializable holder for one tab parsed from the config: its display text, background
 * string, group number and the pages it opens.
 */
package com.garlavo.android.framework.config;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * pages代表点击tab菜单的页面内容
 */
public class TabItem implements Serializable
{
	private static final long serialVersionUID = 1321159942250605970L;

	/**
	 * Starts as an empty list; setPages stores the given list itself.
	 */
	private ArrayList<Page> pages = new ArrayList<Page>();
	/**
	 * Tabs with equal group numbers are gathered into one list by the parser.
	 */
	private int group;
	private String text;
	private String background;

	public ArrayList<Page> getPages()
	{
		return pages;
	}

	public int getGroup()
	{
		return group;
	}

	public String getText()
	{
		return text;
	}

	public String getBackground()
	{
		return background;
	}

	public void setPages(ArrayList<Page> pages)
	{
		this.pages = pages;
	}

	public void setGroup(int group)
	{
		this.group = group;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setBackground(String background)
	{
		this.background = background;
	}
}
