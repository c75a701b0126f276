/*
 * Searches a view tree depth-first, children in index order, and returns the first TextView whose
 * text matches. A view that is not VISIBLE is skipped together with its whole subtree. click uses
 * the exact match to tap a control by its label and fails when none shows it.
 */
package com.vallavan.human;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helpers: finds a shown view by its text, as a user finds a control. */
public final class Views {
    private Views() {
    }

    public static TextView withText(View root, String text) {
        // A hidden parent hides its children, so the search does not descend into it.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact match only: "OK" finds a view showing "OK" but not one showing "OK!".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view whose text contains the given part. */
    public static TextView containing(View root, String part) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // With an empty part every visible TextView matches, so the first in traversal order is
        // returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = containing(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        TextView view = withText(root, text);
        // Fails the test instead of returning, so a missing label stops it at the tap.
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        view.performClick();
    }
}
