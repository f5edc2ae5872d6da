/*
 * Loads configuration XML from a URL and returns a new Config filled from the root element by
 * XMLAutoFill; NotFoundException, ConnectionException and ParserException from DOMUtil.parse
 * propagate.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.Config;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.common.util.XMLAutoFill;

import org.w3c.dom.Document;

/**
 *  ConfigParser
 */
public class ConfigParser {
    public static Config parse(String configURL) throws NotFoundException,
            ConnectionException, ParserException {
        Document document = DOMUtil.parse(configURL);
        return parse(document);
    }
    
    /**
     * Always builds a fresh Config, so unless fill throws the result is never null.
     */
    private static Config parse(Document document) {
        Config config = new Config();
        XMLAutoFill.fill(config, document.getDocumentElement());
        return config;
    }
}
