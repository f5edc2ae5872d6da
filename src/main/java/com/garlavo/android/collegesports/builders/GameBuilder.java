/*
 * Fills one game row from a CollegeGame, and a set of bit flags chooses which parts of the row are
 * shown. A caller sets the flags once with display. For each row it then sets the view, the game
 * and any extras such as the sport image, audio listener and content URL, and calls refresh.
 * refresh renders through innerRefresh and then clears those per-row values, so they must be set
 * again before the next refresh. Several sections reset what an earlier game may have left,
 * because the same view can be handed back for another game. Score digits are drawn by a
 * ScoreBuilder that is created on first use.
 */
package com.garlavo.android.collegesports.builders;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CollegeGame;
import com.garlavo.android.collegesports.util.DarkModeUtil;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.common.util.DateUtil;
import com.garlavo.android.common.util.ParseUtil;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseActivity;

import java.util.Date;

public class GameBuilder {

    /**
     * Each flag is a separate bit, so flags can be combined: display(DIS_SCORE | DIS_TIME) sets
     * 0x006, and innerRefresh tests each flag with a bitwise AND.
     */
    public static final int DIS_INFORMATION = 0x001;
    public static final int DIS_SCORE = 0x002;
    public static final int DIS_TIME = 0x004;
    public static final int DIS_CALENDAR = 0x008;
    public static final int DIS_SPORT_IMG = 0x010;
    public static final int DIS_LIVE_INDICATOR = 0x020;
    public static final int DIS_WIN_LOSS = 0x040;



    /**
     * Pattern passed to DateUtil.format for the time of a game that is neither all-day nor TBA.
     * setTimeFormat replaces it.
     */
    private static final String DEFAULT_TIME_FORMAT = "hh:mm aa";
    /**
     * Marks that no sport image was given. refresh resets mSportImage to this value, so the next
     * row's image is cleared unless setSportImage is called again.
     */
    private static final int SPORT_IMAGE_NONE = -1;


    private BaseActivity mBaseActivity;
    private ScoreBuilder mScoreBuilder;

    private View mView;
    /**
     * Accumulated display flags. The value starts at zero and only grows, because display ORs new
     * bits in and nothing clears them.
     */
    private int mDisplay;
    private CollegeGame mGame;
    private String mTimeFormat;
    /**
     * Optional date pattern shown before the TBA text. When it is blank, the time field shows only
     * the TBA text.
     */
    private String mTbaDateFormat;
    /**
     * Page names passed to BaseActivity.startActivity. A null content page leaves the row
     * unclickable, and a null stats page keeps the stats button from showing.
     */
    private String mContentPage;
    private String mStatsPage;
    private String mContentUrl;
    private OnClickListener mAudioListener;
    private int mSportImage;

    //<editor-fold desc="constructor">

    public GameBuilder(BaseActivity baseActivity, int layout) {
        mBaseActivity = baseActivity;
        mDisplay = 0;
        mTimeFormat = DEFAULT_TIME_FORMAT;
        mSportImage = SPORT_IMAGE_NONE;
    }
    //</editor-fold>

    //<editor-fold desc="Modifier">
    public void display(int display) {
        // Calling display(DIS_TIME) and then display(DIS_CALENDAR) leaves both bits set. No call
        // turns a flag off again.
        mDisplay |= display;
    }

    public void setTimeFormat(String format) {
        mTimeFormat = format;
    }

    public void setTbaDateFormat(String format) {
        mTbaDateFormat = format;
    }

    public void setContentPage(String page) {
        mContentPage = page;
    }

    public void setStatsPage(String page) {
        mStatsPage = page;
    }

    public void setView(View view) {
        mView = view;
    }

    public void setGame(CollegeGame game) {
        mGame = game;
    }

    public void setSportImage(int imageRes) {
        mSportImage = imageRes;
    }

    public void setAudioListener(OnClickListener listener) {
        mAudioListener = listener;
    }

    public void setContentUrl(String url) {
        mContentUrl = url;
    }

    public void refresh() {
        // Renders the current view, then drops the game, view, content URL, listener and image so
        // none of them carries over to the next row. The flags, formats and page names are kept.
        innerRefresh(mView);
        mGame = null;
        mView = null;
        mContentUrl = null;
        mAudioListener = null;
        mSportImage = SPORT_IMAGE_NONE;
    }

    //</editor-fold>

