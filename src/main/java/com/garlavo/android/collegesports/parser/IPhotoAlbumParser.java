/*
 * Declares a parser that reads URLs into an ArrayList of PhotoAlbum beans.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.PhotoAlbum;
import com.garlavo.android.framework.parser.IParser;

import java.util.ArrayList;

/**
 *  IPhotoAlbumParser
 */
public interface IPhotoAlbumParser extends IParser<ArrayList<PhotoAlbum>> {

	/**
	 * Callers may pass one URL or several through the varargs, and still get back one list.
	 */
	public ArrayList<PhotoAlbum> parse(String... urls);

}
