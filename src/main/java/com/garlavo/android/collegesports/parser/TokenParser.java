/*
 * Sends name-value pairs to an authentication URL and extracts a session token from the XML reply.
 * The first code element must read loginsuccess, ignoring case. The text of the first token inside
 * the first data element is then returned. Null means login failed, the token was missing or
 * blank, or the reply could not be read; only ConnectionException reaches the caller.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.common.connection.HttpDataService;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.common.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *  TokenParser
 */
public class TokenParser {
    
    public static String parse(String authenticationURL, ArrayList<NameValuePair> nameValuePairs) throws ConnectionException {
        String token = null;

        try {
            InputStream inputStream = new ByteArrayInputStream(HttpDataService.getRemoteData(authenticationURL, nameValuePairs).getBytes());
            Document document = DOMUtil.parse(inputStream);
            Element xmlElement = document.getDocumentElement();

            Node codeNode = xmlElement.getElementsByTagName("code").item(0);
            // A reply without a code element, or with an empty one, throws here and ends in null
            // through the catch.
            String code = codeNode.getFirstChild().getNodeValue();

            if (code.equalsIgnoreCase("loginsuccess")) {
                Node dataNode = xmlElement.getElementsByTagName("data").item(0);
                // instanceof is false for null, so a reply with no data element returns null
                // without throwing.
                if (dataNode instanceof Element) {
                    Element tokenElement = (Element) dataNode;
                    Node tokenNode = tokenElement.getElementsByTagName("token").item(0);
                    // A token element with no children throws here, and the catch turns that into
                    // null.
                    token = tokenNode.getFirstChild().getNodeValue();
                    // A blank token is reported as null, the same as no token.
                    if (StringUtil.isBlankSpace(token)) {
                        token = null;
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception is dropped so that parse failures read as a failed login.
            if (e instanceof ConnectionException) {
                throw (ConnectionException) e;
            }
        }

        return token;
    }
}
