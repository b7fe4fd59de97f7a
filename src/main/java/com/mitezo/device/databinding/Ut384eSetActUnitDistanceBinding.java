/*
 * Binds the views of the unit-distance settings layout: a root LinearLayout, two image buttons and
 * a title bar. The inflate overloads build the view tree and pass it to bind. bind finds each
 * required child by ID and creates the binding, so callers reach these views through final fields
 * instead of repeated lookups.
 */
package com.mitezo.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;

public final class Ut384eSetActUnitDistanceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton ibUnitDistanceItem1;

    @NonNull
    public final ImageButton ibUnitDistanceItem2;

    @NonNull
    public final TitleBarView titleBarActUnitDistance;

    /**
     * Private, so instances come only from bind, and only after every child has been found
     * non-null.
     */
    private Ut384eSetActUnitDistanceBinding(@NonNull LinearLayout rootView,
        @NonNull ImageButton ibUnitDistanceItem1, @NonNull ImageButton ibUnitDistanceItem2,
        @NonNull TitleBarView titleBarActUnitDistance) {
        this.rootView = rootView;
        this.ibUnitDistanceItem1 = ibUnitDistanceItem1;
        this.ibUnitDistanceItem2 = ibUnitDistanceItem2;
        this.titleBarActUnitDistance = titleBarActUnitDistance;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Ut384eSetActUnitDistanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Ut384eSetActUnitDistanceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. Passing the parent still lets it create the
        // right layout params, and attaching is left to addView below, which throws if
        // attachToParent is true while parent is null.
        View root = inflater.inflate(R.layout.ut384e_set_act_unit_distance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Ut384eSetActUnitDistanceBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so when a lookup fails and breaks out of the
        // labelled block, the error names the missing view. For example, if item2 is absent, the
        // message carries ib_Unit_Distance_item2's resource name.
        int id;
        missingId: {
            id = R.id.ib_Unit_Distance_item1;
            ImageButton ibUnitDistanceItem1 = ViewBindings.findChildViewById(rootView, id);
            if (ibUnitDistanceItem1 == null) {
                break missingId;
            }

            id = R.id.ib_Unit_Distance_item2;
            ImageButton ibUnitDistanceItem2 = ViewBindings.findChildViewById(rootView, id);
            if (ibUnitDistanceItem2 == null) {
                break missingId;
            }

            id = R.id.titleBar_ActUnit_Distance;
            TitleBarView titleBarActUnitDistance = ViewBindings.findChildViewById(rootView, id);
            if (titleBarActUnitDistance == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with a ClassCastException.
            return new Ut384eSetActUnitDistanceBinding((LinearLayout) rootView, ibUnitDistanceItem1,
                ibUnitDistanceItem2, titleBarActUnitDistance);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
