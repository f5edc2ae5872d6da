/*
 * Builds a list bean from an XML document given as the first string parameter. The public parse
 * makes a DOM with DOMUtil, the private parse gathers every "status" element under the root, and
 * parseTwitterItem turns each one into an item bean filled by XMLAutoFill. Any exception while
 * parsing yields null, and so does a document without status elements. Callers therefore get
 * either a non-empty list or null.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.TwitterItem;
import com.garlavo.android.collegesports.bean.TwitterList;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.common.util.XMLAutoFill;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * TwitterListParser.java is the <code>ITwitterListParser</code>'s implement.
 */
public class TwitterListParser implements ITwitterListParser
{

    @Override
    public TwitterList parse( String... params )
    {
        // Stays null when DOMUtil.parse or the DOM walk throws; an empty params array also fails
        // on params[0] inside the try and ends here as null.
        TwitterList list = null;

        try {
            Document dom = DOMUtil.parse( params[0] );
            list = parse( dom );
        } catch ( Exception e ) {
        }

        return list;
    }

    /**
     * Parse data from Document
     * 
     * @param dom document
     * @return the parsed list, or null if it has no items
     */
    private TwitterList parse( Document dom )
    {
        TwitterList twitterList = new TwitterList();
        ArrayList<TwitterItem> list = new ArrayList<TwitterItem>();

        Element root = dom.getDocumentElement();

        // getElementsByTagName searches all descendants, not only direct children, so once the
        // containsChild check passes, nested status elements are collected too.
        if ( DOMUtil.containsChild( root, "status" ) ) {
            NodeList nodeList = root.getElementsByTagName( "status" );
            for ( int i = 0; i < nodeList.getLength(); i++ ) {
                org.w3c.dom.Node node = nodeList.item( i );
                if ( node instanceof Element ) {
                    Element e = (Element) node;
                    TwitterItem twitterItem = parseTwitterItem( e );
                    list.add( twitterItem );
                }
            }
        }

        twitterList.setList( list );

        // An empty list, for example from a root with no status elements, is returned as null, the
        // same result a parse failure gives.
        if ( list == null || list.isEmpty() ) {
            twitterList = null;
        }

        return twitterList;
    }

    /**
     * Parse news item from status org.w3c.dom.Element
     * 
     * @param element
     * @return the filled item
     */
    private TwitterItem parseTwitterItem( Element element )
    {
        TwitterItem twitterItem = new TwitterItem();

        XMLAutoFill.fill( twitterItem, element );

        return twitterItem;
    }
}
