/*
 * Callback for a click on a list item, given its view and position.
 */
package adpters;

import android.view.View;

public interface ItemClickListener{
    public void onClick(View v, int position);
}
