/*
 * Gives typed access to the list popup's views. inflate builds the layout and passes it to bind,
 * which looks up the content panel, the list and the dimmed view by id and fails early if any is
 * missing. Its static bind(View) is what BaseBindingPopupWindow finds and calls by reflection.
 */
package com.melderen.ieqt.kaoshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.teacherexam.R;

/** View binding of res/layout/layout_list_popup_window.xml, written as the generator would. */
public final class LayoutListPopupWindowBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout layoutContent;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View viewDark;

    private LayoutListPopupWindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutContent,
                                         @NonNull RecyclerView recyclerView, @NonNull View viewDark) {
        this.rootView = rootView;
        this.layoutContent = layoutContent;
        this.recyclerView = recyclerView;
        this.viewDark = viewDark;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutListPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutListPopupWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflated without attaching, so the view returned is the layout's own root rather than
        // the parent; it is added by hand when asked.
        View root = inflater.inflate(R.layout.layout_list_popup_window, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutListPopupWindowBinding bind(@NonNull View rootView) {
        LinearLayout layoutContent = rootView.findViewById(R.id.layout_content);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        View viewDark = rootView.findViewById(R.id.view_dark);
        // The message names the first missing id, checked in the order content panel, list, dimmed
        // view.
        if (layoutContent == null || recyclerView == null || viewDark == null) {
            throw new NullPointerException("Missing required view in layout_list_popup_window: "
                    + rootView.getResources().getResourceName(layoutContent == null ? R.id.layout_content
                    : recyclerView == null ? R.id.recycler_view : R.id.view_dark));
        }
        // The root itself must be a LinearLayout, or this cast throws.
        return new LayoutListPopupWindowBinding((LinearLayout) rootView, layoutContent, recyclerView, viewDark);
    }
}
