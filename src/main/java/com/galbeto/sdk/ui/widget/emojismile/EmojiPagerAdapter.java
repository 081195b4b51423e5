/*
 * Splits the application's emoji list into ViewPager pages, each a grid of rows by columns built
 * in code. The top-right cell of every page is a delete button, so each page holds one emoji fewer
 * than it has cells, and the page count is derived from that in the constructor. Each page returns
 * its position as the key object and tags its root view with it, which isViewFromObject compares.
 * Emoji cells and the delete button get click listeners that hold this adapter.
 */
package com.galbeto.sdk.ui.widget.emojismile;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.Drawable2;
import com.galbeto.sdk.manager.EmojiImageLoader;

public class EmojiPagerAdapter extends PagerAdapter {

    private Activity activity;
    EmojiEditText editText;
    private final DatingApplication app;
    private final EmojiImageLoader emojiManager;

    private int rows;
    private int columns;
    private int emojiCount;
    private int emojisPerPage;
    private int pageCount;

    public EmojiPagerAdapter(Activity activity, EmojiEditText editText, int rows, int columns) {
        app = (DatingApplication) activity.getApplication();
        emojiManager = app.getEmojiImageLoader();

        this.activity = activity;
        this.editText = editText;
        this.rows = rows;
        this.columns = columns;

        emojiCount = emojiManager.getEmojis().size();
        // Example: 3 rows by 7 columns gives 20 emojis per page, so 45 emojis need ceil(45 / 20) =
        // 3 pages.
        emojisPerPage = this.rows * this.columns - 1; //Column for delete button.
        pageCount = (int) Math.ceil(((double)emojiCount / emojisPerPage));
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o.equals(view.getTag());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //vertical layout
        LinearLayout rls = new LinearLayout(activity);
        rls.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rls.setOrientation(LinearLayout.VERTICAL);
        // The weight sum equals the row count and each row has weight 1, so rows share the height
        // equally; columns share the width the same way inside each row.
        rls.setWeightSum(rows);

        // Index of this page's first emoji; with 20 per page, page 1 starts at 20.
        int offset = position * emojisPerPage;
        int colCount;
        boolean hasDeleteButton = false; //delete button takes the last cell of the first row

        for (int i = 0; i < rows; i++) {
            //horisontal layout
            LinearLayout rlk = new LinearLayout(activity);
            rlk.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            rlk.setOrientation(LinearLayout.HORIZONTAL);
            rlk.setWeightSum(columns);

            for (int j = 0; j < columns; j++) {
                if (i == 0 && j == columns - 1) {
                    // The delete button fills the last cell of the first row, and break then ends
                    // that row.
                    addDeleteButton(rlk);
                    hasDeleteButton = true;
                    break;
                }

                int previousColomns;

                // Cells after the delete button shift back by one so that no emoji index is
                // skipped: with 7 columns, row 1 column 0 maps to 7 + 0 - 1 = 6, right after the
                // six emojis of row 0.
                if (hasDeleteButton) {
                    previousColomns = columns * i + j - 1;
                } else {
                    previousColomns = columns * i + j;
                }

                int picturePosition = offset + previousColomns;

                // Cells past the end of the list borrow emoji 0 so that a real item exists, and
                // are disabled and made invisible below; they still take their weight, which keeps
                // the last page's grid aligned.
                if (picturePosition < emojiCount) {
                    colCount = picturePosition;
                } else {
                    colCount = 0;
                }

                final EmojiItem emoji = emojiManager.getEmojis().get(colCount);

                ImageView iv = new ImageView(activity);
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                iv.setImageResource(emoji.getResId());
                iv.setMaxHeight(64);
                iv.setMaxWidth(64);

                iv.setOnClickListener(new EmojiClickListener(this, emoji));

                if (picturePosition >= emojiCount) {
                    iv.setEnabled(false);
                    iv.setVisibility(View.INVISIBLE);
                }

                rlk.addView(iv);
            }

            rls.addView(rlk);
        }

        container.addView(rls);
        // The tag must equal the returned key for isViewFromObject to match this page.
        rls.setTag(position);

        return position; //return page number as key object;
    }

    private void addDeleteButton(final ViewGroup rlk) {
        ImageView iv = new ImageView(activity);
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        iv.setImageResource(Drawable2.delete_emoji);
        iv.setMaxHeight(64);
        iv.setMaxWidth(64);
        iv.setOnClickListener(new DeleteEmojiListener(this));
        rlk.addView(iv);
    }
}
