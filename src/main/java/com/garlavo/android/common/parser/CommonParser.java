/*
 * Fetches response text through HttpDataService and turns it into the given bean. A bean
 * implementing ISpecialObject builds its own result from the text, while one implementing
 * IJSONObject is filled from a JSON object and one implementing IXMLObject from the root element
 * of a parsed XML document. Blank text or a null result gives NotFoundException.
 */
package com.garlavo.android.common.parser;

import com.garlavo.android.common.connection.HttpDataService;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.common.util.JSONAutoFill;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.common.util.XMLAutoFill;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser {
    
    public static <T> T parse(String url, T bean) throws ConnectionException,
    NotFoundException, ParserException {
        String data = HttpDataService.getRemoteData(url);
        return parseFromString(data, bean);
    }
    
    public static <T> T parse(String url, List<NameValuePair> params, T bean) throws ConnectionException,
    NotFoundException, ParserException {
        String data = HttpDataService.getRemoteData(url, params);
        return parseFromString(data, bean);
    }
    
    public static <T> T parseFromString(String data, T bean) throws ConnectionException, NotFoundException,
            ParserException {
        if (!StringUtil.isBlankSpace(data)) {
            T newBean = innerParseFromString(data, bean);
            if (newBean != null) {
                return newBean;
            }
        }
        
        throw new NotFoundException("There are no data available.");
    }
    
    private static <T> T innerParseFromString(String data, T bean) throws ConnectionException, NotFoundException,
        ParserException {
        // ISpecialObject is tested first, so a bean implementing more than one of these types uses
        // its own parse method; there the returned object replaces the bean, while the other
        // branches fill the bean in place.
        if (bean instanceof ISpecialObject) {
            bean = (T) ((ISpecialObject) bean).parse(data);
        } else if (bean instanceof IJSONObject) {
            try {
                JSONAutoFill.fill(bean, new JSONObject(data));
            } catch (JSONException e) {
                throw new ParserException(e);
            }
        } else if (bean instanceof IXMLObject) {
            // getBytes encodes the text with the platform default charset before DOMUtil parses
            // the bytes.
            XMLAutoFill.fill(bean, DOMUtil.parse(new ByteArrayInputStream(data.getBytes())).getDocumentElement());
        } else {
            throw new IllegalArgumentException(
                    "bean must be a subclass of IJSONObject, IXMLObject or ISpecialObject.");
        }
        
        return bean;
    }

}
