/*
 * Supplies a list-style view such as a grid with one thumbnail drawable per position, in the order
 * of the thumbnail array, and reports the matching full-size drawable ID as each item's ID so a
 * caller can go from a chosen cell to its large image. The constructor stores the context and cell
 * size and fills the thumbnail-to-full-size map before any view is requested. getCount, getItemId
 * and getView all index the same array, so a position means the same image in each. Cell views are
 * reused when the list passes back a recycled one, and only the image is reset.
 */
package com.ixretix.android.imageadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixretix.android.memeselfapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-position state beyond the fixed array and map, so the item count and order never
 * change after construction.
 */
public class ImageAdapter extends BaseAdapter {
    // Thumbnail image IDs shown in the grid
    private Integer[] mThumbIds = {
            R.drawable.sadcat_small, R.drawable.lookatall_small, R.drawable.timefordat_small,
            R.drawable.teachertemplate_small, R.drawable.clarence_small, R.drawable.fuckmeright_small,
            R.drawable.badtime_small, R.drawable.stonerguy_small, R.drawable.mckayla_small,
            R.drawable.confessionbear_small, R.drawable.anditsgone_small, R.drawable.batman_small,
            R.drawable.pulpfiction_small, R.drawable.grammarguy_small, R.drawable.brain_small,
            R.drawable.picard1_small, R.drawable.picard2_small, R.drawable.morpheus_small,
            R.drawable.isuspected_small, R.drawable.skeptical_small, R.drawable.drunkbaby_small,
            R.drawable.internetgrandma_small, R.drawable.internetkid_small, R.drawable.internetdad_small,
            R.drawable.raptor__small, R.drawable.asianfather__small, R.drawable.awkawespeng__small,
            R.drawable.successkid__small, R.drawable.awkpeng__small, R.drawable.courage__small,
            R.drawable.insanitywolf_small, R.drawable.annoyinggirl__small, R.drawable.musicallyobliviousgirl__small,
            R.drawable.businesscat__small, R.drawable.frog__small, R.drawable.depressiondog_small,
            R.drawable.successfulblackman_small, R.drawable.pedobear_small, R.drawable.def__small,
            R.drawable.braceyourselves__small, R.drawable.onedoesnotsimply__small, R.drawable.photogenicguy__small,
            R.drawable.firstworldproblem__small, R.drawable.collegesenior__small, R.drawable.third_world__small,
            R.drawable.lawyerdog__small, R.drawable.frynotsure__small, R.drawable.interestingman__small,
            R.drawable.goodguygreg__small, R.drawable.scumbag__small, R.drawable.overattachedgf__small,
            R.drawable.badluckbrian__small, R.drawable.blankdad__small, R.drawable.keano__small,
            R.drawable.hipsterariel__small, R.drawable.wonka__small, R.drawable.amitheonlyone__small,
            R.drawable.hpunchlineeel_small, R.drawable.joseph_small, R.drawable.toodamnhigh__small
    };
    
    // Maps each thumbnail ID to its full-size image ID.
    private Map<Integer, Integer> mThumbIdToFullSizeId = new HashMap<>();
    /**
     * Used only to build new ImageView cells in getView.
     */
    private Context mContext;
    /**
     * Cell width and height (the next field) go straight into AbsListView.LayoutParams, so they
     * are in pixels or one of the LayoutParams constants, not density-independent units.
     */
    private int mWidth;
    private int mHeight;


