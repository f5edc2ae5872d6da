/*
 * Draws a score string into a LinearLayout as a row of small views, one inflated score_number view
 * per character. getImage maps a character to a digit or dot drawable. showScore shows that image,
 * or falls back to a text view holding the character when no image exists.
 */
package com.garlavo.android.collegesports.builders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseActivity;

public class ScoreBuilder {

    /**
     * Indexed by digit value, so entry 3 is num_3.
     */
    private static final int[] NUMBER_RESOURCES;

    static {
        NUMBER_RESOURCES = new int[] {
            R.drawable.num_0,
            R.drawable.num_1,
            R.drawable.num_2,
            R.drawable.num_3,
            R.drawable.num_4,
            R.drawable.num_5,
            R.drawable.num_6,
            R.drawable.num_7,
            R.drawable.num_8,
            R.drawable.num_9
        };
    }

    private LayoutInflater mLayoutInflater;

    public ScoreBuilder(BaseActivity activity) {
        mLayoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Returns num_dot for '.', the matching drawable for a decimal digit, and -1 for anything
     * else, which showScore treats as having no image.
     */
    public static int getImage(char ch) {
        int imgId;

        if (ch == '.') {
            imgId = R.drawable.num_dot;
        } else {
            int num = Character.digit(ch, 10);
            imgId = (num >= 0 && num < NUMBER_RESOURCES.length) ? NUMBER_RESOURCES[num] : -1;
        }

        return imgId;
    }

    public void showScore(String score, LinearLayout scoreContent) {
        // Cleared first so that repeated calls on the same container replace the old score rather
        // than add to it.
        scoreContent.removeAllViews();
        if (!StringUtil.isBlankSpace(score)) {
            //<editor-fold desc="Analysis content">
            for (int i = 0; i < score.length(); i++) {
                //<editor-fold desc="Create Number view">
                View view = mLayoutInflater.inflate(R.layout.score_number, scoreContent, false);
                char number = score.charAt(i);

                // For "10.5" this gives four views: num_1, num_0, num_dot and num_5. A '-' has no
                // image, so it becomes a text view showing the character.
                int imgId = getImage(number);
                if (imgId > -1) {
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(imgId);
                } else {
                    TextView text = (TextView) view.findViewById(R.id.text);
                    text.setVisibility(View.VISIBLE);
                    text.setText(String.valueOf(number));
                }
                scoreContent.addView(view);
                //</editor-fold>
            }
            //</editor-fold>
        }
    }
}
