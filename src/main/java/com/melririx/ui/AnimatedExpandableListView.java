/*
 * Animates group expand and collapse in an ExpandableListView by changing row heights.
 * expandGroupWithAnimation marks the group in the adapter and expands it at once. As the list then
 * binds that group's rows, the adapter's getChildView grows each row from zero to its measured
 * height, and the first animation to end clears the mark. collapseGroupWithAnimation shrinks the
 * group's rows that are on screen and collapses the group only when the first shrink ends.
 * setAdapter must get an AnimatedExpandableListAdapter before either method runs.
 */
package com.melririx.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close with an animation: the group's rows grow from no
 * height to their own, or shrink to none before the group collapses.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * In milliseconds, for growing and shrinking alike; the collapse relies on all shrinks ending
     * together.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Null until setAdapter runs, so the animated methods need an adapter set first.
     */
    private AnimatedExpandableListAdapter mAdapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must be an AnimatedExpandableListAdapter, which animates the rows it binds.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = (AnimatedExpandableListAdapter) adapter;
    }

    /**
     * Expands the group. Its rows grow in as the list binds them, until the first of them is done.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        // Set before expanding so that the getChildView calls from the layout that follows see it.
        mAdapter.mExpandingGroup = groupPosition;
        return expandGroup(groupPosition);
    }

    /**
     * Shrinks the group's rows that are on screen, then collapses the group. With none on screen
     * it collapses at once.
     */
    public boolean collapseGroupWithAnimation(final int groupPosition) {
        AnimatorListenerAdapter collapse = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                collapseGroup(groupPosition);
            }
        };
        boolean animating = false;
        for (int i = 0; i < getChildCount(); i++) {
            // On-screen child i sits at flat position first visible plus i, so a first visible
            // position of 3 with i = 2 gives flat 5, which is converted here to a packed group and
            // child position.
            long position = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(position) == groupPosition) {
                View row = getChildAt(i);
                // All rows run for the same time, so the first one's end can collapse the group.
                animateHeight(row, row.getHeight(), 0, animating ? null : collapse);
                animating = true;
            }
        }
        // Returns true while a shrink runs, though the group is still expanded; collapseGroup is
        // reached only when no row of the group was on screen.
        return animating || collapseGroup(groupPosition);
    }

    private static void animateHeight(final View row, int from, int to, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Needs the row to have layout params already, as getChildView also assumes.
                row.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                row.requestLayout();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Adapter of an AnimatedExpandableListView. Subclasses give their rows through the getReal…
     * methods; the list's own child calls go through them.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        // The group whose rows grow in as they are bound, or -1 for none.
        private int mExpandingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition,
                                              boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Override this together with getRealChildTypeCount, so that every type lies between 0 and
         * the count minus one.
         */
        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View row = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // A recycled row may still hold the height an animation left it.
            row.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (groupPosition == mExpandingGroup) {
                // Measured at the parent's exact width with no height limit, to get the row's
                // natural height; a row measuring 144 px grows from 0 to 144.
                row.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // Every row of the group bound while the mark is set animates; the first end
                // clears the mark, and rows bound later appear at full height.
                animateHeight(row, 0, row.getMeasuredHeight(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mExpandingGroup = -1;
                    }
                });
            }
            return row;
        }

        /**
         * These are final, so subclasses give their data only through the getReal methods.
         */
        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return getRealChildType(groupPosition, childPosition);
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount();
        }
    }
}
