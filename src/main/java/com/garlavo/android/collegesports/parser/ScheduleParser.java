/*
 * Builds a CollegeSchedule of CollegeGame items from one or more event feeds. One URL is parsed
 * directly and two are concatenated into one. With three or more, the first URL and the rest go to
 * MultiXMLLoader, whose map is read by the remaining strings; each document is parsed and merged,
 * dropping games whose id already appeared. A single-document parse reads event elements under the
 * root's events child and fills each game with DOMAutoFill. An empty or missing events list raises
 * NotFoundException rather than returning null.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.CollegeGame;
import com.garlavo.android.collegesports.bean.CollegeSchedule;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.util.DOMAutoFill;
import com.garlavo.android.common.util.DOMUtil;
import com.garlavo.android.common.util.MultiXMLLoader;

import java.util.ArrayList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  ScheduleParser
 */
public class ScheduleParser implements IScheduleParser {
    
    public ScheduleParser() {
    }
    
    /**
     * Errors from the one- and two-URL cases propagate, while in the merged case a bad feed is
     * skipped and only an all-empty result fails.
     */
    @Override
    public CollegeSchedule parse(String... urls) throws ConnectionException,
            NotFoundException, ParserException {
        int length = urls.length;
        
        /* throws ParserException if URLs isn't available */
        if (length <= 0) {
            throw new ParserException();
        }
        
        CollegeSchedule schedule = null;
        if (length == 1) {
            schedule = parse(urls[0]);
        } else if (length == 2) {
            // The two entries are joined with no separator; e.g. {"A", "B"} parses the address
            // "AB".
            String scheduleURL = urls[0] + urls[1];
            schedule = parse(scheduleURL);
        } else {
            // For urls {p, a, b}, splitUrls becomes {a, b} and p is passed to the loader
            // separately.
            String[] splitUrls = new String[length - 1];
            for (int i = 0; i < length - 1; i++) {
                splitUrls[i] = urls[i+1];
            }
            
            MultiXMLLoader loader = new MultiXMLLoader(urls[0], splitUrls);
            Map<String, Document> doms = loader.load();
            
            ArrayList<CollegeGame> fullList = new ArrayList<CollegeGame>(); 
            
            /* If there is nothing in result, throw a new NotFoundException */
            if (doms == null || doms.isEmpty()) {
                throw new NotFoundException();
            }
            
            // Iterating splitUrls rather than the map keeps merged games in URL order. A feed
            // that is missing or fails to parse is skipped.
            for (String url : splitUrls) {
                Document dom = doms.get(url);
                if (dom != null) {
                    // The per-feed parse throws NotFoundException when a feed has no events; this
                    // catch skips that feed too, so the others can still merge.
                    try {
                        schedule = parse(dom);
                        if (schedule != null) {
                            ArrayList<CollegeGame> list = schedule.getList();
                            if (list != null) {
                                for (CollegeGame game : list) {
                                    // First occurrence wins, so earlier feeds take precedence:
                                    // feed a with ids 1, 2 and feed b with ids 2, 3 give 1, 2, 3,
                                    // with game 2 from a. Each check scans the whole merged list.
                                    if (!isDuplicate(fullList, game)) {
                                        fullList.add(game);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            
            // Reached when every feed was missing, failed or held only duplicates.
            if (fullList.isEmpty()) {
                throw new NotFoundException();
            }
            // A new schedule replaces whatever the loop left in the variable, so only the merged
            // list is returned.
            schedule = new CollegeSchedule();
            schedule.setList(fullList);
        }
        return schedule;
    }

    
    private boolean isDuplicate(ArrayList<CollegeGame> list, CollegeGame game) {
        boolean isDuplicate = false;
        int length = list.size();
        
        for (int i = 0; i < length; i++) {
            // Ids compare with equals. A null id on a game already merged throws
            // NullPointerException, which the caller's catch turns into skipping the rest of that
            // feed.
            if (list.get(i).getId().equals(game.getId())) {
                isDuplicate = true;
                break;
            }
        }
        
        return isDuplicate;
    }

    /**
     * Used by the one- and two-URL cases; exceptions from DOMUtil.parse reach the caller
     * unchanged.
     */
    private CollegeSchedule parse(String scheduleURL) throws ConnectionException, NotFoundException, ParserException {
        Document document = DOMUtil.parse(scheduleURL);
        return parse(document);
    }
    
    private CollegeSchedule parse(Document document) throws NotFoundException, ParserException {
        Element root = document.getDocumentElement();
        
        // A root without an events child falls through to the NotFoundException at the end.
        if (DOMUtil.containsChild(root, "events")) {
            Element eventsElement = (Element) DOMUtil.getChildNode2(root, "events");
            NodeList nodeList = eventsElement.getElementsByTagName("event");
            
            CollegeSchedule collegeSchedule = new CollegeSchedule();
            ArrayList<CollegeGame> list = new ArrayList<CollegeGame>();
            
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element collegeGameNode = (Element) node;
                    CollegeGame collegeGame = parse(collegeGameNode);
                    list.add(collegeGame);
                }
            }
            

            // An empty events element also falls through, so this method never returns null or an
            // empty schedule.
            if (!list.isEmpty()) {
                collegeSchedule.setList(list);
                return collegeSchedule;
            }

        }

        throw new NotFoundException();
    }
    
    private CollegeGame parse(Element element) {
        CollegeGame collegeGame = new CollegeGame();
        DOMAutoFill.fill(collegeGame, element);

        return collegeGame;
    }    
}
