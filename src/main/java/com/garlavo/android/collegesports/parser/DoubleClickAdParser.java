/*
 * Fetches an ad snippet over HTTP and pulls a click URL and an image URL out of it by plain string
 * search, not markup parsing. parse reads only the first URL and passes the text to getAd.
 * Connection and not-found errors pass through, any other failure becomes ParserException, and a
 * null ad also raises ParserException, so callers never receive null.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.common.connection.HttpDataService;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.bean.Ad;
import com.garlavo.android.framework.parser.IParser;

/**
 *  DoubleClickAdParser
 */
public class DoubleClickAdParser implements IParser<Ad> {

	@Override
	public Ad parse(String... urls) throws ConnectionException,
			ParserException, NotFoundException {
		Ad ad;
		try {
			String html = HttpDataService.getRemoteData(urls[0]);
			ad = getAd(html);
		} catch (ConnectionException e) {
			throw e;
		} catch (NotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new ParserException(e);
		}
		
		if (ad == null) {
			throw new ParserException();
		}
		
		return ad;
	}
	
	/**
	 * Returns null for blank input, a missing or unterminated attribute, or a blank value.
	 */
	private Ad getAd(String html) {
		Ad ad = null;
		
		if (!StringUtil.isBlankSpace(html)) {
			//Expects markup like <a href="..."><img src="..." /></a>
			//Get the ad's click url
			String clickUrl = null;
			int startIndex = html.indexOf(" href=\"");
			if (startIndex != -1) {
				// The offset 7 is the length of the search text, space through opening quote, so
				// the substring starts right after the quote; e.g. <a href="x"> yields x after the
				// cut at the next quote.
				clickUrl = html.substring(startIndex + 7);
				int endIndex = clickUrl.indexOf("\"");
				if (endIndex != -1) {
					clickUrl = clickUrl.substring(0, endIndex);
					if (StringUtil.isBlankSpace(clickUrl)) {
						clickUrl = null;
					}
				} else {
					clickUrl = null;
				}
			}
			//Get the ad's image url if clickUrl != null;
			String imageUrl = null;
			if (clickUrl != null) {
				// The src search starts at the beginning of the markup, not after href. It runs
				// only once a non-blank click URL exists, so an Ad needs both values.
				startIndex = html.indexOf(" src=\"");
				if (startIndex != -1) {
					// The offset 6 skips the space, src, equals sign and opening quote.
					imageUrl = html.substring(startIndex + 6);
					int endIndex = imageUrl.indexOf("\"");
					if (endIndex != -1) {
						imageUrl = imageUrl.substring(0, endIndex);
						if (StringUtil.isBlankSpace(imageUrl)) {
							imageUrl = null;
						}
					} else {
						imageUrl = null;
					}
				}
				
				if (imageUrl != null) {
					ad = new Ad();
					ad.setClickUrl(clickUrl);
					ad.setImageUrl(imageUrl);
				}
			}
		}
		
		return ad;
	}
}