    private View innerRefresh(View view) {
        //<editor-fold desc="Information Process">
        if ((mDisplay & DIS_INFORMATION) != 0) {
            TextView info1Txt = (TextView)view.findViewById(R.id.GameSportInfo);
            TextView info2Txt = (TextView)view.findViewById(R.id.GameInfo1);
            TextView info3Txt = (TextView)view.findViewById(R.id.GameInfo2);

            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.gameView);

            // The row background and the three info texts take contrasting colors: a black
            // background with white text in dark mode, and a white background with black text
            // otherwise.
            if (DarkModeUtil.DARK_MODE_ENABLED == DarkModeUtil.getDarkModeValue(mBaseActivity)) {
                if (contentLayout != null) {
                    contentLayout.setBackgroundColor(DarkModeUtil.getBlackColor(mBaseActivity));
                }

                int txtColor = DarkModeUtil.getWhiteColor(mBaseActivity);
                if (info2Txt != null) {
                    info2Txt.setTextColor(txtColor);
                }
                if (info3Txt != null) {
                    info3Txt.setTextColor(txtColor);
                }
                if (info1Txt != null) {
                    info1Txt.setTextColor(txtColor);
                }
            } else {
                if (contentLayout != null) {
                    contentLayout.setBackgroundColor(DarkModeUtil.getWhiteColor(mBaseActivity));
                }

                int txtColor = DarkModeUtil.getBlackColor(mBaseActivity);
                if (info2Txt != null) {
                    info2Txt.setTextColor(txtColor);
                }
                if (info3Txt != null) {
                    info3Txt.setTextColor(txtColor);
                }
                if (info1Txt != null) {
                    info1Txt.setTextColor(txtColor);
                }
            }

            // The isConf setting changes which field shows what. In that mode the first field
            // shows the sport and the other two show the away and home schools. Otherwise the
            // sport moves to the second field and the third names the opponent.
            boolean isConf = Boolean.parseBoolean(mBaseActivity.getConfigManager().getValue("isConf"));
            if (isConf) {
                if (info1Txt != null) {
                    info1Txt.setText(Html.fromHtml(mGame.getSportName()));
                }
                if (info2Txt != null && mGame.getAwaySchool() != null) {
                    info2Txt.setText(Html.fromHtml(mGame.getAwaySchool()));
                }
                if (info3Txt != null && mGame.getHomeSchool() != null) {
                    info3Txt.setText(Html.fromHtml(mGame.getHomeSchool()));
                }
            } else {
                if (info2Txt != null) {
                    info2Txt.setText(Html.fromHtml(mGame.getSportName()));
                }
                if (info3Txt != null && mGame.getOpponent() != null) {
                    // The prefix needs an exact match with "true". An isHome of "true" with
                    // opponent "State" shows "vs. State", while any other value, including "TRUE",
                    // shows "@ State".
                    info3Txt.setText((mGame.getIsHome().equals("true") ? "vs. " : "@ ") + Html.fromHtml(mGame.getOpponent()));
                }
            }
        }
        //</editor-fold>

        LinearLayout gameScore1 = (LinearLayout) view.findViewById(R.id.gameScore1);
        LinearLayout gameScore2 = (LinearLayout) view.findViewById(R.id.gameScore2);
        // Both score containers are emptied even when DIS_SCORE is off, so a reused row never
        // shows the previous game's digits.
        if (gameScore1 != null)
            gameScore1.removeAllViews();
        if (gameScore2 != null)
            gameScore2.removeAllViews();

        //<editor-fold desc="Score process">
        if ((mDisplay & DIS_SCORE) != 0) {
            if (gameScore1 != null && gameScore2 != null) {
                String scoreOpp = mGame.getOpponentScore();
                String scoreHome = mGame.getHomeScore();

                // Scores are drawn when at least one side is non-blank. A blank side leaves its
                // container empty, because showScore draws nothing for a blank score.
                if (!StringUtil.isBlankSpace(scoreHome) || !StringUtil.isBlankSpace(scoreOpp)) {
                    // Created on first need and then reused for every later row rendered by this
                    // builder.
                    if (null == mScoreBuilder) {
                        mScoreBuilder = new ScoreBuilder(mBaseActivity);
                    }
                    //<editor-fold desc="Modify by score">
                    boolean isConf = Boolean.parseBoolean(mBaseActivity.getConfigManager().getValue("isConf"));
                    // As with the info texts, isConf swaps the sides: in that mode the first
                    // container gets the opponent score, and otherwise it gets the home score.
                    if (isConf) {
                        mScoreBuilder.showScore(scoreOpp, gameScore1);
                        mScoreBuilder.showScore(scoreHome, gameScore2);
                    } else {
                        mScoreBuilder.showScore(scoreHome, gameScore1);
                        mScoreBuilder.showScore(scoreOpp, gameScore2);
                    }
                    //</editor-fold>
                }
            }
        }
        //</editor-fold>

