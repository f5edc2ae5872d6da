/*
 * Shows one player's detail page, built from the Player passed in the launching intent. onCreate
 * sets the layout, and initUI fills everything in one pass: a photo fetched in the background, a
 * title of shirt number and full name, a table of labelled attributes and an HTML profile in a
 * WebView. addTableRow inflates one title/value row for each attribute. The dark-mode setting
 * decides the table and text colours, and also the CSS text colour written into the profile body.
 */
package com.garlavo.android.collegesports.activity.components;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.Player;
import com.garlavo.android.collegesports.util.DarkModeUtil;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.framework.activity.BaseActivity;
import com.garlavo.android.framework.image.ImageFetchTask;

public class RosterDetailActivity extends BaseActivity {

    @Override
    public void onCreate() {
        setContentView(R.layout.player_detail);
        initUI();
    }

    /**
     * Colours the parent of the given view instead of the view itself, so the WebView's container
     * gets the dark-mode background. A parent that is not a View is left alone.
     */
    @Override
    protected void setDarkMode(View view) {
        ViewParent vp = view.getParent();
        if (vp instanceof View) {
            setViewBgByDarkMode((View) vp);
        }
    }

    private void initUI() {
        Object extra = getIntent().getSerializableExtra(Extras.key(CONSTANT.K.ROSTER.PLAYER));
        // Stops at once when the extra is missing or is not a Player, because every later step
        // reads from it.
        if (!(extra instanceof Player)) throw new IllegalArgumentException("Can't get player info.");
        Player player = (Player) extra;

        View image = findViewById(R.id.PlayerImage);
        TextView title = (TextView) findViewById(R.id.PlayerTitle);
        TableLayout table = (TableLayout) findViewById(R.id.PlayerTable);
        WebView information = (WebView) findViewById(R.id.PlayerProfile);

        // The photo loads asynchronously, and the rest of the page is filled in without waiting
        // for it.
        ImageFetchTask imageFetch = new ImageFetchTask(player.getImage());
        ImageFetchTask.SimpleFetchListener listener = new ImageFetchTask.SimpleFetchListener(image);
        imageFetch.setListener(listener);
        imageFetch.execute();
        setViewBgByDarkMode(table);
        setDarkMode(information);
        // Rows appear in the order they are added here. A null attribute shows as an empty value
        // instead of failing.
        addTableRow(table, "Position: ", player.getPositionName());
        addTableRow(table, "Height: ", player.getHeight());
        addTableRow(table, "Weight: ", player.getWeight());
        addTableRow(table, "Year: ", player.getEligibilityYear());
        addTableRow(table, "City/State: ", player.getHometown());
        addTableRow(table, "Experience: ", player.getExperience());

        String fullName = Player.generateFullName(player);
        // The title is the shirt number, five spaces, then the full name. A null name leaves only
        // the number and the spacing.
        title.setText(Player.generateShirtNumber(player));
        title.append("     ");
        if (fullName != null) title.append(fullName);

        StringBuffer text = new StringBuffer(50);
        final int desSize = 14;
        int color;
        // The text colour follows dark mode. The alpha byte is masked off before hex formatting,
        // so only RGB goes into the CSS; for example, 0xFFEEEEEE becomes "eeeeee".
        if (DarkModeUtil.getDarkModeValue(this) == DarkModeUtil.DARK_MODE_ENABLED) {
            color = DarkModeUtil.getWhiteColor(this);
        } else {
            color = 0x000000;
        }
        // Wraps the profile in a body with zero margin and padding and a 14px font in that colour.
        // A null description leaves the body empty.
        text.append("<body style='margin:0;padding:0;");
        text.append("color:#" + Integer.toHexString(color & 0x00FFFFFF));
        text.append(";font-size:" + desSize + "px");
        text.append("'>");
        if (player.getFullDescription() != null) text.append(player.getFullDescription());
        text.append("</body>");
        information.getSettings().setPluginState(WebSettings.PluginState.ON);
        information.getSettings().setJavaScriptEnabled(true);
        // The transparent background lets the parent's dark-mode background show through. Relative
        // references in the profile resolve against the configured locServer base URL.
        information.setBackgroundColor(Color.TRANSPARENT);
        information.loadDataWithBaseURL(getConfigManager().getValue("locServer"), text.toString(),
                                        "text/html", "UTF-8", null);

    }

    private void addTableRow(TableLayout table, String title, String desc) {
        // The row is inflated with the table as parent but not attached, so it takes the table's
        // layout params; addView then appends it at the end.
        View row = mLayoutInflater.inflate(R.layout.player_detail_item, table, false);
        TextView titleView = (TextView) row.findViewById(R.id.ItemTitle);
        TextView descView = (TextView) row.findViewById(R.id.ItemDesc);
        setTextColorByDarkMode(descView);
        setTextColorByDarkMode(titleView);
        titleView.setText(title);
        // Values are parsed as HTML, so markup in the player data renders as formatting.
        descView.setText(Html.fromHtml(desc == null ? "" : desc));
        table.addView(row);
    }
}
