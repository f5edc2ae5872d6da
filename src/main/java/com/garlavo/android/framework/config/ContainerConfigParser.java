/*
 * Builds a ContainerConfig from an XML file in the app's assets using a DOM parser. Global
 * parameters come from the first params element and pages from every page element. Tab items then
 * come from every tab element, grouped by their integer group. Pages are read before tabs because
 * each tab refers to pages by id. Any value written as "@string/name" is swapped for the app's
 * string resource of that name, found by reflection on the package's generated R$string class.
 */
package com.garlavo.android.framework.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class ContainerConfigParser
{
	private static final int I18N_LENGTH;
	private static final String I18N_PREFIX = "@string/";

	static
	{
		I18N_LENGTH = I18N_PREFIX.length();
	}

	private final Context mContext;
	private final Class<?> mRStringClass;

	ContainerConfigParser(Context context)
	{
		this.mContext = context;
		Class<?> clazz = null;
		try
		{
			// The R class is looked up under the application's package name; if it cannot be
			// loaded, construction fails with IllegalStateException.
			clazz = Class.forName(context.getPackageName() + ".R$string");
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
		this.mRStringClass = clazz;
	}

	ContainerConfig parse(String configFile)
	{
		ContainerConfig config = null;

		InputStream input = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Coalescing merges CDATA into neighbouring text nodes; only attribute values are read
		// below.
		factory.setCoalescing(true);
		factory.setIgnoringComments(true);
		factory.setIgnoringElementContentWhitespace(true);
		DocumentBuilder builder;
		try
		{
			builder = factory.newDocumentBuilder();
			// Opened from assets, not the file system. Configuration, parse and I/O errors are
			// printed and give null, and the stream is closed in every case.
			input = mContext.getAssets().open(configFile);
			Document document = builder.parse(input);
			config = parse(document);
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (null != input)
				try
				{
					input.close();
				}
				catch (IOException e)
				{
				}
		}
		return config;
	}

	private ContainerConfig parse(Document document)
	{
		ContainerConfig config = new ContainerConfig();
		Element root = document.getDocumentElement();
		// Only the direct children of the first params element are read, whatever their tag; the
		// page and tab lookups search all descendants.
		NodeList nodes = root.getElementsByTagName("params").item(0).getChildNodes();
		HashMap<String, String> params = parseParams(nodes);
		HashMap<String, Page> pages = new HashMap<String, Page>();
		nodes = root.getElementsByTagName("page");
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node instanceof Element)
			{
				Element element = (Element) node;
				Page page = parsePage(element);
				// A later page with the same id replaces the earlier one.
				pages.put(page.getId(), page);
			}
		}
		HashMap<Integer, ArrayList<TabItem>> tabs = new HashMap<Integer, ArrayList<TabItem>>();
		nodes = root.getElementsByTagName("tab");
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node instanceof Element)
			{
				Element element = (Element) node;
				TabItem tabItem = parseTab(element, pages);
				int group = tabItem.getGroup();
				// Tabs with the same group number share one list, kept in document order.
				ArrayList<TabItem> tabItems = tabs.get(group);
				if (null == tabItems)
				{
					tabItems = new ArrayList<TabItem>();
					tabs.put(group, tabItems);
				}
				tabItems.add(tabItem);
			}
		}
		config.setParams(params);
		config.setPages(pages);
		config.setTabs(tabs);
		return config;
	}

	private Page parsePage(Element element)
	{
		Page page = new Page();
		page.setId(element.getAttribute("id"));
		page.setClassName(element.getAttribute("className"));
		page.setName(i18n(element.getAttribute("name")));
		// Boolean.parseBoolean gives true only for "true" in any letter case; a missing attribute
		// reads as an empty string and so false.
		page.setBlank(Boolean.parseBoolean(element.getAttribute("blank")));
		NodeList params = element.getElementsByTagName("param");
		HashMap<String, String> map = parseParams(params);
		page.setMap(map);
		return page;
	}

	private TabItem parseTab(Element element, HashMap<String, Page> pages)
	{
		// Comma-separated ids are not trimmed: "home,news" gives two pages, while "home, news"
		// looks up " news" and throws.
		String[] pageNames = element.getAttribute("page").split(",");
		ArrayList<Page> pageList = new ArrayList<Page>();
		for (String pageName : pageNames)
		{
			Page page = pages.get(pageName);
			if (null == page)
			{
				throw new IllegalArgumentException("Cannot fint page:" + pageName);
			}
			pageList.add(page);
		}
		TabItem tabItem = new TabItem();
		tabItem.setText(i18n(element.getAttribute("text")));
		tabItem.setBackground(element.getAttribute("background"));
		tabItem.setPages(pageList);
		// A missing or non-numeric group attribute throws NumberFormatException.
		tabItem.setGroup(Integer.parseInt(element.getAttribute("group")));
		return tabItem;
	}

	private HashMap<String, String> parseParams(NodeList params)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < params.getLength(); i++)
		{
			Node node = params.item(i);
			if (node instanceof Element)
			{
				Element element = (Element) node;
				String key = element.getAttribute("key");
				String value = i18n(element.getAttribute("value"));
				map.put(key, value);
			}
		}
		return map;
	}

	private String i18n(String idStr)
	{
		// Strings without the prefix, including empty ones, come back unchanged.
		if (null != idStr && idStr.startsWith(I18N_PREFIX))
		{
			String name = idStr.substring(I18N_LENGTH);
			try
			{
				// Reads the static int id field of R.string, so "@string/title" reads field title.
				// A missing field throws IllegalArgumentException wrapping the reflection error.
				int id = mRStringClass.getField(name).getInt(null);
				idStr = mContext.getString(id);
			}
			catch (SecurityException e)
			{
				throw new IllegalStateException(e);
			}
			catch (Exception e)
			{
				throw new IllegalArgumentException(e);
			}
		}
		return idStr;
	}
}