        //<editor-fold desc="Calendar & Time process">
        if ((mDisplay & (DIS_CALENDAR | DIS_TIME)) != 0) {
            // Parsed once and shared by the time and calendar sections below.
            Date date = parseScheduleDate(mGame.getGameStartTime());

            if ((mDisplay & DIS_TIME) != 0) {
                TextView timeTxt = (TextView) view.findViewById(R.id.GameTime);
                if (timeTxt != null) {
                    // All-day takes precedence over TBA, and only a game that is neither gets a
                    // formatted time.
                    boolean isAllDayEvent = ParseUtil.parseBoolean(mGame.getIsAllDayEvent());
                    //<editor-fold desc="format the time">
                    if (isAllDayEvent) {
                        timeTxt.setText(mBaseActivity.getString(R.string.SCORE_ALL_DAY_EVENT));
                    } else {
                        boolean isTBA = ParseUtil.parseBoolean(mGame.getIsTBA());
                        if (isTBA) {
                            // With a TBA date pattern, the text becomes the formatted date, a
                            // comma and the TBA string. Without one, setText(null) empties the
                            // field, so the append leaves only the TBA string.
                            if (StringUtil.isBlankSpace(mTbaDateFormat)) {
                                timeTxt.setText(null);
                            } else {
                                timeTxt.setText(DateUtil.format(date, mTbaDateFormat, true));
                                timeTxt.append(", ");
                            }
                            timeTxt.append(mBaseActivity.getString(R.string.SCORE_TBA));
                        } else {
                            timeTxt.setText(DateUtil.format(date, mTimeFormat, true));
                        }
                    }
                    //</editor-fold>
                }
            }

            if ((mDisplay & DIS_CALENDAR) != 0) {
                //<editor-fold desc="Display the calendar">
                TextView monthTxt = (TextView) view.findViewById(R.id.CalendarMonth);
                TextView dateTxt = (TextView) view.findViewById(R.id.CalendarDate);

                if (monthTxt != null)
                    monthTxt.setText(DateUtil.getMonthInAbbr(date, true));

                if (dateTxt != null)
                    dateTxt.setText(DateUtil.getDay(date, true));
                //</editor-fold>
            } else {
                // With DIS_TIME but not DIS_CALENDAR, the calendar block is hidden. When neither
                // flag is set, this whole section is skipped and the calendar is left as it was.
                View calendar = view.findViewById(R.id.Calendar);
                if (calendar != null) {
                    calendar.setVisibility(View.GONE);
                }
            }
        }
        //</editor-fold>

