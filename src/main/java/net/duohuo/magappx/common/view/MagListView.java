/*
 * A ListView with only the XML constructor, so it can be declared in layouts.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MagListView extends ListView {

    public MagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
