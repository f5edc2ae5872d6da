/*
 * Draws closed-caption text as white lines on black boxes over video, after parsing it from a
 * newline-separated text format. renderCC fills the shared CCContent with pop-on lines and at most
 * one roll-up line, then invalidates the view so that onDraw paints them. onSizeChanged derives
 * the font size from the view width. onVideoSizeChanged and onMeasure keep the view at the video's
 * aspect ratio. In roll-up mode the lines are stacked from one starting row and clipped to
 * keepLines rows; otherwise each line is placed at its own row.
 */
package garlavo.playcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class CCRenderView extends View
{
    private Paint mTextPaint = null;
    private Paint mBackPaint = null;

    private Rect mTextRect = new Rect();
    private Rect mClipRect = new Rect();

    // important data.
    private CCContent mContent = new CCContent();

    // internal data for internal use.
	private int mTextSize = 24;
	/**
	 * Width of the 32-character sample string at the current text size, rounded up by adding 0.9
	 * before truncating; onDraw centers every line as if it were this wide.
	 */
	private int mChar32Width = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    // control data.
    private boolean mRollupMode = true;
    /**
     * Fraction of the view width that 32 characters take up at the derived text size; see
     * onSizeChanged.
     */
    private double mFontRatio = 0.7;
    
    public CCRenderView(Context context)
    {
		super(context);
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Align.LEFT);
        mTextPaint.setAntiAlias(true);
        // Text size 24 holds only until the first onSizeChanged call recomputes it from the width.
        mTextPaint.setTextSize(mTextSize);
        mChar32Width = (int)(mTextPaint.measureText("ABCDEFGHIJKLMNOPQRSTUVWXYZ123456") + 0.9);
        mBackPaint = new Paint();
        mBackPaint.setColor(Color.BLACK);
    }

    public CCRenderView(Context context, AttributeSet attrs)
    {  
        super(context, attrs);
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Align.LEFT);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mChar32Width = (int)(mTextPaint.measureText("ABCDEFGHIJKLMNOPQRSTUVWXYZ123456") + 0.9);
        mBackPaint = new Paint();
        mBackPaint.setColor(Color.BLACK);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
    	// Example: a width of 1280 gives 1280 * 0.7 / 32 = 28, so a 32-character line fills about
    	// 70% of the width; mChar32Width must be remeasured after every size change.
    	mTextSize = (int)(w * mFontRatio / 32);
    	mTextPaint.setTextSize(mTextSize);
        mChar32Width = (int)(mTextPaint.measureText("ABCDEFGHIJKLMNOPQRSTUVWXYZ123456") + 0.9);
    }
    
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        
        // Centers the 32-character block horizontally; all lines share this left edge, whatever
        // their col.
        int x = (getWidth() - mChar32Width) / 2;
        // Example: text size 28 gives textHeight 28 + 2 = 30 and backHeight 28 + 9 = 37; a height
        // of 720 gives rowHeight 45 and yOffset (720 - 675) / 2 = 22, which centers 15 rows of one
        // sixteenth each.
        int textHeight = mTextSize + mTextSize / 12;
        int backHeight = mTextSize + mTextSize / 3;
        int rowHeight = (int)(getHeight() / 16.0);
        int yOffset = (getHeight() - rowHeight * 15) / 2;
		
        if (mRollupMode)
        {
			int rowNo = 0;
			if (!mContent.ccLines.isEmpty())
			{
				// Without a roll-up line, the block starts at the row of the first pop-on line, or
				// at row 0 when there are no pop-on lines.
				rowNo = mContent.ccLines.get(0).row;
			}
			// A roll-up line with a counter below 16 moves the start to its own row, even for
			// counters 10 to 15, where that line is not drawn below.
			if (mContent.isRollup && (mContent.ruTimes < 16))
			{
				rowNo = mContent.ruLine.row;
			}
			
	        int y = rowNo * rowHeight + yOffset;

	        if (mContent.keepLines > 0)
	        {
	        	// The clip is keepLines background heights tall from the starting row and stays on
	        	// the canvas for the rest of this draw, so stacked lines past it are cut off;
	        	// keepLines 2 with backHeight 37 gives 74 pixels.
	        	mClipRect.set(0, 0, getWidth(), mContent.keepLines * backHeight);
	        	mClipRect.offsetTo(0, y);
	        	
	        	canvas.clipRect(mClipRect);
	        }

	        if (mContent.isRollup && (mContent.ruTimes < 10))
	        {
	        	// The counter acts as a scroll step from 0 to 9: each step lifts the roll-up line
	        	// by a tenth of textHeight, so counter 5 with textHeight 30 lifts it 15 pixels.
	        	y -= mContent.ruTimes * textHeight / 10;
	        	
	            int textWidth = (int)mTextPaint.measureText(mContent.ruLine.text);
	            mTextRect.set(0, 0, textWidth, backHeight);
	            mTextRect.offsetTo(x, y);
	            // drawText treats y as the baseline, so y is advanced by textHeight before
	            // drawing, while the background box keeps the earlier top edge.
	            y += textHeight;
	            
	            canvas.drawRect(mTextRect, mBackPaint);
	        	canvas.drawText(mContent.ruLine.text, x, y, mTextPaint);
	        }

	        // render all lines.
	        for (int i = 0; i< mContent.ccLines.size(); i++)
	        {
	            // Pop-on lines follow the roll-up line one textHeight apart and ignore their own
	            // row.
	            CCText ccText = mContent.ccLines.get(i);
	            
	            int textWidth = (int)mTextPaint.measureText(ccText.text);
	            mTextRect.set(0, 0, textWidth, backHeight);
	            mTextRect.offsetTo(x, y);
	            y += textHeight;
	            
	            canvas.drawRect(mTextRect, mBackPaint);
	            canvas.drawText(ccText.text, x, y, mTextPaint);
	        }        	
        }
        else
        {
	        // render all lines.
	        for (int i = 0; i< mContent.ccLines.size(); i++)
	        {
	            CCText ccText = mContent.ccLines.get(i);
	            
	            // Each line is placed by its own row, so lines that share a row overlap.
	            int rowNo = ccText.row;
	            int y = rowNo * rowHeight + yOffset;
	            
	            int textWidth = (int)mTextPaint.measureText(ccText.text);
	            mTextRect.set(0, 0, textWidth, backHeight);
	            mTextRect.offsetTo(x, y);
	            y += textHeight;

	            canvas.drawRect(mTextRect, mBackPaint);
	            canvas.drawText(ccText.text, x, y, mTextPaint);
	        }
        }

    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        // getDefaultSize returns the video size when the spec is UNSPECIFIED and the offered size
        // otherwise; one side is then shrunk. Example: video 1920x1080 offered 1280x800 gives
        // 1920*800 > 1080*1280, so height = 1080*1280/1920 = 720.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) 
        {
            if (mVideoWidth * height  < mVideoHeight * width) 
            {
                width = mVideoWidth * height / mVideoHeight;
            } 
            else if (mVideoWidth * height  > mVideoHeight * width) 
            {
                height = mVideoHeight * width / mVideoWidth;
            }
        }
        
        setMeasuredDimension(width, height);
	}
    
	// switches between roll-up and row-positioned rendering.
    public void enableRollup(boolean enable)
    {
    	mRollupMode = enable;
    }

    // keeps the view at the video's aspect ratio.
	public void onVideoSizeChanged(int w, int h) 
	{
        // Only a real change calls requestLayout, which reruns onMeasure with the new ratio.
        if (mVideoWidth != w || mVideoHeight != h) 
        {
            mVideoWidth = w;
            mVideoHeight = h;
            requestLayout();
        }		
	}
	
	/**
	 * 
	 * @param ccTexts
	 * 
	 * CC content is in the following format:
	 * (command,RowsToKeepOnScreen,RollUpCounter,Row,Column|Display_Text) separated by (\n)
	 * 
     * Command := [* | . ]
     * * -> Roll-Up text
     * . -> Pop-On text
     * 
	 */
	public void renderCC(String ccTexts)
	{
        // Null leaves the previous content in place and only redraws it.
        if(ccTexts == null)
        {
            invalidate();
            return;
        }

		// keepLines, ruTimes and ruLine are not reset here, so values from an earlier call remain
		// until a line of this input overwrites them.
		mContent.isRollup = false;
        mContent.ccLines.clear();
        boolean bFailed = false;

        String[] strArray = ccTexts.split("\n");
        if (strArray != null)
        {
			for (int i = 0; i < strArray.length; i++)
			{
                String strLine = strArray[i];
				
				strLine = strLine.trim();
                if (strLine.length() <= 0)
                {
                    continue;
                }

                int posExact = strLine.indexOf("|");
                // Lines with no '|', or with '|' as the first character, are skipped.
                if (posExact <= 0)
                {
                    continue;
                }

                String strHeader = strLine.substring(0, posExact);
                String strHeaderArray[] = strHeader.split(",");
                // The header needs command, keep-lines, roll-up counter, row and column; a line
                // with fewer fields is skipped, and extra fields are ignored.
                if (strHeaderArray.length < 5)
                {
                    continue;
                }

                // Each valid line overwrites keepLines, so the last such line wins, even when its
                // command is neither * nor .
                mContent.keepLines = String2Int(strHeaderArray[1]);

                CCText ccText = new CCText();
                ccText.row = String2Int(strHeaderArray[3]);
                ccText.col = String2Int(strHeaderArray[4]);
                ccText.text = strLine.substring(posExact + 1);
				
                // A bad row or column stops parsing at this line; lines added before it are then
                // cleared below.
                if((ccText.row == -1) || (ccText.col == -1))
                {
                    bFailed = true;
                    break;
                }
				
                // A later * line replaces an earlier one, so only one roll-up line is kept.
                if (strHeaderArray[0].equalsIgnoreCase("*"))
                {
                    // roll-up
                    mContent.isRollup = true;
                    mContent.ruTimes = String2Int(strHeaderArray[2]);
                    mContent.ruLine = ccText;
                }
                else if (strHeaderArray[0].equalsIgnoreCase("."))
                {
                    // pop-on
                    mContent.ccLines.add(ccText);
                }
			}
        }

        // Any -1 here, whether parsed as a number or returned for bad text, clears everything
        // parsed from this input. The roll-up counter counts only when this input set it.
        if(bFailed || (mContent.keepLines == -1) || (mContent.isRollup && (mContent.ruTimes == -1)))
        {
            mContent.isRollup = false;
            mContent.ccLines.clear();
			
			Log.e("RenderCC", String.format("Parse %s failed!\n", ccTexts));
        }
        
        // wakeup self to draw.
        invalidate();
	}
	
    static public int String2Int(String str)
    {
        // Integer.parseInt accepts no surrounding spaces and throws on null, so " 3" and null both
        // return -1, the same as a literal -1.
        int retVal = -1;
        
        try
        {
        	retVal = Integer.parseInt(str);
        }
        catch (NumberFormatException e)
        {
        	retVal = -1;
        }
        
        return retVal;
    }

    /**
     * 
     * Object define for local usage.
     */
    private class CCContent
    {
        public boolean isRollup = false;
        public int ruTimes = 0;
        /**
         * Two rows are clipped in roll-up mode until the input supplies another count.
         */
        public int keepLines = 2;
        public CCText ruLine = null;
        public List<CCText> ccLines = new LinkedList<CCText>();

        public CCContent()
        {
        }
    }

    private class CCText
    {
        public int row = 0;
        public int col = 0;
        public String text = "";

        public CCText()
        {
        }
    }
}
