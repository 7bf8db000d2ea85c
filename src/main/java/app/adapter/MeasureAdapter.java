/*
 * Shows the measures of the shared model as rows, each with a delete button. A deletion removes
 * the entry from the list the adapter was given and stores that same list back into
 * ShapeModelFactory's topRightCorner. It then redraws every row and, when an add button was
 * passed, sets that button's enabled state from the new count.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Measurements;
import app.solmero.ShapeModelFactory;
import app.util.AppUtils;

import it.htg.autobollettazione.R;

import java.util.ArrayList;

/**
 * Elenco delle misure inserite (una riga per misura, con il pulsante per eliminarla).
 * La lista modificata torna nel modello condiviso; il pulsante di inserimento, se dato,
 * torna attivo quando le misure scendono sotto 20.
 */
public final class MeasureAdapter extends RecyclerView.Adapter<MeasureAdapter.MeasureHolder> {

    public final Context context;
    public final ArrayList<Measurements> measures;
    public final Button addButton;

    /**
     * The list is kept by reference, not copied, so deletions here also change the caller's list.
     */
    public MeasureAdapter(Context context, ArrayList<Measurements> measures, Button addButton) {
        this.context = context;
        this.measures = measures;
        this.addButton = addButton;
    }

    @Override
    public MeasureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeasureHolder(LayoutInflater.from(context).inflate(R.layout.item_misura, parent, false));
    }

    @Override
    public void onBindViewHolder(MeasureHolder holder, int position) {
        // Come negli altri riepiloghi, il primo carattere ("|") non viene mostrato.
        holder.text.setText(measures.get(position).toString().substring(1));
        // The position is read at click time, not at bind time, because rows shift after a
        // deletion; a row that is being removed reports NO_POSITION.
        holder.deleteButton.setOnClickListener(view -> removeMeasure(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return measures == null ? 0 : measures.size();
    }

    private void removeMeasure(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The log is written before the removal, while the position still points at the deleted
        // measure.
        AppUtils.writeLog(context.getApplicationContext(), " - MeasureAdapter: eliminata la misura " + measures.get(position).toString().substring(1));
        measures.remove(position);
        ShapeModelFactory.getInstance().topRightCorner = measures;
        notifyDataSetChanged();
        // The button is enabled only below 20 measures, e.g. deleting one of 20 leaves 19 and
        // enables it, while deleting one of 22 leaves 21 and keeps it disabled.
        if (addButton != null) {
            addButton.setEnabled(measures.size() < 20);
        }
    }

    public static final class MeasureHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final Button deleteButton;

        public MeasureHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txtMisura);
            deleteButton = itemView.findViewById(R.id.btnEliminaMisura);
        }
    }
}
