/*
 * Holds one scheduled game and its result as plain text fields: the teams and venue, the scores
 * and outcome, linked article, gallery, live event and stat ids, start and end times in GMT and
 * local form, and broadcast and ticket details. Each field has only a getter and a setter, so no
 * field is derived from another. Unlike GameDay, which keeps an array of these, it implements no
 * interface.
 */
package com.garlavo.android.collegesports.bean.gameday;

public class ScheduleScore{

	/**
	 * game_schedule_id shares its name with a GameDayEvent field, as live_event_id and sport_id do
	 * below.
	 */
	private String game_schedule_id;
	private String tournament_name;
	private String sport_id;
	/**
	 * opponent_name, home_name and away_name are separate fields, and nothing keeps them
	 * consistent with home_away, so a reader of home_away must pick the matching name itself.
	 */
	private String opponent_name;
	private String team_type;
	private String home_name;
	private String home_id;
	private String away_name;
	private String away_id;
	private String home_away;
	private String location;
	private String venue_id;

	/**
	 * Scores are text: any arithmetic needs parsing first, and comparing them as strings puts "10"
	 * before "9".
	 */
	private String home_score;
	private String opponent_score;
	private String score_info;
	/**
	 * win_loss is set independently of the two scores and is never recomputed from them.
	 */
	private String win_loss;

	private String quotes_article_id;
	private String photo_gallery_id;

    /**
     * live_event_id repeats the GameDayEvent field of that name; a game without one keeps it null,
     * since fields default to null.
     */
    private String live_event_id;
	private String game_stat_id;

    private String season;
	private String article_id;
    private String notes_article_id;
    private String stats_article_id;

	/**
	 * The time zone is stored as text beside the times and is not applied to them anywhere in this
	 * class.
	 */
	private String school_timezone;
	
	/**
	 * Each start and end time is kept twice, in GMT and local form; setting one form leaves the
	 * other unchanged, so both must be set to stay in step.
	 */
	private String game_date_time_gmt;
	private String game_date_localtime;
	private String game_end_date_time_gmt;
	private String game_end_date_localtime;
	
	/**
	 * Broadcast info and the ticket and promotion links are free text, stored without any format
	 * check.
	 */
	private String tv_info;
	private String radio_info;
	private String tickets_link;
	private String promotions_link;
	/**
	 * conf_game is a string, not a boolean.
	 */
	private String conf_game;

    public String getGame_schedule_id() {
        return game_schedule_id;
    }

    public void setGame_schedule_id(String game_schedule_id) {
        this.game_schedule_id = game_schedule_id;
    }

    /**
     * season is text with no fixed format enforced.
     */
    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getSport_id() {
        return sport_id;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }

    public String getOpponent_name() {
        return opponent_name;
    }

    public void setOpponent_name(String opponent_name) {
        this.opponent_name = opponent_name;
    }

    public String getTeam_type() {
        return team_type;
    }

    public void setTeam_type(String team_type) {
        this.team_type = team_type;
    }

    public String getHome_name() {
        return home_name;
    }

    public void setHome_name(String home_name) {
        this.home_name = home_name;
    }

    public String getHome_id() {
        return home_id;
    }

    public void setHome_id(String home_id) {
        this.home_id = home_id;
    }

    public String getAway_name() {
        return away_name;
    }

    public void setAway_name(String away_name) {
        this.away_name = away_name;
    }

    public String getAway_id() {
        return away_id;
    }

    public void setAway_id(String away_id) {
        this.away_id = away_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(String venue_id) {
        this.venue_id = venue_id;
    }

    public String getGame_date_time_gmt() {
        return game_date_time_gmt;
    }

    public void setGame_date_time_gmt(String game_date_time_gmt) {
        this.game_date_time_gmt = game_date_time_gmt;
    }

    public String getGame_date_localtime() {
        return game_date_localtime;
    }

    public void setGame_date_localtime(String game_date_localtime) {
        this.game_date_localtime = game_date_localtime;
    }

    public String getGame_end_date_time_gmt() {
        return game_end_date_time_gmt;
    }

    public void setGame_end_date_time_gmt(String game_end_date_time_gmt) {
        this.game_end_date_time_gmt = game_end_date_time_gmt;
    }

    public String getGame_end_date_localtime() {
        return game_end_date_localtime;
    }

    public void setGame_end_date_localtime(String game_end_date_localtime) {
        this.game_end_date_localtime = game_end_date_localtime;
    }

    public String getSchool_timezone() {
        return school_timezone;
    }

    public void setSchool_timezone(String school_timezone) {
        this.school_timezone = school_timezone;
    }

    public String getHome_away() {
        return home_away;
    }

    public void setHome_away(String home_away) {
        this.home_away = home_away;
    }

    public String getHome_score() {
        return home_score;
    }

    /**
     * This setter and setOpponent_score take any string, including null or non-numeric text, since
     * no check is made.
     */
    public void setHome_score(String home_score) {
        this.home_score = home_score;
    }

    public String getOpponent_score() {
        return opponent_score;
    }

    public void setOpponent_score(String opponent_score) {
        this.opponent_score = opponent_score;
    }

    public String getScore_info() {
        return score_info;
    }

    public void setScore_info(String score_info) {
        this.score_info = score_info;
    }

    public String getWin_loss() {
        return win_loss;
    }

    public void setWin_loss(String win_loss) {
        this.win_loss = win_loss;
    }

    public String getConf_game() {
        return conf_game;
    }

    public void setConf_game(String conf_game) {
        this.conf_game = conf_game;
    }

    public String getGame_stat_id() {
        return game_stat_id;
    }

    public void setGame_stat_id(String game_stat_id) {
        // game_stat_id is stored as set; nothing here links it to stats_article_id.
        this.game_stat_id = game_stat_id;
    }

    public String getLive_event_id() {
        return live_event_id;
    }

    public void setLive_event_id(String live_event_id) {
        this.live_event_id = live_event_id;
    }

    public String getTv_info() {
        return tv_info;
    }

    public void setTv_info(String tv_info) {
        this.tv_info = tv_info;
    }

    public String getRadio_info() {
        return radio_info;
    }

    public void setRadio_info(String radio_info) {
        this.radio_info = radio_info;
    }

    public String getTickets_link() {
        return tickets_link;
    }

    public void setTickets_link(String tickets_link) {
        this.tickets_link = tickets_link;
    }

    public String getPromotions_link() {
        return promotions_link;
    }

    public void setPromotions_link(String promotions_link) {
        this.promotions_link = promotions_link;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getStats_article_id() {
        return stats_article_id;
    }

    /**
     * Each article id setter, like this one, only stores its argument; the ids are not resolved or
     * checked.
     */
    public void setStats_article_id(String stats_article_id) {
        this.stats_article_id = stats_article_id;
    }

    public String getNotes_article_id() {
        return notes_article_id;
    }

    public void setNotes_article_id(String notes_article_id) {
        this.notes_article_id = notes_article_id;
    }

    public String getQuotes_article_id() {
        return quotes_article_id;
    }

    public void setQuotes_article_id(String quotes_article_id) {
        this.quotes_article_id = quotes_article_id;
    }

    public String getPhoto_gallery_id() {
        return photo_gallery_id;
    }

    /**
     * The last setter, like every other here, overwrites its field with no side effects, so the
     * order in which setters are called does not matter.
     */
    public void setPhoto_gallery_id(String photo_gallery_id) {
        this.photo_gallery_id = photo_gallery_id;
    }

}
