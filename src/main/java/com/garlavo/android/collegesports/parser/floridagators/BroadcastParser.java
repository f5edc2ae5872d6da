/*
 * Builds a broadcast list from an XML document given as the first string parameter. The public
 * parse makes a DOM, and the private parse finds the root's "events" child and collects every
 * "event" element beneath it. parseBroadCastItem fills one BroadCast per element through
 * DOMAutoFill. A failure anywhere returns null, and so does a document without events or with an
 * events element that has no event inside.
 */
package com.garlavo.android.collegesports.parser.floridagators;

import com.garlavo.android.collegesports.bean.floridagators.BroadCast;
import com.garlavo.android.collegesports.bean.floridagators.BroadCastList;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BroadcastParser implements IBroadcastParser
{
    @Override
    public BroadCastList parse( String... params )
    {
        // Remains null if parsing throws; an empty params array fails on params[0] inside the try
        // and ends the same way.
        BroadCastList list = null;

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
    private BroadCastList parse( Document dom )
    {
        BroadCastList broadCastList = new BroadCastList();
        ArrayList<BroadCast> list = new ArrayList<BroadCast>();

        Element root = dom.getDocumentElement();

        if ( DOMUtil.containsChild( root, "events" ) ) {
            // Only the events child returned by getChildNode2 is searched, so event elements
            // elsewhere under the root are ignored; the cast expects that child to be an Element.
            Element eventsElement = (Element) DOMUtil.getChildNode2( root, "events" );
            // This matches event elements at any depth below events, not only its direct children.
            NodeList nodeList = eventsElement.getElementsByTagName( "event" );
            
            for ( int i = 0; i < nodeList.getLength(); i++ ) {
                org.w3c.dom.Node node = nodeList.item( i );
                if ( node instanceof Element ) {
                    Element e = (Element) node;
                    
                    BroadCast broadCast = parseBroadCastItem( e );
                    list.add( broadCast );
                }
            }
        }

        broadCastList.setList( list );

        if ( list == null || list.isEmpty() ) {
            broadCastList = null;
        }

        return broadCastList;
    }

    /**
     * Parse broadcast item from event org.w3c.dom.Element
     * 
     * @param element
     * @return the filled item
     */
    private BroadCast parseBroadCastItem( Element element )
    {
        BroadCast broadCast = new BroadCast();

        DOMAutoFill.fill( broadCast, element );

        return broadCast;
    }
}
