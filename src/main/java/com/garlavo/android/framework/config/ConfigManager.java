/*
 * Loads UI configuration from two XML assets into one ContainerConfig and answers lookups of
 * string parameters, page definitions and tab groups. initialize must run before any other call.
 * It parses the base file, then copies the special file's pages, parameters and tab groups over
 * it, so matching keys from the special file win. Parameter values may hold ${name} placeholders,
 * which getValue expands recursively against the same map the value came from.
 */
package com.garlavo.android.framework.config;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 整个客户端UI配置相关的配置项, 分页面, 分组.<br/>
 * 页面: 该页面使用的类; 默认参数; tab项.<br/>
 * 单独参数需要自己通过putParams等传递.
 * 默认页面是config.xml和config_special.xml混合.
 */
public final class ConfigManager implements Serializable
{
	private static final long serialVersionUID = -4675333856065462313L;
	private static final String CONFIG_FILE = "config.xml";
	private static final String CONFIG_FILE_SPECIAL = "config_special.xml";

	private ContainerConfig mConfig;

	public void initialize(Context context)
	{
		ContainerConfigParser parser = new ContainerConfigParser(context);
		this.mConfig = parser.parse(CONFIG_FILE);
		ContainerConfig special = parser.parse(CONFIG_FILE_SPECIAL);
		// putAll replaces whole entries, so a tab group present in both files keeps only the
		// special file's list.
		mConfig.getPages().putAll(special.getPages());
		mConfig.getParams().putAll(special.getParams());
		mConfig.getTabs().putAll(special.getTabs());
	}

	public String getValue(String key, boolean special)
	{
		// With special true the raw global value is returned with no placeholder expansion.
		return special ? getParams().get(key) : getValue(key);
	}

	public String getValue(String key)
	{
		return getValue(key, this.getParams());
	}

	/**
	 * 优先级: 用户参数 &gt; 页面参数 &gt; 全局参数
	 */
	public String getValue(String key, String pageId, String[]... params)
	{
		// Later putAll calls overwrite earlier keys, giving global, then page, then caller pairs
		// rising priority; only two-element arrays count, read as key then value.
		HashMap<String, String> keys = new HashMap<String, String>();
		keys.putAll(this.getParams());
		if (pageId != null)
		{
			keys.putAll(getPageParams(pageId));
		}
		if (params.length > 0)
		{
			for (String[] param : params)
			{
				if (param != null && param.length == 2)
				{
					keys.put(param[0], param[1]);
				}
			}
		}
		return getValue(key, keys);
	}

	public String getValue(String key, HashMap<String, String> keys)
	{
		// A missing key gives null; values of three characters or fewer are returned as they are.
		String value = keys.get(key);
		if (null == value)
		{
			value = null;
		}
		else
		{
			int length = value.length();
			if (length > 3)
			{
				StringBuffer valueBuffer = new StringBuffer(length * 2);
				for (int i = 0; i < length; i++)
				{
					char c = value.charAt(i);
					if (c == '$')
					{
						// A '$' needs at least three characters after it ('{', one key character,
						// '}'), so "${x}" is the shortest expandable form; "${}" is kept
						// literally.
						if (i < length - 3)
						{
							char c_2 = value.charAt(i + 1);
							char c_3 = value.charAt(i + 2);
							if (c_2 == '{' && c_3 != '}')
							{
								StringBuffer valueKey = new StringBuffer(length);
								for (i += 2; i < length; i++)
								{
									char keyChar = value.charAt(i);
									if (keyChar == '}')
									{
										// Example: with b=2, "a${b}c" yields "a2c". The key's own
										// value is expanded recursively, and an unknown key drops
										// the placeholder entirely.
										String keyValue = getValue(valueKey.toString(), keys);
										if (null != keyValue)
											valueBuffer.append(keyValue);
										break;
									}
									else if (i < length - 1)
									{
										valueKey.append(keyChar);
									}
									else
									{
										// Reaching the end without '}' returns the text with the
										// unclosed placeholder copied back, so "x${ab" stays
										// "x${ab".
										valueBuffer.append(c);
										valueBuffer.append(c_2);
										valueBuffer.append(valueKey);
										valueBuffer.append(keyChar);
										value = valueBuffer.toString();
										return value;
									}
								}
								continue;
							}
						}
					}
					valueBuffer.append(c);
				}
				value = valueBuffer.toString();
			}
		}
		return value;
	}

	public ArrayList<TabItem> getTabs(int group)
	{
		return mConfig.getTabs().get(group);
	}

	public void setTabs(HashMap<Integer, ArrayList<TabItem>> tabs)
	{
		this.mConfig.setTabs(tabs);
	}

	public HashMap<String, String> getParams()
	{
		return mConfig.getParams();
	}

	public void putParams(HashMap<String, String> params)
	{
		mConfig.getParams().putAll(params);
	}

	public void putParam(String key, String value)
	{
		mConfig.getParams().put(key, value);
	}

	public Page getPage(String pageId)
	{
		return mConfig.getPages().get(pageId);
	}

	public String getPageClass(String pageId)
	{
		// Expects pageId to be a loaded page id; getPage gives null for any other.
		return getPage(pageId).getClassName();
	}

	public HashMap<String, String> getPageParams(String pageId)
	{
		return getPage(pageId).getMap();
	}
}