    // Constructor
    public ImageAdapter(Context c, int width, int height) {
        mContext = c;
        mWidth = width;
        mHeight = height;

        // Add all pairs.
        mThumbIdToFullSizeId.put(R.drawable.sadcat_small, R.drawable.sadcat);
        // Insertion order here need not follow the array order, since lookups are by key; what
        // matters is that each thumbnail in the array has its own key here, because getItemId
        // looks up the entry for the array value at a position.
        mThumbIdToFullSizeId.put(R.drawable.lookatall_small, R.drawable.lookatall);
        mThumbIdToFullSizeId.put(R.drawable.timefordat_small, R.drawable.timefordat);
        mThumbIdToFullSizeId.put(R.drawable.teachertemplate_small, R.drawable.teachertemplate);
        mThumbIdToFullSizeId.put(R.drawable.clarence_small, R.drawable.clarence);
        mThumbIdToFullSizeId.put(R.drawable.stonerguy_small, R.drawable.stonerguy);
        mThumbIdToFullSizeId.put(R.drawable.mckayla_small, R.drawable.mckayla);
        mThumbIdToFullSizeId.put(R.drawable.badtime_small, R.drawable.badtime);
        mThumbIdToFullSizeId.put(R.drawable.fuckmeright_small, R.drawable.fuckmeright);
        mThumbIdToFullSizeId.put(R.drawable.isuspected_small, R.drawable.isuspected);
        mThumbIdToFullSizeId.put(R.drawable.picard2_small, R.drawable.picard2);
        mThumbIdToFullSizeId.put(R.drawable.picard1_small, R.drawable.picard1);
        mThumbIdToFullSizeId.put(R.drawable.brain_small, R.drawable.brain);
        mThumbIdToFullSizeId.put(R.drawable.grammarguy_small, R.drawable.grammarguy);
        mThumbIdToFullSizeId.put(R.drawable.pulpfiction_small, R.drawable.pulpfiction);
        mThumbIdToFullSizeId.put(R.drawable.batman_small, R.drawable.batman);
        mThumbIdToFullSizeId.put(R.drawable.morpheus_small, R.drawable.morpheus);
        mThumbIdToFullSizeId.put(R.drawable.anditsgone_small, R.drawable.anditsgone);
        mThumbIdToFullSizeId.put(R.drawable.confessionbear_small, R.drawable.confessionbear);
        mThumbIdToFullSizeId.put(R.drawable.skeptical_small, R.drawable.skeptical);
        mThumbIdToFullSizeId.put(R.drawable.drunkbaby_small, R.drawable.drunkbaby);
        mThumbIdToFullSizeId.put(R.drawable.internetgrandma_small, R.drawable.internetgrandma);
        mThumbIdToFullSizeId.put(R.drawable.internetkid_small, R.drawable.internetkid);
        mThumbIdToFullSizeId.put(R.drawable.internetdad_small, R.drawable.internetdad);
        mThumbIdToFullSizeId.put(R.drawable.third_world__small, R.drawable.third_world);
        mThumbIdToFullSizeId.put(R.drawable.annoyinggirl__small, R.drawable.annoyinggirl);
        mThumbIdToFullSizeId.put(R.drawable.asianfather__small, R.drawable.asianfather);
        mThumbIdToFullSizeId.put(R.drawable.awkawespeng__small, R.drawable.awkawespeng);
        mThumbIdToFullSizeId.put(R.drawable.awkpeng__small, R.drawable.awkpeng);
        mThumbIdToFullSizeId.put(R.drawable.blankdad__small, R.drawable.blankdad);
        mThumbIdToFullSizeId.put(R.drawable.collegesenior__small, R.drawable.collegesenior);
        mThumbIdToFullSizeId.put(R.drawable.courage__small, R.drawable.courage);
        mThumbIdToFullSizeId.put(R.drawable.frog__small, R.drawable.frog);
        mThumbIdToFullSizeId.put(R.drawable.frynotsure__small, R.drawable.frynotsure);
        mThumbIdToFullSizeId.put(R.drawable.goodguygreg__small, R.drawable.goodguygreg);
        mThumbIdToFullSizeId.put(R.drawable.scumbag__small, R.drawable.scumbag);
        mThumbIdToFullSizeId.put(R.drawable.raptor__small, R.drawable.raptor);
        mThumbIdToFullSizeId.put(R.drawable.keano__small, R.drawable.keano);
        mThumbIdToFullSizeId.put(R.drawable.successkid__small, R.drawable.successkid);
        mThumbIdToFullSizeId.put(R.drawable.wonka__small, R.drawable.wonka);
        mThumbIdToFullSizeId.put(R.drawable.braceyourselves__small, R.drawable.braceyourselves);
        mThumbIdToFullSizeId.put(R.drawable.onedoesnotsimply__small, R.drawable.onedoesnotsimply);
        mThumbIdToFullSizeId.put(R.drawable.firstworldproblem__small, R.drawable.firstworldproblem);
        mThumbIdToFullSizeId.put(R.drawable.amitheonlyone__small, R.drawable.amitheonlyone);
        mThumbIdToFullSizeId.put(R.drawable.badluckbrian__small, R.drawable.badluckbrian);
        mThumbIdToFullSizeId.put(R.drawable.interestingman__small, R.drawable.interestingman);
        mThumbIdToFullSizeId.put(R.drawable.toodamnhigh__small, R.drawable.toodamnhigh);
        mThumbIdToFullSizeId.put(R.drawable.hipsterariel__small, R.drawable.hipsterariel);
        mThumbIdToFullSizeId.put(R.drawable.overattachedgf__small, R.drawable.overattachedgf);
        mThumbIdToFullSizeId.put(R.drawable.hpunchlineeel_small, R.drawable.hpunchlineeel);
        mThumbIdToFullSizeId.put(R.drawable.joseph_small, R.drawable.joseph);
        mThumbIdToFullSizeId.put(R.drawable.musicallyobliviousgirl__small, R.drawable.musicallyobliviousgirl);
        mThumbIdToFullSizeId.put(R.drawable.businesscat__small, R.drawable.businesscat);
        mThumbIdToFullSizeId.put(R.drawable.lawyerdog__small, R.drawable.lawyerdog);
        mThumbIdToFullSizeId.put(R.drawable.photogenicguy__small, R.drawable.photogenicguy);
        mThumbIdToFullSizeId.put(R.drawable.def__small, R.drawable.def);
        mThumbIdToFullSizeId.put(R.drawable.successfulblackman_small, R.drawable.successfulblackman);
        mThumbIdToFullSizeId.put(R.drawable.pedobear_small, R.drawable.pedobear);
        mThumbIdToFullSizeId.put(R.drawable.depressiondog_small, R.drawable.depressiondog);
        mThumbIdToFullSizeId.put(R.drawable.insanitywolf_small, R.drawable.insanitywolf);
    }

