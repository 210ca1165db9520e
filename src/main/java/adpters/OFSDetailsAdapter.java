/*
 * Shows label and value pairs from two parallel lists, one row per entry in BottleDetails, turning
 * each camel-case title into spaced upper-case text.
 */
package adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import java.util.ArrayList;

public class OFSDetailsAdapter extends RecyclerView.Adapter<OFSDetailsAdapter.ViewHolders> {
    private Context context;
    ArrayList<String> BottleDetails;
    ArrayList<String> BottleDetailstitle;


    private FragmentActivity myContext;
    Enforcementapplication application;

    /**
     * BottleDetailstitle must be at least as long as BottleDetails, because the row count comes
     * from BottleDetails.
     */
    public OFSDetailsAdapter(Context context, ArrayList<String> BottleDetails, ArrayList<String> BottleDetailstitle) {
        this.BottleDetails=BottleDetails;
        this.BottleDetailstitle=BottleDetailstitle;
        this.context=context;
        application=new Enforcementapplication(context);
    }


    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottle_row, parent, false);
        return new ViewHolders(layoutView);
    }


    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {

        // The title regex inserts a space before each capital except one at the very start, then
        // upper-cases the result. "bottleSerialNo" becomes "bottle Serial No" and is shown as
        // "BOTTLE SERIAL NO". "QRCode" becomes "Q R CODE", because each capital is split off.
        holder.bottle_details.setText(BottleDetails.get(position));
        // split camel-case titles into separate words
        holder.bottle_detailstitle.setText(BottleDetailstitle.get(position).replaceAll("(?!^)([A-Z])", " $1").toUpperCase());

    }
    @Override
    public int getItemCount() {
        return BottleDetails.size();
    }



    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView bottle_details;
        TextView bottle_detailstitle;
        LinearLayout layout;

        public ViewHolders(View itemView) {
            super(itemView);
            bottle_details = itemView.findViewById(R.id.bottle_details);
            bottle_detailstitle = itemView.findViewById(R.id.bottle_detailstitle);
            layout = itemView.findViewById(R.id.layout);

        }

    }


}
