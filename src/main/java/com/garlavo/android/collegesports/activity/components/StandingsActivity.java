/*
 * Loads a conference standings list in the background and renders it as a five-column table built
 * in code. onCreate binds the views through initUI, which starts TeamStandingsTask. The task shows
 * the progress bar and hides the table before parsing feedUrl. A null result shows a no-data
 * message. Otherwise it adds a header row and one row per team, each followed by a white
 * separator, and then swaps the loading panel for the table.
 */
package com.garlavo.android.collegesports.activity.components;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.TeamStandings;
import com.garlavo.android.collegesports.parser.TeamStandingsParser;
import com.garlavo.android.framework.activity.BaseActivity;

import java.util.ArrayList;

public class StandingsActivity extends BaseActivity {

	private String feedUrl;
	private FrameLayout LoadingPanel = null;
	private TextView LoadingInfoText = null;
	private ProgressBar LoadingBar = null;
	private TableLayout tableLayout = null;

	private TeamStandingsTask teamStandingsTask;

	@Override
	protected void onCreate() {
		setContentView(R.layout.standings);
		initUI();
	}

	private void initUI() {
		LoadingPanel = (FrameLayout) findViewById(R.id.LoadingPanel);
		LoadingInfoText = (TextView) findViewById(R.id.LoadingInfoText);
		LoadingBar = (ProgressBar) findViewById(R.id.LoadingBar);
		tableLayout = (TableLayout) findViewById(R.id.tableLayout);
		// Alpha 150 out of 255 leaves the table background partly transparent.
		tableLayout.getBackground().setAlpha(150);
		initTeamStandings();

	}

	private void initTeamStandings() {
		// A still-running earlier task is cancelled first, so only the newest task fills the
		// table.
		if (teamStandingsTask != null && teamStandingsTask.getStatus() == AsyncTask.Status.RUNNING) {
			teamStandingsTask.cancel(true);
		}
		teamStandingsTask = new TeamStandingsTask();
		teamStandingsTask.execute((Void) null);
	}

	private class TeamStandingsTask extends AsyncTask<Void, Void, ArrayList<TeamStandings>> {
		@Override
		protected void onPreExecute() {
			LoadingPanel.setVisibility(View.VISIBLE);
			LoadingInfoText.setVisibility(View.GONE);
			LoadingBar.setVisibility(View.VISIBLE);
			tableLayout.setVisibility(View.GONE);
		}

		@Override
		public ArrayList<TeamStandings> doInBackground(Void... params) {
			return TeamStandingsParser.parse(feedUrl);
		}

		@Override
		public void onPostExecute(ArrayList<TeamStandings> result) {
			// The no-data string replaces the spinner and the table stays hidden.
			if (result == null) {
				LoadingInfoText.setText(R.string.NDM_STANDINGS);
				LoadingInfoText.setVisibility(View.VISIBLE);
				LoadingBar.setVisibility(View.GONE);
			} else {
				// build header
				TableRow tableRow = new TableRow(StandingsActivity.this);
				tableRow.setGravity(Gravity.CENTER_VERTICAL);
				TextView textView = null;
				
				// Five columns match the five values read per team: name, conference record and
				// percentage, and overall record and percentage.
				int col = 5;
				
				int i=0;
				for(i = 0; i < col ; i++) {
					textView = new TextView(StandingsActivity.this);
					TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 30);
					if (i == 0) {
						// The first column fills the remaining width with weight 1. The other
						// columns wrap their content, and every cell is 30 pixels high.
						layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, 30, 1);
						textView.setText("Team");
					}
					if (i == 1) {
						// The conference title comes from the first entry, so the list must hold
						// at least one team.
						textView.setText(result.get(0).getConference());
					}
					if (i == 2) {
						textView.setText("Pct.");
					}
					if (i == 3) {
						textView.setText("Overall");
					}
					if (i == 4) {
						textView.setText("Pct.");
					}
					textView.setTextColor(Color.WHITE);
					textView.setPadding(5, 0, 5, 0);
					textView.setLayoutParams(layoutParams);
					textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
					textView.setTypeface(Typeface.DEFAULT_BOLD);
					tableRow.addView(textView);
					// The gray background with alpha 150 is set again on each pass; the result is
					// the same each time.
					tableRow.setBackgroundColor(Color.GRAY);
					tableRow.getBackground().setAlpha(150);
					
				}
				tableLayout.addView(tableRow);
				
				View separator = new View(StandingsActivity.this);
				TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, 1);
				separator.setLayoutParams(tableLayoutParams);
				separator.setBackgroundColor(Color.WHITE);
				tableLayout.addView(separator);
				
				//build content
				int row = result.size();
				for(i=0;i<row;i++){
					tableRow = new TableRow(StandingsActivity.this);
					for(int j=0;j<col;j++){
						String text = "";
						
						TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 30);
						
						if (j == 0) {
							layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, 30, 1);
							String teamName = result.get(i).getName();
							// Team names are HTML-decoded, so "A &amp; M" shows as "A & M". Null
							// becomes empty, and +"" turns the decoded text into a String.
							text = (teamName==null?"":Html.fromHtml(teamName))+"";
						}
						if (j == 1) {
							text = (result.get(i).getConferenceRecord());
						}
						if (j == 2) {
							text = (result.get(i).getConferencePct());
						}
						if (j == 3) {
							text = (result.get(i).getOverallRecord());
						}
						if (j == 4) {
							text = (result.get(i).getOverallPct());
						}

						textView = new TextView(StandingsActivity.this);
						// Single line with an end ellipsis keeps long values from wrapping inside
						// the 30-pixel rows.
						textView.setSingleLine();
						textView.setEllipsize(TextUtils.TruncateAt.END);
						textView.setTextColor(Color.BLACK);
						textView.setPadding(5, 0, 5, 0);
						textView.setText(text);
						textView.setLayoutParams(layoutParams);
						textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
						tableRow.addView(textView);
					}
					
					tableLayout.addView(tableRow);
					// A 1-pixel white separator follows each team row, matching the one under the
					// header.
					View separator1 = new View(StandingsActivity.this);
					TableLayout.LayoutParams tableLayoutParams1 = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, 1);
					separator1.setLayoutParams(tableLayoutParams1);
					separator1.setBackgroundColor(Color.WHITE);
					tableLayout.addView(separator1);
				}

				// The panel is hidden and the table shown only after every row has been added.
				LoadingPanel.setVisibility(View.GONE);
				tableLayout.setVisibility(View.VISIBLE);
			}

		}
	}

}