    /**
     * The list asks for positions 0 to getCount() minus one, so every position passed to the
     * methods below is a valid index into the thumbnail array.
     */
    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    /**
     * No item object is exposed; the information a caller needs for a position is carried by
     * getItemId instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns the full-size drawable ID rather than the position, widened from int to long. For
     * example, position 0 holds sadcat_small, so its item ID is the resource ID of sadcat.
     */
    @Override
    public long getItemId(int position) {
        // The map value is an Integer that is unboxed to int and then widened to long for the
        // return type.
        return mThumbIdToFullSizeId.get(mThumbIds[position]);
    }

    /**
     * Called by the list for each visible position, possibly many times as the user scrolls, so it
     * does only the cheap work of binding an image when a view is recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A null convertView means there is no recycled cell, so a new one is built and given its
        // size, scaling and padding once.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // AbsListView.LayoutParams is used because the parent is a list-style view; each cell
            // gets the same fixed width and height.
            imageView.setLayoutParams(new AbsListView.LayoutParams(mWidth, mHeight));
            // CENTER_CROP fills the whole cell and trims what overflows, so thumbnails of
            // different aspect ratios still fill same-size cells.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Padding is in pixels and sits inside the fixed cell size, so the visible image area
            // is 16 pixels narrower and shorter than the cell.
            imageView.setPadding(8, 8, 8, 8);
        } else {
            // A recycled view came from an earlier call to this method, so it is already an
            // ImageView with the size, scaling and padding set above.
            imageView = (ImageView)convertView;
        }

        // Set on both paths, since a recycled cell still shows the image of whatever position it
        // last held.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }

    /**
     * Drops no references held by this adapter; the array, map and context stay in place, so the
     * adapter keeps working after this call.
     */
    public void clearAllResources() {

        /* Request a garbage collection */
        System.gc();
        // Both calls are only requests to the runtime, which may run a collection later or not at
        // all.
        Runtime.getRuntime().gc();
    }

}
