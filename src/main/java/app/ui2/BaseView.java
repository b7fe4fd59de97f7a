/*
 * Base for views built in code: each constructor stores the context, then calls createView and
 * keeps the returned root in view.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class BaseView {

    public Context context ;
    public Activity activity ;

    public View view ;


    public abstract View createView();

    public BaseView(Context context) {
        this.context = context ;
        // createView runs before subclass field initializers, so a subclass field assigned in
        // createView must not also have an initializer, or that initializer overwrites it.
        this.view = createView();
    }

    public BaseView(Context context, Activity activity) {
        this.context = context ;
        this.activity = activity ;
        this.view = createView();
    }
}
