/*
 * Binds the views of the unit-temperature settings layout: a root LinearLayout, two image buttons
 * and a title bar. Either inflate overload creates the layout and calls bind. bind looks up each
 * required child by ID in a fixed order and builds the binding only when all are present, exposing
 * them as final fields.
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

public final class Ut384eSetActUnitTemperatureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton ibUnitTemperatureItem1;

    @NonNull
    public final ImageButton ibUnitTemperatureItem2;

    @NonNull
    public final TitleBarView titleBarActUnitTemperature;

    /**
     * Private, so the only way to get an instance is through bind, which first checks that all
     * three children exist.
     */
    private Ut384eSetActUnitTemperatureBinding(@NonNull LinearLayout rootView,
        @NonNull ImageButton ibUnitTemperatureItem1, @NonNull ImageButton ibUnitTemperatureItem2,
        @NonNull TitleBarView titleBarActUnitTemperature) {
        this.rootView = rootView;
        this.ibUnitTemperatureItem1 = ibUnitTemperatureItem1;
        this.ibUnitTemperatureItem2 = ibUnitTemperatureItem2;
        this.titleBarActUnitTemperature = titleBarActUnitTemperature;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Ut384eSetActUnitTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Ut384eSetActUnitTemperatureBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false but with the parent supplied gives the root layout
        // params that match the parent. Attaching happens separately below, and a null parent with
        // attachToParent true throws there.
        View root = inflater.inflate(R.layout.ut384e_set_act_unit_temperature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Ut384eSetActUnitTemperatureBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the ID being searched, so the break leaves the ID of
        // the first missing child. If the title bar is missing, for instance, the exception names
        // titleBar_ActUnit_Temperature.
        int id;
        missingId: {
            id = R.id.ib_Unit_Temperature_item1;
            ImageButton ibUnitTemperatureItem1 = ViewBindings.findChildViewById(rootView, id);
            if (ibUnitTemperatureItem1 == null) {
                break missingId;
            }

            id = R.id.ib_Unit_Temperature_item2;
            ImageButton ibUnitTemperatureItem2 = ViewBindings.findChildViewById(rootView, id);
            if (ibUnitTemperatureItem2 == null) {
                break missingId;
            }

            id = R.id.titleBar_ActUnit_Temperature;
            TitleBarView titleBarActUnitTemperature = ViewBindings.findChildViewById(rootView, id);
            if (titleBarActUnitTemperature == null) {
                break missingId;
            }

            // Throws a ClassCastException if the inflated root is not a LinearLayout.
            return new Ut384eSetActUnitTemperatureBinding((LinearLayout) rootView, ibUnitTemperatureItem1,
                ibUnitTemperatureItem2, titleBarActUnitTemperature);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