        //<editor-fold desc="Sport Image Process">
        if ((mDisplay & DIS_SPORT_IMG) != 0) {
            ImageView imageView = (ImageView)view.findViewById(R.id.GameSport);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                // Setting a null drawable when no image was given keeps a reused row from showing
                // the previous sport's icon.
                if (mSportImage != SPORT_IMAGE_NONE) {
                    imageView.setImageResource(mSportImage);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
        }
        //</editor-fold>

        //<editor-fold desc="Live Indicator process">
        boolean isWinVisible = (mDisplay & DIS_WIN_LOSS) != 0;
        if ((mDisplay & GameBuilder.DIS_LIVE_INDICATOR) != 0) {
            View headerView = view.findViewById(R.id.GameHeader);
            View liveIndicatorView = view.findViewById(R.id.GameLiveIndicator);

            boolean isLive = ParseUtil.parseBoolean(mGame.getIsLive());
            if (isLive) {
                if (headerView != null) {
                    headerView.setBackgroundResource(R.drawable.schedule_head_live_bg);
                }
                if (liveIndicatorView != null) {
                    isWinVisible = false;
                    liveIndicatorView.setVisibility(View.VISIBLE);
                }
            } else {
                // A reused row must not keep the live look of the game it showed before.
                if (headerView != null) {
                    headerView.setBackgroundResource(0);
                }
                if (liveIndicatorView != null) {
                    liveIndicatorView.setVisibility(View.GONE);
                }
            }
        }
        //</editor-fold>

        if ((mDisplay & DIS_WIN_LOSS) != 0) {
            //<editor-fold desc="Win Indicator Process">
            ImageView winView = (ImageView) view.findViewById(R.id.GameWinIndicator);
            if (winView != null) {
                // Android resource ids are positive, so -1 marks "no result". For results other
                // than W or L, and for a live game, the indicator is hidden.
                int resId = -1;
                String result = mGame.getResult();
                if ("W".equalsIgnoreCase(result)) {
                    resId = R.drawable.schedule_win;
                } else if ("L".equalsIgnoreCase(result)) {
                    resId = R.drawable.schedule_loss;
                }

                if (isWinVisible && resId >= 0) {
                    winView.setVisibility(View.VISIBLE);
                    winView.setImageResource(resId);
                } else {
                    winView.setVisibility(View.GONE);
                }
            }
            //</editor-fold>
        }

        // Stats need a stats page, a game flagged as having stats, and a non-blank stats id. Live
        // audio needs an audio listener, a live game, and a non-blank publish point.
        boolean isShowStats = mStatsPage != null && ParseUtil.parseBoolean(mGame.getHasStats()) && !StringUtil.isBlankSpace(mGame.getStatsId());
        boolean isShowLive = mAudioListener != null && ParseUtil.parseBoolean(mGame.getIsLive()) && !StringUtil.isBlankSpace(mGame.getPublishPoint());

        Button statsBtn = (Button)view.findViewById(R.id.GameStatsBtn);
        Button audioBtn = (Button)view.findViewById(R.id.GameAudioBtn);

        // Both buttons start invisible so a reused row loses the buttons of its previous game.
        // INVISIBLE rather than GONE keeps their space in the layout.
        if (statsBtn != null)
            statsBtn.setVisibility(View.INVISIBLE);
        if (audioBtn != null)
            audioBtn.setVisibility(View.INVISIBLE);

        if (isShowStats || isShowLive) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.buttonContent);
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }

            //<editor-fold desc="Stats Button Process">
            if (statsBtn != null) {
                if (isShowStats) {
                    statsBtn.setVisibility(View.VISIBLE);
                    // The game fields are copied into finals now because refresh sets mGame to
                    // null right after rendering. mStatsPage is still read from the field when the
                    // button is clicked, so a later setStatsPage changes where the click goes.
                    final String againstTeamName = mGame.getOpponent();
                    final String homeTeam = mGame.getHomeSchool();
                    final String awayTeam = mGame.getAwaySchool();
                    final String isHomeStr = mGame.getIsHome();
                    final String isLiveStr = mGame.getIsLive();
                    final String statsId = mGame.getStatsId();
                    final String sportId = mGame.getSportId();
                    statsBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            //<editor-fold desc="Extras collection">
                            bundle.putString(Extras.key(CONSTANT.K.GAME_STATS.AGAINST_TEAM_NAME), againstTeamName);
                            bundle.putString(Extras.key(CONSTANT.K.GAME_STATS.AWAY_TEAM), awayTeam);
                            bundle.putString(Extras.key(CONSTANT.K.GAME_STATS.HOME_TEAM), homeTeam);
                            bundle.putString(Extras.key(CONSTANT.K.GAME_STATS.IS_HOME_STR), isHomeStr);
                            bundle.putString(Extras.key(CONSTANT.K.GAME_STATS.IS_LIVE_STR), isLiveStr);
                            bundle.putString(Extras.key(CONSTANT.K.GAME_STATS.STATS_ID), statsId);
                            // This one key is a literal string, not built through Extras.key like
                            // the others.
                            bundle.putString("SPORT_ID", sportId);
                            //</editor-fold>
                            mBaseActivity.startActivity(mStatsPage, bundle);
                        }
                    });
                } else {
                    statsBtn.setVisibility(View.INVISIBLE);
                }
            }
            //</editor-fold>

            //<editor-fold desc="Audio Button Process">
            if (audioBtn != null) {
                if (isShowLive) {
                    audioBtn.setVisibility(View.VISIBLE);
                    // The same listener object is attached to the audio button of each live row.
                    // It receives the clicked button as its argument.
                    audioBtn.setOnClickListener(mAudioListener);
                } else {
                    audioBtn.setVisibility(View.INVISIBLE);
                }
            }
            //</editor-fold>
        }

        //<editor-fold desc="Game content page process">
        if (mContentPage != null && !StringUtil.isBlankSpace(mContentUrl)) {
            ImageView iconView = (ImageView)view.findViewById(R.id.NewsIcon);

            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }

            // Copied into finals for the same reason as the stats values: refresh clears these
            // fields right after rendering.
            final String contentUrl = mContentUrl;
            final String contentId = mGame.getContentId();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    //<editor-fold desc="Extras collection">
                    bundle.putString(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_URL), contentUrl);
                    bundle.putString(Extras.key(CONSTANT.K.RELATED.NEWS_ID), contentId);
                    //</editor-fold>

                    mBaseActivity.startActivity(mContentPage, bundle);
                }
            });
        } else {
            // A reused row must not keep the article of the game it showed before.
            ImageView iconView = (ImageView)view.findViewById(R.id.NewsIcon);
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        //</editor-fold>

        return view;
    }
    private static Date parseScheduleDate(String d) {
        // Strips spaces, dashes, colons and slashes and parses the remaining digits as
        // yyyyMMddHHmmss. A value written as YYYY-MM-DD HH:MM:SS or YYYY/MM/DD HH:MM:SS becomes 14
        // digits. A null input gives a null date without calling DateUtil.
        return d != null? DateUtil.parse(d.replace(" ", "").replace("-", "").replace(":", "").replace("/", ""), "yyyyMMddHHmmss") : null;
    }
}
