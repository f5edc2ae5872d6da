/*
 * Describes one configured page: its id, Activity class name, title, whether it is blank, and a
 * map of string params. Being Serializable, it can be stored or passed along together with its
 * map.
 */
package com.garlavo.android.framework.config;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A page of config.xml: its id, Activity class, title, whether it runs outside the tab container,
 * and its params.
 */
public class Page implements Serializable
{
	private static final long serialVersionUID = 4031716416232335137L;

	private String id;
	private String className;
	private String name;
	/**
	 * Defaults to false unless setBlank is called.
	 */
	private boolean blank;
	/**
	 * Starts empty rather than null, so getMap returns null only after setMap(null).
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isBlank()
	{
		return blank;
	}

	public void setBlank(boolean blank)
	{
		this.blank = blank;
	}

	public HashMap<String, String> getMap()
	{
		return map;
	}

	public void setMap(HashMap<String, String> map)
	{
		this.map = map;
	}
}
