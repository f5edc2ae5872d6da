/*
 * Holds the content of one configuration file as three maps: pages by id, global string params,
 * and tab lists keyed by an integer group. The getters return the live maps, so changes made
 * through them change this object.
 */
package com.garlavo.android.framework.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * What one config file holds: pages by id, global params, and tabs by group.
 */
class ContainerConfig implements Serializable
{
	/**
	 * Fixed, so a serialized form stays readable as long as the fields match.
	 */
	private static final long serialVersionUID = -2116640542468532961L;

	private HashMap<String, Page> pages = new HashMap<String, Page>();
	private HashMap<String, String> params = new HashMap<String, String>();
	private HashMap<Integer, ArrayList<TabItem>> tabs = new HashMap<Integer, ArrayList<TabItem>>();

	public HashMap<String, Page> getPages()
	{
		return pages;
	}

	public void setPages(HashMap<String, Page> pages)
	{
		this.pages = pages;
	}

	public HashMap<String, String> getParams()
	{
		return params;
	}

	public void setParams(HashMap<String, String> params)
	{
		this.params = params;
	}

	public HashMap<Integer, ArrayList<TabItem>> getTabs()
	{
		return tabs;
	}

	public void setTabs(HashMap<Integer, ArrayList<TabItem>> tabs)
	{
		this.tabs = tabs;
	}
}
