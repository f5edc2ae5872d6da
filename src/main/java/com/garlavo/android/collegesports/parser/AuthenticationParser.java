/*
 * Sends the given name-value pairs to a login URL, reads the XML reply and turns it into a
 * permission bit mask. parse reads the first code element. Only when that text is loginsuccess,
 * ignoring case, does it take the first userPackage element and ask hasPermission about three
 * features, setting one bit for each feature granted. A null result means a different code or an
 * unreadable reply.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.common.connection.HttpDataService;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.util.DOMUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AuthenticationParser {
    public static Integer parse(String authenticationURL, ArrayList<NameValuePair> nameValuePairs) throws ConnectionException {
        Integer authentication = null;

        try {
            InputStream inputStream = new ByteArrayInputStream(HttpDataService.getRemoteData(authenticationURL, nameValuePairs).getBytes());
            Document document = DOMUtil.parse(inputStream);
            Element xmlElement = document.getDocumentElement();

            Node codeNode = xmlElement.getElementsByTagName("code").item(0);
            String code = codeNode.getFirstChild().getNodeValue();

            if (code.equalsIgnoreCase("loginsuccess")) {
                // Starting from 0 keeps a successful login with no features apart from the null of
                // a failed one; e.g. live_radio and on_demand_video granted gives 0x0001 | 0x0004
                // = 5.
                authentication = 0;
                Element permissionElement = (Element) xmlElement.getElementsByTagName("userPackage").item(0);
                if (hasPermission(permissionElement, "live_radio")) {
                    authentication |= 0x0001;
                }

                if (hasPermission(permissionElement, "live_video")) {
                    authentication |= 0x0002;
                }

                if (hasPermission(permissionElement, "on_demand_video")) {
                    authentication |= 0x0004;
                }
            }
        } catch (Exception e) {
            // Only ConnectionException reaches the caller; a missing code element or malformed XML
            // is dropped and null is returned.
            if (e instanceof ConnectionException) {
                throw (ConnectionException) e;
            }

        }

        return authentication;
    }


    /**
     * True when the named element's first child is an element named true or a text node reading
     * true, ignoring case; a missing element or null permissionElement throws inside and yields
     * false.
     */
    private static boolean hasPermission(Element permissionElement, String permission) {
        boolean hasPermission = false;

        try {
            Node permissionNode = permissionElement.getElementsByTagName(permission).item(0).getFirstChild();
            if ("true".equalsIgnoreCase(permissionNode.getNodeName()) || "true".equalsIgnoreCase(permissionNode.getNodeValue())) {
                hasPermission = true;
            }
        } catch (Exception e) {
            // do nothing because user may not has this permission
        }

        return hasPermission;
    }
}
